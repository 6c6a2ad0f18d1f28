/*
 * Title bar view that inflates its own layout holding a back button, two title text views and a
 * right text button, and forwards clicks to the hosting Activity. Setup happens only when the
 * view's context is an Activity; otherwise initialization stops, the child fields stay null and
 * the setters must not be called. One of the two title views is shown at a time: setTitleGravity
 * picks the left or the centered one, while setTitle and the color, size and visibility setters
 * write to both so switching keeps them in step. Clicks reach the activity through
 * TitleBarListener when it implements it.
 */
package com.evdelin.framework.base.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdelin.framework.utils.Logger;

import com.fenvavel.framework.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * The layout is inflated with attachToRoot true, so inflate returns and this field holds the
     * TitleBar itself.
     */
    View rootView;
    RelativeLayout titleBarLayout;
    private ImageView backButton;
    private TextView titleView;
    private TextView titleCenterView;
    private TextView rightButton;
    private Activity activity;

    public TitleBar(Context context) {
        this(context, null, 0);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTitleBar();
    }

    private void initViews() {
        // Uses the activity as the inflater context, so it must run after initTitleBar has set
        // activity.
        rootView = LayoutInflater.from(activity).inflate(R.layout.widget_titlebar, this, true);
        titleBarLayout = rootView.findViewById(R.id.rl_title_bar);
        backButton = rootView.findViewById(R.id.titlebar_back);
        titleView = rootView.findViewById(R.id.titlebar_title);
        titleCenterView = rootView.findViewById(R.id.titlebar_title_center);
        rightButton = rootView.findViewById(R.id.titlebar_right);
    }

    private void initTitleBar() {
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        } else {
            return;
        }

        initViews();

        // When any of these children is missing, the bar is left without click listeners, title or
        // gravity.
        if (null == rootView || null == backButton || null == titleView || null == titleCenterView) {
            Logger.e("TitleBar", "View 初始化失败");
            return;
        }

        backButton.setOnClickListener(this);
        // Back clicks are recognised by this tag in onClick, the right button by its id.
        backButton.setTag("backBtn");

        rightButton.setOnClickListener(this);
        rightButton.setTag("rightBtn");

        // Starts with the activity's current title, by default its label; empty titles are ignored
        // by setTitle.
        setTitle(activity.getTitle());

        // 2 selects the left title and hides the centered one.
        setTitleGravity(2);
    }

    public void setTitle(CharSequence title) {
        // Null or empty titles leave the current text in place, so this cannot clear the title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleCenterView.setText(title);
        }
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setRightButtonText(CharSequence title) {
        rightButton.setText(title);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (null != tag && tag instanceof String) {
            // A back click first notifies the listener, then always calls onBackPressed.
            if (tag.equals("backBtn")) {
                if (activity instanceof TitleBarListener) {
                    ((TitleBarListener) activity).onBackClick();
                }
                activity.onBackPressed();
            }
        }

        // The right button only notifies the listener; nothing happens when the activity does not
        // implement TitleBarListener.
        if (v.getId() == R.id.titlebar_right) {
            if (activity instanceof TitleBarListener) {
                ((TitleBarListener) activity).onRightClick();
            }
        }
    }

    /**
     * 设置RightButton是否显示
     *
     * @param visible 是否显示 View.Visibility
     */
    public void setRightButtonVisible(int visible) {
        rightButton.setVisibility(visible);
    }

    /**
     * 设置RightButton字体颜色 直接使用textColor
     *
     * @param color 字体颜色 0xffffff
     */
    public void setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
    }

    /**
     * 设置标题栏颜色
     */
    public void setBackColor(int color) {
        // Since rootView is this view, the outer bar and the inner layout get the same color.
        rootView.setBackgroundColor(color);
        titleBarLayout.setBackgroundColor(color);
    }

    /**
     * 设置返回按钮是否显示
     *
     * @param visible 是否显示 View.Visibility
     */
    public void setBackButtonVisibility(int visible) {
        backButton.setVisibility(visible);
    }

    /**
     * 设置标题文字颜色 直接使用android:textColor 属性值
     */
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
        titleCenterView.setTextColor(color);
    }

    /**
     * 设置标题文字可见性
     */
    public void setTitleVisible(int visible) {
        titleView.setVisibility(visible);
        titleCenterView.setVisibility(visible);
    }

    /**
     * 设置返回按钮图片
     */
    public void setTitleBarImage(int resId) {
        backButton.setImageResource(resId);
    }

    /**
     * 设置标题摆放位置
     *
     * @param gravity 1 为居中显示，其他值显示普通标题
     */
    public void setTitleGravity(int gravity) {
        // Only 1 centers the title; 2 and every other value give the left title, so
        // setTitleGravity(5) acts like 2.
        switch (gravity) {
            case 1:
                titleView.setVisibility(GONE);
                titleCenterView.setVisibility(VISIBLE);
                break;
            case 2:
                titleView.setVisibility(VISIBLE);
                titleCenterView.setVisibility(GONE);
                break;
            default:
                titleView.setVisibility(VISIBLE);
                titleCenterView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置标题文字大小 ----- 单位sp
     */
    public void setTitleTextSize(float dp) {
        titleView.setTextSize(dp);
        titleCenterView.setTextSize(dp);
    }

    /**
     * Implemented by the hosting activity, as BaseActivity does, to receive button clicks.
     */
    public interface TitleBarListener {
        void onBackClick();

        void onRightClick();
    }
}
