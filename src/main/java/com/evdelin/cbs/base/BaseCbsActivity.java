/*
 * Maps the framework activity's handler, title bar, content-setting and right-button members to
 * the names the screens call, and owns one loading dialog per activity. The dialog is built on the
 * first showLoading and reused after that.
 */
package com.evdelin.cbs.base;

import android.os.Handler;
import android.view.View;

import com.evdelin.cbs.widget.dialog.DialogController;
import com.evdelin.cbs.widget.loading.LoadingViews;
import com.evdelin.framework.base.activity.BaseActivity;
import com.evdelin.framework.base.activity.TitleBar;

/**
 * The app's screens: the framework screen under the names they use, and a modal loading dialog.
 */
public abstract class BaseCbsActivity extends BaseActivity {
    /**
     * Null until the first showLoading, which is why hideLoading checks it first.
     */
    private DialogController loading;

    public Handler getMHandler() {
        return handler;
    }

    public TitleBar getMCustomActionBar() {
        return titleBar;
    }

    public void setContentLayout(int layoutResID) {
        inflateContent(layoutResID);
    }

    public void setContentLayout(View view) {
        attachContentView(view);
    }

    public void setRightButtonText(CharSequence title) {
        setRightButtonText2(title);
    }

    /**
     * Without a title bar this returns null, and getRightTextColor returns 0.
     */
    public CharSequence getRightButtonText2() {
        return titleBar != null ? titleBar.getRightButton().getText() : null;
    }

    public int getRightTextColor() {
        return titleBar != null ? titleBar.getRightButton().getCurrentTextColor() : 0;
    }

    public void showLoading() {
        if (loading == null)
            loading = LoadingViews.createLoadingWidget(this);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null)
            loading.dismiss();
    }

    /** The screens' calls for the loading dialog: this shows it, refreshDelegate hides it. */
    @Override
    public void handleBack() {
        showLoading();
    }

    @Override
    public void refreshDelegate() {
        hideLoading();
    }
}
