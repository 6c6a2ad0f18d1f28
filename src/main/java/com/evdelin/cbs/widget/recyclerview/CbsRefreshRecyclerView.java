/*
 * A HTRefreshRecyclerView that starts with RefreshViewHolder for its pull-to-refresh and load-more
 * views and a vertical LinearLayoutManager, set by init from every constructor. Layout and touch
 * handling are wrapped so exceptions from the base class are logged instead of propagating.
 */
package com.evdelin.cbs.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evdelin.framework.utils.Logger;

import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

public class CbsRefreshRecyclerView extends HTRefreshRecyclerView {
    public CbsRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CbsRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CbsRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Public, so calling it again replaces the holder and layout manager with fresh instances.
     */
    public void init(Context context) {
        setRefreshViewHolder(new RefreshViewHolder(context));
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            Logger.d("EduRefreshRecyclerView", e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // On an exception the event is reported as not handled by returning false, after its
            // message is logged.
            return super.onTouchEvent(e);
        } catch (Exception e1) {
            Logger.e("EduRefreshRecyclerView", e1.getMessage());
            return false;
        }
    }
}
