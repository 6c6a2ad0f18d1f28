/*
 * WebView bound to the Activity it is created in; it enables JavaScript and related settings and
 * reports page events to an optional AmberWebViewListener. Messages from page scripts come through
 * JsBridge, which posts them to callbackHandler; there NavigationHandler gets the first chance at
 * each message, then the entries of handlers in insertion order. Per-page state (progress,
 * redirect flag, success flag) is reset in onPageStarted, updated by the chrome and view clients
 * and reported in onPageFinished. destroy detaches the bridge, drops pending messages and clears
 * the activity reference.
 */
package com.evdelin.framework.browser.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import web.action.ActionHandler;
import web.action.NavigationHandler;
import web.bridge.JsBridge;
import web.bridge.JsMessage;
import web.bridge.WebViewSecurity;
import web.url.UrlChecker;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AmberWebView extends WebView {

    /**
     * 中转页面的URL特征列表，加载到这些URL时不更新进度条。
     */
    private static final String[] REDIRECT_PATHS = new String[]{
            "/mobile/auth/redirect.htm",
            "passport/reg/login.do",
    };

    private Activity activity;
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;
    private AmberWebViewListener amberListener;

    private Context appContext;

    private JsBridge jsBridge;
    private ActionHandler defaultHandler;

    /**
     * Set true when a page starts and false on a load error; onPageFinished reports it, so one
     * error during the load marks the whole page as failed.
     */
    private volatile boolean pageLoaded = true;
    /**
     * Highest progress already reported for the current page; only larger values are forwarded.
     * For 10, 30, 25, 70 the listener sees 10, 30 and 70.
     */
    private int lastProgress = 0;
    /**
     * True while the current page's start URL matches REDIRECT_PATHS; no progress is reported
     * then.
     */
    private boolean isRedirecting = false;

    /**
     * LinkedHashMap keeps insertion order, which is the order handlers are tried after the default
     * one.
     */
    private HashMap<String, ActionHandler> handlers = new LinkedHashMap<>();

    // 把 JS 消息 (what == 1000) 依次交给默认处理器和已注册的处理器
    private Handler callbackHandler = new Handler(new Handler.Callback() {
        // Returns true on every path, so each message counts as handled, including other what
        // values, messages after destroy and messages no handler accepted.
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1000) {
                JsMessage jsMessage = (JsMessage) message.obj;
                // activity is null after destroy, so late messages are dropped.
                if (activity != null) {
                    if (defaultHandler != null
                            && defaultHandler.handle(activity, AmberWebView.this, jsBridge, jsMessage)) {
                        return true;
                    }
                    if (handlers != null) {
                        // The first handler whose handle returns true ends the search.
                        for (String key : handlers.keySet()) {
                            ActionHandler handler = handlers.get(key);
                            if (handler != null
                                    && handler.handle(activity, AmberWebView.this, jsBridge, jsMessage)) {
                                return true;
                            }
                        }
                        return true;
                    }
                }
            }
            return true;
        }
    });


    public AmberWebView(Context context) {
        super(context);
        init(context);
    }

    public AmberWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AmberWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public void destroy() {
        // The WebView is destroyed first, then the bridge is detached and the handler and
        // references cleared.
        super.destroy();

        if (jsBridge != null) {
            jsBridge.detach();
        }

        if (callbackHandler != null) {
            // A null token removes every pending message and callback on this handler.
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler = null;
        }

        if (activity != null) {
            activity = null;
        }

        if (appContext != null) {
            appContext = null;
        }
    }

    public AmberWebViewListener getAmberListener() {
        return amberListener;
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void loadUrl(String url) {

        super.loadUrl(url);
    }

    public void setAmberListener(AmberWebViewListener amberListener) {
        this.amberListener = amberListener;
    }

    private void initLayout(Context context) {

    }

    private void initSettings(final Context context) {
        // 0 is fully transparent, so what lies behind the view shows until the page paints.
        this.setBackgroundColor(0);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, secure pages may load some insecure content under the
            // platform's compatibility rules.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
        // Runs after the settings above, so anything it sets takes precedence over them.
        WebViewSecurity.hardenWebView(this);

        // Set again after hardening so DOM storage stays on whatever hardenWebView did; the user
        // agent suffix is likewise appended afterwards.
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + ";mobile:" + "exampleco" + "_app");

        chromeClient = new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // 判断页面是否缺少 getShareInfo
                if (null != consoleMessage && !TextUtils.isEmpty(consoleMessage.message())) {
                    // A script error containing both "Uncaught TypeError" and getShareInfo is
                    // reported with code 1; the message still goes to the default handling.
                    if (null != amberListener && consoleMessage.message().contains("Uncaught TypeError")
                            && consoleMessage.message().contains("getShareInfo")) {
                        amberListener.onShareInfoMissing(1);
                    }

                }

                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, final String url, final String message, final JsResult result) {
                // With a listener, it decides, and when it returns true it must confirm or cancel
                // the JsResult itself.
                if (amberListener == null) {
                    return super.onJsAlert(view, url, message, result);
                }
                return amberListener.onJsAlert2(view, url, message, result);

            }

            @Override
            public boolean onJsConfirm(final WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompt messages the bridge accepts are confirmed at once, so no dialog is shown.
                if (jsBridge != null && jsBridge.handleUrl(message)) {
                    result.confirm();
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (amberListener != null) {
                    // Progress is forwarded only when it rises and the page is not a redirect
                    // page; onPageStarted resets the counter to 0 for the next page.
                    if (lastProgress < newProgress && !isRedirecting) {
                        lastProgress = newProgress;
                        amberListener.onProgressChanged2(newProgress);
                    }
                }
                // The bridge is injected each time progress reaches 100, with or without a
                // listener and on redirect pages too.
                if (newProgress == 100) {
                    if (jsBridge != null) {
                        jsBridge.inject(activity);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that UrlChecker.looksLikeUrl accepts are not passed to the listener.
                if (amberListener != null && !UrlChecker.looksLikeUrl(title)) {
                    amberListener.onTitleChanged(title);

                }
            }
        };

        viewClient = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The final title is reported again with the same URL filter, before the load
                // result.
                if (amberListener != null && !UrlChecker.looksLikeUrl(view.getTitle())) {
                    amberListener.onTitleChanged(view.getTitle());
                }

                //页面加载状态
                if (amberListener != null) {
                    // Reports true unless onReceivedError ran since the page started.
                    amberListener.onPageLoaded(pageLoaded);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Resets per-page state before the default handling: success assumed, redirect
                // flag from the URL, progress counter at 0.
                pageLoaded = true;
                isRedirecting = !TextUtils.isEmpty(url) && isRedirectUrl(url);
                lastProgress = 0;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this callback marks failure; HTTP and SSL errors keep the default handling
                // and leave pageLoaded unchanged.
                pageLoaded = false;
                if (amberListener != null) {
                    amberListener.onLoadError(errorCode);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself. When the hit test type is
                // UNKNOWN_TYPE the URL always loads in place; otherwise the listener decides, and
                // with no listener or no hit result it also loads in place.
                HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    if (hitTestResult.getType() == HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    } else if (amberListener != null) {
                        return amberListener.shouldOverrideUrl(url);
                    }
                }
                return false;
            }
        };

        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
    }

    private void bindActivity(Context context) {

        this.appContext = context;
        // The context is cast to Activity, so constructing the view with any other context throws
        // ClassCastException.
        this.activity = (Activity) context;
    }

    private void init(Context context) {
        // Binds the activity first, since the handler callbacks and bridge injection read it.
        this.bindActivity(context);
        this.initBridge();
        this.initInterceptor();
        this.initSettings(context);
        this.initLayout(context);
        this.initCallbacks();
    }

    private void initBridge() {
        jsBridge = JsBridge.create();
        // callbackHandler comes from its field initializer, which runs before the constructor
        // calls init, so the bridge gets a live handler.
        jsBridge.attach(callbackHandler, this);
    }

    private void initInterceptor() {
        // Tried before any entry in handlers.
        defaultHandler = new NavigationHandler();
    }

    private void initCallbacks() {

    }

    private boolean isRedirectUrl(String url) {
        for (String path : REDIRECT_PATHS) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives page events; each call is skipped while no listener is set.
     */
    public interface AmberWebViewListener {
        void onProgressChanged2(int progress);

        void onPageLoaded(boolean loadSuccess); //页面加载状态

        void onLoadError(int errorCode); // 加载错误

        void onTitleChanged(String title);

        boolean onJsAlert2(WebView v, String url, String message, JsResult result);

        boolean shouldOverrideUrl(String url);

        void onShareInfoMissing(int code);
    }
}
