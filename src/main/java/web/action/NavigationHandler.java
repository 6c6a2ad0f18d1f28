/*
 * Handles the goBack, reload and clearHistory bridge methods on the WebView. It returns false for
 * a null activity, WebView or message, or for any other method.
 */
package web.action;

import android.app.Activity;
import android.webkit.WebView;

import web.bridge.JsBridge;
import web.bridge.JsMessage;

public class NavigationHandler implements ActionHandler {

    @Override
    public boolean handle(Activity activity, WebView webView, JsBridge jsBridge, JsMessage msg) {

        if (activity == null || webView == null || msg == null) return false;

        String method = msg.method;

        if ("goBack".equals(method)) {

            // With no history left to go back to, going back finishes the hosting activity
            // instead.
            if (webView.canGoBack()) webView.goBack();
            else activity.finish();

            return  true;

        } else if ("reload".equals(method)) {
            webView.reload();

            return  true;

        } else if ("clearHistory".equals(method)) {
            webView.clearHistory();

            return  true;

        } else {
            return false;
        }
    }
}
