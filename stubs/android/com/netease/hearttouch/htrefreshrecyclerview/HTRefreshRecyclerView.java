// Stand-in for NetEase HTRefreshRecyclerView: a RecyclerView with pull-to-refresh and a load-more footer.
package com.netease.hearttouch.htrefreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseViewHolder;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTViewHolderTracker;

/**
 * Wraps a RecyclerView with a header container above it and an adapter that shows the caller's
 * items plus one load-more row while an adapter with items, a load-more listener and a view holder
 * are all set. When the list is at its top and no refresh is running, a downward drag past the
 * touch slop is intercepted. Each later move then shifts the list and the header by half the drag
 * through moveTo. Releasing at or past the header height starts a refresh. setRefreshCompleted
 * ends that refresh, or ends a page load that checkLoadMore starts when scrolling reaches the end
 * while hasMore is set.
 */
public class HTRefreshRecyclerView extends FrameLayout {
    private static final int IDLE = 0, PREPARE = 1, REFRESHING = 2, COMPLETE = 3;
    private static final int FOOTER_TYPE = 0x7f0ffff0;

    private final RecyclerView recyclerView;
    private final FrameLayout refreshContainer;
    private final FrameLayout loadMoreContainer;
    private final Footer footer = new Footer();
    private final HTViewHolderTracker tracker = new HTViewHolderTracker();
    private final int touchSlop;
    private HTBaseViewHolder viewHolder;
    private RecyclerView.Adapter adapter;
    private HTRefreshListener refreshListener;
    private HTLoadMoreListener loadMoreListener;
    // No page is asked for before the first answer tells that there is more.
    private boolean hasMore = false, loadingMore, touching;
    private int status = IDLE;
    private float startY;

    public HTRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public HTRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(footer);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshContainer = new FrameLayout(context);
        refreshContainer.setVisibility(INVISIBLE);
        addView(refreshContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        loadMoreContainer = new FrameLayout(context);
    }

    public void setRefreshViewHolder(HTBaseViewHolder holder) {
        viewHolder = holder;
        refreshContainer.removeAllViews();
        loadMoreContainer.removeAllViews();
        addIfDetached(refreshContainer, holder.onInitRefreshView(refreshContainer));
        addIfDetached(loadMoreContainer, holder.onInitLoadMoreView(loadMoreContainer));
        holder.setRecyclerView(this);
        holder.onReset();
        holder.onLoadMoreComplete(hasMore);
        footer.notifyDataSetChanged();
    }

    private static void addIfDetached(ViewGroup parent, View view) {
        if (view != null && view != parent && view.getParent() == null) {
            parent.addView(view);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(footer.observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(footer.observer);
        }
        footer.notifyDataSetChanged();
    }

    public void setOnRefreshListener(HTRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(HTLoadMoreListener listener) {
        loadMoreListener = listener;
        footer.notifyDataSetChanged();
    }

    /** Ends a refresh or a page load; hasMore tells whether another page may be loaded. */
    public void setRefreshCompleted(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        if (viewHolder != null) {
            viewHolder.onLoadMoreComplete(hasMore);
        }
        if (status == REFRESHING) {
            status = COMPLETE;
            if (viewHolder != null) {
                viewHolder.onRefreshComplete();
            }
            moveTo(0);
        }
    }

    /** Asks for the next page once the list is scrolled to its end. */
    private void checkLoadMore() {
        if (loadMoreListener == null || loadingMore || !hasMore || status == REFRESHING
                || !footer.shown() || recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        if (viewHolder != null) {
            viewHolder.onLoadMoreStart(true);
        }
        loadMoreListener.onLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshListener == null || status == REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - startY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    startY = event.getY();
                    status = PREPARE;
                    if (viewHolder != null) {
                        viewHolder.onRefreshPrepare();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (status != PREPARE) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((int) Math.max(0f, (event.getY() - startY) / 2f));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (tracker.getCurrentPos() >= tracker.getOffsetToRefresh()) {
                    status = REFRESHING;
                    moveTo(tracker.getOffsetToRefresh());
                    if (viewHolder != null) {
                        viewHolder.onRefreshing();
                    }
                    refreshListener.onRefresh();
                } else {
                    moveTo(0);
                }
                break;
        }
        return true;
    }

    /** Pulls the list down by pos px, showing the header above it. */
    private void moveTo(int pos) {
        tracker.update(Math.max(1, refreshContainer.getHeight()), pos, touching);
        recyclerView.setTranslationY(pos);
        refreshContainer.setTranslationY(pos - refreshContainer.getHeight());
        refreshContainer.setVisibility(pos > 0 ? VISIBLE : INVISIBLE);
        if (viewHolder != null) {
            viewHolder.onRefreshPositionChange(pos / (float) tracker.getOffsetToRefresh(),
                    pos - tracker.getLastPos(), status, tracker);
        }
        if (pos == 0 && !touching && (status == PREPARE || status == COMPLETE)) {
            status = IDLE;
            if (viewHolder != null) {
                viewHolder.onReset();
            }
        }
    }

    /** The caller's adapter followed by the load-more footer. */
    private final class Footer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        boolean shown() {
            return adapter != null && adapter.getItemCount() > 0 && loadMoreListener != null && viewHolder != null;
        }

        @Override
        public int getItemCount() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            return shown() ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            return position == adapter.getItemCount() ? FOOTER_TYPE : adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER_TYPE) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            FrameLayout shell = new FrameLayout(parent.getContext());
            shell.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (loadMoreContainer.getParent() != null) {
                ((ViewGroup) loadMoreContainer.getParent()).removeView(loadMoreContainer);
            }
            shell.addView(loadMoreContainer);
            return new RecyclerView.ViewHolder(shell) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}
