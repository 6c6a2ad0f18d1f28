// Stand-in for NetEase HTRefreshRecyclerView's HTRefreshListener.
package com.netease.hearttouch.htrefreshrecyclerview;

public interface HTRefreshListener {
    void onRefresh();
}
