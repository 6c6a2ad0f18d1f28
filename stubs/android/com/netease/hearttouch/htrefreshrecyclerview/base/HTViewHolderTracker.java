// Stand-in for NetEase HTRefreshRecyclerView's HTViewHolderTracker: where a pull-to-refresh stands.
package com.netease.hearttouch.htrefreshrecyclerview.base;

public class HTViewHolderTracker {
    private int offsetToRefresh, currentPos, lastPos;
    private boolean underTouch;

    public void update(int offsetToRefresh, int pos, boolean underTouch) {
        this.offsetToRefresh = offsetToRefresh;
        lastPos = currentPos;
        currentPos = pos;
        this.underTouch = underTouch;
    }

    /** The pull, in px, past which releasing refreshes. */
    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public int getLastPos() {
        return lastPos;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }
}
