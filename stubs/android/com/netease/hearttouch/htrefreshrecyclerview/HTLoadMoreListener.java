// Stand-in for NetEase HTRefreshRecyclerView's HTLoadMoreListener.
package com.netease.hearttouch.htrefreshrecyclerview;

public interface HTLoadMoreListener {
    void onLoadMore();
}
