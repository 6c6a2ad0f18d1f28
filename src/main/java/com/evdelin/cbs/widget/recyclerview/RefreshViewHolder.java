/*
 * Supplies the header and footer views for the pull-to-refresh list and switches them as the
 * refresh library reports its states. The header holds an arrow that flips while the user drags
 * across the refresh threshold and a progress bar shown while refreshing; the footer holds a
 * loading view and a no-more view. arrowView and progressView are null until onInitRefreshView
 * runs, and the footer views until onInitLoadMoreView runs, so the state callbacks rely on those
 * having been called first.
 */
package com.evdelin.cbs.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evdelin.cbs.R;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseViewHolder;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTViewHolderTracker;

public class RefreshViewHolder extends HTBaseViewHolder {

    private ImageView arrowView;
    private ProgressBar progressView;

    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    private View loadMoreLoadingView;
    private View loadMoreEndView;

    public RefreshViewHolder(Context context) {
        super(context);
        initAnimation();
    }

    private void hideRotateView() {
        // Clearing the animation matters because setFillAfter keeps the last rotation applied
        // after an animation ends.
        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);
    }

    private void initAnimation() {
        // Both rotations pivot on the arrow's centre, between 0 and -180 degrees over 200 ms.
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(200);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    protected void onAttachedToRecyclerView() {
        setDefaultRefreshViewArrow();
    }

    @Override
    public View onInitLoadMoreView(ViewGroup viewGroup) {
        // With viewGroup as the root, View.inflate attaches the layout to it and returns viewGroup
        // itself, so the lookups search that group.
        View view = View.inflate(mContext, R.layout.load_more_view, viewGroup);
        loadMoreLoadingView = view.findViewById(R.id.loadingView);
        loadMoreEndView = view.findViewById(R.id.noMoreView);
        return view;
    }

    @Override
    public View onInitRefreshView(ViewGroup viewGroup) {
        View view = View.inflate(mContext, R.layout.pull_down_to_refresh, viewGroup);
        arrowView = view.findViewById(R.id.pull_to_refresh_image);
        progressView = view.findViewById(R.id.pull_to_refresh_progress);
        return view;
    }

    @Override
    public void onLoadMoreComplete(boolean loadMoreEnable) {
        // true means more items may follow, so the spinner stays; false swaps it for the end view.
        if(loadMoreEnable) {
            loadMoreLoadingView.setVisibility(View.VISIBLE);
            loadMoreEndView.setVisibility(View.GONE);
        } else {
            loadMoreLoadingView.setVisibility(View.GONE);
            loadMoreEndView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreStart(boolean loadMoreEnable) {
        
    }

    @Override
    public void onRefreshComplete() {
        hideRotateView();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshPositionChange(float s, float t, int event, HTViewHolderTracker tracker) {
        int offset= tracker.getOffsetToRefresh();
        int currentPos = tracker.getCurrentPos();
        int lastPos = tracker.getLastPos();
        if(tracker.isUnderTouch() && event == 1) {
            // Flips the arrow only when the drag crosses the threshold: with offset 100, going
            // from 120 to 90 rotates it down and from 80 to 110 rotates it up; a position exactly
            // at 100 starts nothing.
            if(currentPos < offset && lastPos >= offset) {
                arrowView.startAnimation(rotateDownAnimation);
            }else if(currentPos > offset && lastPos <= offset) {
                arrowView.startAnimation(rotateUpAnimation);
            }
        }
    }

    @Override
    public void onRefreshPrepare() {
        progressView.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshing() {
        hideRotateView();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
        progressView.setVisibility(View.GONE);
        hideRotateView();
    }

    public void setDefaultRefreshViewArrow() {
        if (arrowView != null && mRecyclerView != null) {
            arrowView.setImageResource(R.drawable.elv_ic_pulltorefresh_arrow_down);
        }
    }

}
