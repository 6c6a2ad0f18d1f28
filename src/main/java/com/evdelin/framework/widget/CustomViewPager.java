/*
 * Swiping of this ViewPager can be switched off: while it is off, the pager neither intercepts
 * touches from its children nor handles its own touches, so children still get their taps.
 */
package com.evdelin.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still changes pages.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves like a plain ViewPager until told otherwise.
     */
    private boolean allowedScrolling = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws on unboxing.
     */
    public void setAllowedScrolling(Boolean allowed) {
        allowedScrolling = allowed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: with scrolling off, the superclass never sees the event, so no
        // drag starts and the event passes on to the children.
        return allowedScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowedScrolling && super.onTouchEvent(ev);
    }
}
