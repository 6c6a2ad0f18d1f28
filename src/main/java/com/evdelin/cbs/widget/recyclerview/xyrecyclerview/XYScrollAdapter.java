/*
 * Base adapter for rows whose rl_scroll part scrolls sideways in step with a header. Subclasses
 * supply the item view, holder and binding; onCreateViewHolder records each rl_scroll view it
 * creates in scrollableViews, which XYScrollRecyclerView scrolls as a group, and starts each new
 * one at the last saved offset.
 */
package com.evdelin.cbs.widget.recyclerview.xyrecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;

import java.util.ArrayList;
import java.util.List;

public abstract class XYScrollAdapter<T> extends RecyclerView.Adapter<XYScrollViewHolder> {
    protected List<T> items;
    /**
     * Only grows: a holder's view is added when created and never removed.
     */
    private ArrayList<View> scrollableViews = new ArrayList<>();
    private int scrollOffset;

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract XYScrollViewHolder createViewHolder(View itemView, int viewType);

    public abstract void bindItemView(int position, XYScrollViewHolder holder);

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(XYScrollViewHolder holder, int position) {
        bindItemView(position, holder);
    }

    @Override
    public XYScrollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        XYScrollViewHolder holder = createViewHolder(itemView, viewType);

        // Every item layout must contain a LinearLayout with id rl_scroll, or the cast or the
        // scrollTo call fails.
        LinearLayout scrollView = holder.findView(R.id.rl_scroll);
        scrollView.scrollTo(scrollOffset, 0);
        scrollableViews.add(scrollView);

        return holder;
    }

    public ArrayList<View> getScrollableViews() {
        return scrollableViews;
    }

    /**
     * 这里记录上次划动的偏差，避免页面重新复用后丢失偏差
     *
     * @param offset 偏差距离
     */
    public void setScrollOffset(int offset) {
        // Affects only rows created after this call; existing rows are scrolled directly by
        // XYScrollRecyclerView.
        this.scrollOffset = offset;
    }

}
