// Stand-in for MagicIndicator's IPagerIndicator: a mark (a View) under the titles that follows the pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
