// Stand-in for MagicIndicator's CommonNavigator: lays out the adapter's titles in a row and marks the selected page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private HorizontalScrollView scroller;
    private boolean adjustMode, smoothScroll = true, skimOver, enablePivotScroll, followTouch = true;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (getParent() != null) {
            onAttachToMagicIndicator();
        }
    }

    /** Titles share the width equally instead of scrolling. */
    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /** Kept as a setting only. */
    public boolean isSkimOver() {
        return skimOver;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    /** The selected title is scrolled to the middle rather than to the start. */
    public boolean isEnablePivotScroll() {
        return enablePivotScroll;
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        this.enablePivotScroll = enablePivotScroll;
    }

    /** Titles are told of leaving and entering while the pager is dragged. */
    public boolean isFollowTouch() {
        return followTouch;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /** Builds the titles (and the indicator, if any) from the adapter. */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titles.clear();
        scroller = null;
        LinearLayout row = new LinearLayout(getContext());
        if (adjustMode) {
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int k = 0; k < count; k++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), k);
            titles.add(title);
            if (title instanceof View) {
                row.addView((View) title, adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            onPageSelected(Math.min(selected, count - 1));
        }
    }

    public void onPageSelected(int index) {
        selected = index;
        for (int k = 0; k < titles.size(); k++) {
            if (k == index) {
                titles.get(k).onSelected(k, titles.size());
            } else {
                titles.get(k).onDeselected(k, titles.size());
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(index);
        }
        if (scroller != null && index >= 0 && index < titles.size() && titles.get(index) instanceof View) {
            View title = (View) titles.get(index);
            int x = enablePivotScroll ? title.getLeft() + (title.getWidth() - scroller.getWidth()) / 2 : title.getLeft();
            if (smoothScroll) {
                scroller.smoothScrollTo(x, 0);
            } else {
                scroller.scrollTo(x, 0);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // In this stub, followTouch decides whether titles hear of leaving and entering, and the
        // row never scrolls during a drag; in MagicIndicator, titles are told either way and
        // followTouch makes the row track the drag.
        if (!followTouch || positionOffset == 0f || position < 0 || position + 1 >= titles.size()) {
            return;
        }
        // This stub always reports left to right, whichever way the pager moves; MagicIndicator
        // works the direction out from the scroll.
        titles.get(position).onLeave(position, titles.size(), positionOffset, true);
        titles.get(position + 1).onEnter(position + 1, titles.size(), positionOffset, true);
    }
}
