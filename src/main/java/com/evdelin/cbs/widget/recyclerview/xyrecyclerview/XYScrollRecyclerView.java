/*
 * A table-like view whose right header and each row's rl_scroll part scroll sideways together
 * while the list scrolls vertically. setAdapter builds the content: a title row from two inflated
 * layouts, a thin divider and a RecyclerView, sharing the XYScrollAdapter's scrollableViews list
 * as linkedViews. Horizontal drags over 30 px are taken from the list, turned into one offset
 * clamped to the header's scrollable range and applied to the right header and every linked view;
 * on release the offset is saved here and in the adapter.
 */
package com.evdelin.cbs.widget.recyclerview.xyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;

import com.evdelin.framework.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 主视图如果recyclerview，这个View表现为可以滑动的表头，表头的滚动方式与recyclerview的子项是同步的
 */
public class XYScrollRecyclerView extends RelativeLayout {

    /**
     * Null until setAdapter has built the layout.
     */
    public RecyclerView recyclerView;

    private Context context;
    private RecyclerView.Adapter adapter;

    //两标题
    private LinearLayout leftTitleLayout;
    private LinearLayout rightTitleLayout;

    /**
     * X of the last ACTION_DOWN; each move is measured from it, not from the previous move.
     */
    private float lastTouchX = 0;
    private int currentScrollX = 0;
    /**
     * Offset at the end of the last gesture, the base that the next drag adds to.
     */
    private int savedScrollX = 0;

    // recyclerview 子项，需要同步滑动
    private ArrayList<View> linkedViews = new ArrayList<>();

    // 标题布局
    private int leftLayoutRes, rightLayoutRes;

    // 定义标题宽度
    private int titleWidth = 0;
    // 标题高度
    private int titleHeight = DensityUtils.dp2px(40);
    // 默认标题文字颜色
    private int titleTextColor = R.color.white;

    public XYScrollRecyclerView(Context context) {
        this(context, null);
    }

    public XYScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XYScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only horizontal distance is checked, so small sideways jitter during vertical scrolling
        // stays with the list; past 30 px the gesture passes to onTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) Math.abs(event.getX() - lastTouchX);
                return deltaX > 30;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN keeps later events of the gesture coming here when no child
                // takes them.
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) Math.abs(event.getX() - lastTouchX);
                if (deltaX > 30) {
                    // Dragging left raises the offset: saved 50, down at x 300, move to 200 gives
                    // 300 - 200 + 50 = 150.
                    currentScrollX = (int) (lastTouchX - event.getX() + savedScrollX);

                    // Caps the offset so the header cannot scroll past its content: content 800 px
                    // wide in a 500 px header allows at most 300. The zero check runs last, so
                    // narrower content ends at 0.
                    if (rightTitleLayout.getWidth() + currentScrollX > computeTitleWidth()) {
                        currentScrollX = computeTitleWidth() - rightTitleLayout.getWidth();
                    }
                    if (currentScrollX < 0) {
                        currentScrollX = 0;
                    }

                    rightTitleLayout.scrollTo(currentScrollX, 0);

                    if (linkedViews != null) {
                        for (int i = 0; i < linkedViews.size(); i++) {
                            linkedViews.get(i).scrollTo(currentScrollX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The adapter must be an XYScrollAdapter here; the saved offset becomes the start
                // for rows it creates later.
                savedScrollX = currentScrollX;
                ((XYScrollAdapter) adapter).setScrollOffset(savedScrollX);
        }

        return super.onTouchEvent(event);
    }

    /**
     * setAdapter calls this after storing the adapter, so createScrollRecycler can see it.
     */
    private void buildLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createTitleRow());
        layout.addView(createDivider());
        layout.addView(createScrollRecycler());
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createTitleRow() {
        // 定义标题
        leftTitleLayout = (LinearLayout) View.inflate(context, leftLayoutRes, null);
        leftTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
        applyTitleColor(leftTitleLayout);
        rightTitleLayout = (LinearLayout) View.inflate(context, rightLayoutRes, null);
        // The right title fills the width left after the left title; it is the part scrollTo
        // moves.
        rightTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        applyTitleColor(rightTitleLayout);
        // 添加header
        LinearLayout row = new LinearLayout(getContext());
        row.addView(leftTitleLayout);
        row.addView(rightTitleLayout);
        return row;
    }

    private View createDivider() {
        View divider = new View(getContext());
        // Height is half of 1 dp in pixels, rounded down by integer division.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(1) / 2));
        divider.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
        return divider;
    }

    private View createScrollRecycler() {
        RelativeLayout container = new RelativeLayout(getContext());
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Any other adapter is not attached, leaving the list empty and linkedViews unchanged.
        if (adapter != null && adapter instanceof XYScrollAdapter) {
            recyclerView.setAdapter(adapter);
            // Shares the adapter's list itself, so rows created later join the synced scrolling
            // without another call.
            linkedViews = ((XYScrollAdapter) adapter).getScrollableViews();
        }
        container.addView(recyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * 递归控制xml中标题色值
     *
     * @param layout viewGroup
     */
    private void applyTitleColor(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(layout.getContext().getResources().getColor(titleTextColor));
            } else if (view instanceof ViewGroup) {
                applyTitleColor((ViewGroup) view);
            }
        }
    }

    /**
     * 计算标题总长度
     *
     * @return 标题总长度
     */
    private int computeTitleWidth() {
        // Zero means not yet computed; once non-zero the sum is cached, so later visibility or
        // size changes of the titles are ignored, while unmeasured children summing to 0 are
        // retried on the next call.
        if (titleWidth != 0) {
            return titleWidth;
        }
        for (int i = 0; i < rightTitleLayout.getChildCount(); i++) {
            if (rightTitleLayout.getChildAt(i).getVisibility() == VISIBLE) {
                titleWidth += rightTitleLayout.getChildAt(i).getMeasuredWidth();
            }
        }
        return titleWidth;
    }

    /************* public Method **************/

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        buildLayout();
    }

    public LinearLayout getLeftTitleLayout() {
        return leftTitleLayout;
    }

    public LinearLayout getRightTitleLayout() {
        return rightTitleLayout;
    }

    /**
     * Takes a color resource id, not a colour value, and only affects title rows built by a later
     * setAdapter.
     */
    public void setTitleColor(int color) {
        this.titleTextColor = color;
    }
}
