/*
 * Base Activity that installs a shared base layout holding a TitleBar and a content container,
 * then lets subclasses insert their own view into that container through inflateContent or
 * attachContentView. onCreate creates a Handler that delivers to handleMessage, runs the onPreInit
 * hook, sets the base layout (which also looks up the title bar), then applies the status bar
 * color and finds the container, so content can only be attached after onCreate. Title-bar clicks
 * reach it through TitleBarListener. Back handling for dialogs is forwarded to an optional
 * ShowableDialog delegate.
 */
package com.evdelin.framework.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.lifecycle.BaseApplication;
import com.evdelin.framework.utils.Logger;
import com.evdelin.framework.utils.StatusBarUtils;

import com.evdelin.framework.widget.dialog.ShowableDialog;

import com.fenvavel.framework.R;

import org.greenrobot.eventbus.EventBus;

/**
 * @see com.evdelin.framework.widget.dialog.ShowableDialog
 */
public abstract class BaseActivity extends AppCompatActivity
        implements TitleBar.TitleBarListener, ActivityCallback,
        Handler.Callback,
        ShowableDialog {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Created in onCreate with this activity as its callback, so messages sent to it reach
     * handleMessage.
     */
    protected Handler handler;
    /**
     * Starts true, becomes false once onCreate has run and true again in onDestroy, so it tells
     * whether the activity is between those two calls.
     */
    protected boolean inactive = true;
    protected EventBus eventBus;
    protected TitleBar titleBar;
    /**
     * While null, isBackHandled returns false and refreshDelegate and handleBack do nothing.
     */
    protected ShowableDialog delegate;
    private LinearLayout contentContainer;
    /**
     * Records that the back key went down on this activity, so onKeyUp fires onBackPressed only
     * for a complete press.
     */
    private boolean backKeyPressed = false;

    /**
     * @see com.evdelin.framework.widget.dialog.ShowableDialog
     */
    public void setDelegate(ShowableDialog delegate) {
        this.delegate = delegate;
    }

    /**
     * @see com.evdelin.framework.widget.dialog.ShowableDialog
     */
    @Override
    public boolean isBackHandled() {
        return delegate != null && delegate.isBackHandled();
    }

    /**
     * The view is inflated without a parent, so its root has no layout params and
     * attachContentView gives it match-parent size in both directions. Nothing is shown if this
     * runs before onCreate has found the container.
     */
    protected void inflateContent(int layoutResID) {
        try {
            attachContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setRightTextColor(int color) {
        if (titleBar != null) {
            titleBar.setRightButtonTextColor(color);
        }
    }

    public void setBackColor2(int color) {
        if (titleBar != null) {
            titleBar.setBackColor(color);
        }
    }

    public void setTitleBarImage2(int resId) {
        if (titleBar != null) {
            titleBar.setTitleBarImage(resId);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Shows the bar and picks the title position: 1 shows the centered title, any other value the
     * left title.
     */
    public void setTitleGravityValue(int gravity) {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitleGravity(gravity);
        }
    }

    public void setTitleTextColor2(int color) {
        if (titleBar != null) {
            titleBar.setTitleTextColor(color);
        }
    }

    /**
     * 状态栏颜色设置
     */
    @SuppressLint("NewApi")
    protected void setStatusBarColor() {
        // onCreate calls this after the base layout is set; subclasses override it to use another
        // color.
        StatusBarUtils.setColor(this, ContextCompat.getColor(BaseApplication.getInstance(), R.color.green));
    }

    public boolean isInactive() {
        return this.inactive;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        // Runs after the handler exists but before the base layout is set, so a subclass hook may
        // post messages but cannot look up views yet.
        onPreInit();

        // This goes through the override below, which assigns titleBar when hasTitleBar returns
        // true.
        setContentView(R.layout.activity_base);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        inactive = false;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // 初始化 eventbus
        eventBus = EventBus.getDefault();
        // 初始化 状态栏颜色
        setStatusBarColor();

        // Until this lookup, attachContentView skips its view without error.
        contentContainer = findViewById(R.id.v_content_container);
    }

    protected void onDestroy() {
        inactive = true;
        super.onDestroy();
    }

    /**
     * The back key is consumed on key-down and only remembered; the action waits for key-up. Any
     * other key clears the flag and gets the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyPressed = true;
            return true;
        } else {
            backKeyPressed = false;
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * onBackPressed runs only when the matching key-down was seen here, so a back release whose
     * press went elsewhere is swallowed. The flag is cleared after every key-up.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyPressed) {
                onBackPressed();
            }

            backKeyPressed = false;
            return true;
        } else {
            backKeyPressed = false;
            return super.onKeyUp(keyCode, event);
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Home selections act like back and are consumed; other items get the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) { // android.R.id.home
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        Logger.d(TAG, "onStart");
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * After each layout is set, the title bar is looked up by id in it; when hasTitleBar returns
     * false or the id is absent, titleBar stays null and every title setter in this class does
     * nothing.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        if (hasTitleBar()) {
            titleBar = findViewById(R.id.titlebar);
            try {
                if (titleBar != null) {
                    titleBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also makes the bar visible, since its layout may start it hidden.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(title);
        }
    }

    /**
     * desc: 设置右上button
     *
     * @param title 文字
     */
    public void setRightButtonText2(CharSequence title) {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setRightButtonVisible(View.VISIBLE);
            titleBar.setRightButtonText(title);
        }
    }

    /**
     * @see com.evdelin.framework.widget.dialog.ShowableDialog
     */
    @Override
    public void refreshDelegate() {
        if (delegate != null) {
            delegate.refreshDelegate();
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(getResources().getString(titleId));
        }
    }

    /**
     * Inserts at index 1, after the container's first child, so the container must already hold at
     * least one child. Views with their own layout params keep them; others fill the container.
     */
    protected void attachContentView(View view) {
        try {
            if (contentContainer != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(-1, -1);
                }

                contentContainer.addView(view, 1, params);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.evdelin.framework.widget.dialog.ShowableDialog
     */
    @Override
    public void handleBack() {
        // Forwarded only when the delegate reports back as not yet handled, so one back action is
        // not applied twice.
        if (delegate != null && !delegate.isBackHandled()) {
            delegate.handleBack();
        }
    }

    /**
     * Subclasses return false to skip the title bar lookup in setContentView.
     */
    public boolean hasTitleBar() {
        return true;
    }

    public void onRightClick() {
    }

    /**
     * TitleBar calls this before onBackPressed, so overriding it cannot stop the back action.
     */
    public void onBackClick() {
    }

    /**
     * Returning false lets the Handler fall back to its own handleMessage.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onPreInit() {
    }
}
