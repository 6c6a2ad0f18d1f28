// Stand-in for NetEase HTRefreshRecyclerView's HTBaseViewHolder: the refresh header and load-more footer of a list.
package com.netease.hearttouch.htrefreshrecyclerview.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

public abstract class HTBaseViewHolder {
    protected Context mContext;
    protected HTRefreshRecyclerView mRecyclerView;

    public HTBaseViewHolder(Context context) {
        mContext = context;
    }

    /** Called by the list once both views are made. */
    public void setRecyclerView(HTRefreshRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        onAttachedToRecyclerView();
    }

    protected void onAttachedToRecyclerView() {
    }

    public abstract View onInitRefreshView(ViewGroup parent);

    public abstract View onInitLoadMoreView(ViewGroup parent);

    public abstract void onReset();

    public abstract void onRefreshPrepare();

    public abstract void onRefreshing();

    public abstract void onRefreshComplete();

    /** refreshStatus: 0 idle, 1 pulling (prepare), 2 refreshing, 3 complete. */
    public abstract void onRefreshPositionChange(float scale, float moveDistance, int refreshStatus,
                                                 HTViewHolderTracker tracker);

    public abstract void onLoadMoreStart(boolean hasMore);

    public abstract void onLoadMoreComplete(boolean hasMore);
}
