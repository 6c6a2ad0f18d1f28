/*
 * Overlay view with four states (loading, error, no content and hidden), each entered through
 * setType by showLoading, showError, showNoContent and hide. Setters only store texts, icons,
 * colors and backgrounds, and nothing changes on screen until the matching state is entered again.
 * In the error and no-content states a tap calls retry when canReload is true; retry enters
 * loading and notifies the OnLoadingListener. While loading, the view shows the ProgressBar, a
 * fixed progress drawable or a custom StatefulFrameLayout animation.
 */
package com.evdelin.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdelin.framework.utils.ColorUtils;

import com.fenvavel.framework.R;

public class LoadingView extends LinearLayout {
    /**
     * Gray used for loading and error text, and as the starting no-content text color.
     */
    protected static final int defaultTintColor = Color.parseColor("#ced1da");
    protected Context context;
    /**
     * Optional animation added by setCustomView; non-null only when hasCustomView is true.
     */
    protected StatefulFrameLayout customView;
    protected Drawable errorIcon;
    protected ImageView loadingForeground;
    protected ImageView loadingIcon;
    protected TextView loadingText;
    protected Drawable noContentIcon;
    protected String noContentText;
    protected FrameLayout animationContainer;

    /**
     * When false, taps on the error and no-content overlays do nothing, though the click listener
     * is still installed.
     */
    protected boolean canReload;
    /**
     * Chooses the custom animation over loadingProgress in every state change.
     */
    protected boolean hasCustomView;

    protected String loadingMessage;
    protected String errorText;
    /**
     * Fully transparent drawable; also the starting value of noContentBackground.
     */
    protected Drawable transparentBackground; //#00000000
    protected Drawable noContentBackground;
    /**
     * Replaced in init by the view's own background, which is null when none is set; a null value
     * leaves the current background untouched.
     */
    protected Drawable normalBackground;
    protected int noContentTextColor;
    protected ProgressBar loadingProgress;
    protected Drawable loadingProgressDrawable;

    private FrameLayout loadingContainer;


    /**
     * All three constructors set the same defaults, including the default loading, no-content and
     * error messages, before init inflates the layout.
     */
    public LoadingView(Context context) {
        super(context);
        this.loadingProgressDrawable = null;
        this.transparentBackground = new ColorDrawable(Color.parseColor("#00000000"));
        this.noContentBackground = this.transparentBackground;
        this.normalBackground = this.noContentBackground;
        this.loadingMessage = "加载中...";
        this.noContentText = "暂无内容，点击刷新";
        this.errorText = "点击屏幕，重新加载";
        this.canReload = true;
        this.hasCustomView = false;
        this.noContentTextColor = defaultTintColor;
        this.context = context;
        init();
    }


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadingProgressDrawable = null;
        this.transparentBackground = new ColorDrawable(Color.parseColor("#00000000"));
        this.noContentBackground = this.transparentBackground;
        this.normalBackground = this.noContentBackground;
        this.loadingMessage = "加载中...";
        this.noContentText = "暂无内容，点击刷新";
        this.errorText = "点击屏幕，重新加载";
        this.canReload = true;
        this.hasCustomView = false;
        this.noContentTextColor = defaultTintColor;
        this.context = context;
        init();
    }

    public LoadingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.loadingProgressDrawable = null;
        this.transparentBackground = new ColorDrawable(Color.parseColor("#00000000"));
        this.noContentBackground = this.transparentBackground;
        this.normalBackground = this.noContentBackground;
        this.loadingMessage = "加载中...";
        this.noContentText = "暂无内容，点击刷新";
        this.errorText = "点击屏幕，重新加载";
        this.canReload = true;
        this.hasCustomView = false;
        this.noContentTextColor = defaultTintColor;
        this.context = context;
        init();
    }

    /**
     * Hides the custom animation; StatefulFrameLayout.setVisibility already calls onHide, so the
     * explicit call makes onHide run twice per hide.
     */
    private void hideAnimation() {
        if (this.animationContainer != null) {
            this.animationContainer.setVisibility(GONE);
        }
        if (this.customView != null) {
            this.customView.setVisibility(GONE);
            this.customView.onHide();
        }
    }

    /**
     * Mirror of hideAnimation, so onShow also runs twice for a custom view.
     */
    private void showAnimation() {
        if (this.animationContainer != null) {
            this.animationContainer.setVisibility(VISIBLE);
        }
        if (this.customView != null) {
            this.customView.setVisibility(VISIBLE);
            this.customView.onShow();
        }
    }

    /**
     * @param resource 图片
     * @param text     文字
     * @method showNoContentWithIcon
     * @description 设置无数据覆盖时的样式，会更改noContentIcon以及noContentText
     */
    public void showNoContentWithIcon(Drawable resource, String text) {
        setNoContentIconDrawable(resource);
        showNoContentWithText(text);
    }

    /**
     * Stores the text, then enters the no-content state, which reads it.
     */
    public void showNoContentWithText(String text) {
        setNocontentText(text);
        showNoContent();
    }

    /**
     * Inflates the layout into this view and looks up its children; this must run before any state
     * change, since setType dereferences them. It ends with hide, so a new LoadingView starts out
     * GONE.
     */
    public void init() {
        LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this);
        this.loadingContainer = ((FrameLayout) this.findViewById(R.id.fl_loading));
        this.loadingIcon = ((ImageView) this.findViewById(R.id.loading_icon));
        this.loadingText = ((TextView) this.findViewById(R.id.loading_txt));
        this.loadingProgress = ((ProgressBar) this.findViewById(R.id.loading_progress));
        this.loadingForeground = ((ImageView) this.findViewById(R.id.loading_foreground));
        this.animationContainer = ((FrameLayout) this.findViewById(R.id.loading_animation_view_container));

        this.normalBackground = this.getBackground();
        this.noContentTextColor = defaultTintColor;
        this.noContentIcon = this.getResources().getDrawable(R.drawable.default_page_normal);
        this.errorIcon = this.getResources().getDrawable(R.drawable.default_page_unhappy);
        this.hide();
    }

    /**
     * Counts as loading when the ProgressBar is visible, or, if the container exists, when the
     * custom-animation container is visible.
     */
    public boolean isLoadingVisible() {
        if (animationContainer != null) {
            return loadingProgress.getVisibility() == VISIBLE || animationContainer.getVisibility() == VISIBLE;
        }
        return loadingProgress.getVisibility() == VISIBLE;
    }

    public void retry() {
        // Returns early while loading, so a direct call can't start a second reload on top of one
        // in progress.
        if (isLoadingVisible()) {
            return;
        }
        // Switching to loading first also clears the tap listener before onReload runs.
        this.showLoading();
        if (this.loadingListener != null) {
            this.loadingListener.onReload();
        }
    }

    /**
     *  显示Loading动画
     *
     * @method showLoading
     * @description 显示Loading动画
     */
    public void showLoading() {
        this.setType(10);
    }

    /**
     * 隐藏loading覆盖层
     *
     * @method hide
     * @description 隐藏loading覆盖层
     */
    public void hide() {
        this.setType(13);
    }

    /**
     * 显示错误提示覆盖
     *
     * @method showError
     * @description 显示错误提示
     */
    public void showError() {
        this.setType(11);
    }

    /**
     * 显示无数据覆盖层，显示自定义Icon和Text
     *
     * @method showNoContent
     * @description 显示无数据覆盖层，显示自定义Icon和Text
     */
    public void showNoContent() {
        this.setType(12);
    }

    public void setCanReload(final boolean canReload) {
        this.canReload = canReload;
    }

    public void setErrorIconDrawable(Drawable errorIcon) {
        this.errorIcon = errorIcon;
    }

    public void setLoadingBackgroundColor(int color){
        // The value passes through ColorUtils.getColor before use, unlike setNoContentBgColor and
        // setNormalBgColor, which take a color directly. It also applies at once to the inner
        // container instead of waiting for a state change.
        this.loadingContainer.setBackgroundColor(ColorUtils.getColor(color));
    }

    public void setLoadingErrorText(String text) {
        this.errorText = text;
    }

    public void setLoadingForeground(Drawable resource) {
        try {
            if (resource != null) {
                this.loadingForeground.setImageDrawable(resource);

                // The matrix is computed after posting, once the ImageView has been laid out and
                // has a width; before layout getWidth is 0 and the check below skips scaling.
                this.loadingForeground.post(new Runnable() {
                    public void run() {
                        Drawable drawable = LoadingView.this.loadingForeground.getDrawable();
                        if (drawable == null) {
                            return;
                        } else {
                            float drawableWidth = (float) drawable.getIntrinsicWidth();
                            float drawableHeight = (float) drawable.getIntrinsicHeight();
                            if (LoadingView.this.loadingForeground.getWidth() != 0.0F && drawableWidth != 0.0F && drawableHeight != 0.0F) {
                                RectF bitmapRect = new RectF(0.0F, 0.0F, drawableWidth, drawableHeight);
                                // The destination keeps the drawable's height but takes the view's
                                // width, so FILL stretches only horizontally: a 200x50 drawable in
                                // a 400-pixel-wide view gets x scale 2 and y scale 1.
                                RectF viewRect = new RectF(0.0F, 0.0F, (float) LoadingView.this.loadingForeground.getWidth(), drawableHeight);
                                Matrix m = new Matrix();
                                m.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.FILL);
                                LoadingView.this.loadingForeground.setImageMatrix(m);
                                LoadingView.this.loadingForeground.invalidate();
                            }
                        }
                    }
                });
            } else {
                this.loadingForeground.setImageDrawable((Drawable) null);
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while setting the drawable is printed and swallowed instead of
            // propagating.
            e.printStackTrace();
        }

    }

    /**
     * A non-null drawable switches the loading state to a static loadingIcon instead of the
     * ProgressBar or custom animation; null restores them.
     */
    public void setLoadingProgressDrawable(final Drawable resource) {
        this.loadingProgressDrawable = resource;
    }

    public void setLoadingText(final String text) {
        this.loadingMessage = text;
    }

    /**
     * 设置“暂时无内容”覆盖时的背景色
     *
     * @param color 颜色
     * @method setNoContentBgColor
     * @description 设置“暂时无内容”覆盖时的背景色
     */
    public void setNoContentBgColor(final int color) {
        // Takes a color value directly and is shown only in the no-content state.
        this.noContentBackground = new ColorDrawable(color);
    }

    /**
     * 设置noContentIcon
     *
     * @param resource 资源图片
     * @method setNoContentIconDrawable
     * @description 设置无数据覆盖层的图片，默认为default_page_normal
     */
    public void setNoContentIconDrawable(final Drawable resource) {
        this.noContentIcon = resource;
    }

    /**
     * 设置无数据覆盖时的字体颜色
     *
     * @param color 颜色
     * @method setNoContentTextColor
     * @description 设置无数据覆盖时的字体颜色
     */
    public void setNoContentTextColor(final int color) {
        this.noContentTextColor = color;
    }

    /**
     * 设置noContentText
     *
     * @param text 字符串
     * @method setNocontentText
     * @description 设置无数据覆盖层的文字
     */
    public void setNocontentText(final String text) {
        this.noContentText = text;
    }

    /**
     * 设置普通单页默认背景色
     *
     * @param color 颜色
     * @method setNormalBgColor
     * @description 设置普通单页默认背景色
     */
    public void setNormalBgColor(final int color) {
        // Used by the loading, error and hidden states; replaces the background read in init.
        this.normalBackground = new ColorDrawable(color);
    }

    /**
     * Called by retry after the view has switched to loading; may be null.
     */
    protected LoadingView.OnLoadingListener loadingListener;

    public void setOnLoadingListener(final LoadingView.OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Codes are 10 loading, 11 error, 12 no content and 13 hidden, as used by showLoading,
     * showError, showNoContent and hide; any other value only clears the click listener.
     */
    protected void setType(final int type) {
        // Clearing first means only the error and no-content branches leave the overlay tappable.
        this.setOnClickListener((OnClickListener) null);
        switch (type) {
            case 10:
                this.loadingForeground.setVisibility(VISIBLE);
                this.loadingText.setVisibility(VISIBLE);
                // Without a progress drawable the loading indicator is the custom animation or the
                // ProgressBar; with one, the icon shows it and both are hidden.
                if (this.loadingProgressDrawable == null) {
                    this.loadingIcon.setVisibility(GONE);
                    if (this.hasCustomView) {
                        this.showAnimation();
                    } else {
                        this.loadingProgress.setVisibility(VISIBLE);
                    }
                } else {
                    this.loadingIcon.setVisibility(VISIBLE);
                    this.loadingIcon.setImageDrawable(this.loadingProgressDrawable);
                    this.loadingProgress.setVisibility(GONE);
                    if (this.hasCustomView) {
                        this.hideAnimation();
                    }
                }

                // Texts, colors and backgrounds are read at this point, which is why setters take
                // effect only on the next state change.
                this.loadingText.setText(this.loadingMessage);
                this.setVisibility(VISIBLE);
                this.loadingText.setTextColor(defaultTintColor);
                // Null, as after init on a view with no background, keeps whatever background is
                // current.
                if (this.normalBackground != null) {
                    this.setBackgroundDrawable(this.normalBackground);
                }
                break;
            case 11:
                this.loadingForeground.setVisibility(INVISIBLE);
                this.loadingIcon.setImageDrawable(this.errorIcon);
                this.loadingIcon.setVisibility(VISIBLE);
                this.loadingText.setVisibility(VISIBLE);

                // With a custom view the ProgressBar was already hidden by setCustomView, so only
                // the animation is hidden here.
                if (this.hasCustomView) {
                    this.hideAnimation();
                } else {
                    this.loadingProgress.setVisibility(GONE);
                }

                this.loadingText.setText(this.errorText);
                this.setVisibility(VISIBLE);
                // canReload is checked at tap time, so setCanReload also affects an overlay
                // already on screen.
                this.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (LoadingView.this.canReload) {
                            LoadingView.this.retry();
                        }

                    }
                });
                this.loadingText.setTextColor(defaultTintColor);
                if (this.normalBackground != null) {
                    this.setBackgroundDrawable(this.normalBackground);
                }
                break;
            case 12:
                this.loadingForeground.setVisibility(INVISIBLE);
                this.loadingIcon.setImageDrawable(this.noContentIcon);
                this.loadingIcon.setVisibility(VISIBLE);
                this.loadingText.setVisibility(VISIBLE);
                if (this.hasCustomView) {
                    this.hideAnimation();
                } else {
                    this.loadingProgress.setVisibility(GONE);
                }

                this.loadingText.setText(this.noContentText);
                this.setVisibility(VISIBLE);
                // The only state that uses noContentTextColor and noContentBackground; the others
                // reset to defaultTintColor and normalBackground.
                this.loadingText.setTextColor(this.noContentTextColor);
                if (this.noContentBackground != null) {
                    this.setBackgroundDrawable(this.noContentBackground);
                }

                this.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (LoadingView.this.canReload) {
                            LoadingView.this.retry();
                        }

                    }
                });
                break;
            case 13:
                // Child elements use INVISIBLE, but the whole overlay goes GONE, so it takes no
                // layout space.
                this.loadingForeground.setVisibility(INVISIBLE);
                this.loadingText.setVisibility(INVISIBLE);
                if (this.hasCustomView) {
                    this.hideAnimation();
                } else {
                    this.loadingProgress.setVisibility(INVISIBLE);
                }

                this.setVisibility(GONE);
                this.loadingText.setTextColor(defaultTintColor);
                if (this.normalBackground != null) {
                    this.setBackgroundDrawable(this.normalBackground);
                }
        }

    }

    /**
     * 设置自定义动画
     *
     * @param view 自定义view
     * @method setCustomView
     * @description 自定义View
     */
    public void setCustomView(StatefulFrameLayout view) {
        // A null view is ignored. Otherwise the ProgressBar is hidden, the view is added to the
        // animation container and hasCustomView is set, so every later state uses showAnimation
        // and hideAnimation instead of the ProgressBar.
        if (view != null) {
            //隐藏原有类型的进度条
            if (this.loadingProgress != null) {
                this.loadingProgress.setVisibility(GONE);
            }
            this.customView = view;
            if (this.animationContainer != null) {
                this.animationContainer.addView(this.customView);
            }
            this.hasCustomView = true;
        }
    }

    /**
     * Implemented by the host to reload data when the user taps to retry.
     */
    public interface OnLoadingListener {
        void onReload();
    }
}
