/*
 * Base for custom loading animations: subclasses build their content in initView, called from the
 * constructor, and react to onShow and onHide, which fire on every visibility change and on
 * detach.
 */
package com.evdelin.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class StatefulFrameLayout extends FrameLayout {
    public StatefulFrameLayout(Context context) {
        this(context, null);
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public abstract void initView();

    public abstract void onShow();

    public abstract void onHide();

    public void onDialogShown() {
    }

    public void onDialogDismissed() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onHide();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both count as hidden; any other value calls onShow, even when the
        // view was already visible.
        if (visibility == INVISIBLE || visibility == GONE) {
            onHide();
        } else {
            onShow();
        }
    }
}
