/*
 * Supplies a ViewPager with three fixed banner images, creating a center-cropped ImageView for
 * each page and removing it when the pager discards that page.
 */
package com.evdelin.cbs.ui.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.evdelin.cbs.R

class BannerPagerAdapter : PagerAdapter() {
    public override fun getCount(): Int {
        return 3
    }

    public override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page view itself serves as the key object, so an equality check is enough.
        return view == obj
    }

    public override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: ImageView = ImageView(container.context)
        view.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // Positions 0 and 1 map to banner_1 and banner_2, and any other index gets banner_3.
        view.setImageResource(
            if (position == 0) R.drawable.banner_1 else if (position == 1) R.drawable.banner_2 else R.drawable.banner_3
        )
        container.addView(view)
        return view
    }

    public override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }
}
