/*
 * hardenWebView is the only entry point and applies the version check. The private helper is
 * marked for Honeycomb because removeJavascriptInterface first appears at that API level.
 */
package web.bridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

/**
 * Removes the JavaScript interfaces searchBoxJavaBridge_, accessibility and accessibilityTraversal
 * from a WebView on API levels 11 to 16.
 */

public class WebViewSecurity {

    public static final void hardenWebView(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeJavascriptInterfaces(webView);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static final void removeJavascriptInterfaces(WebView webView) {
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            Log.e("WebViewSecurity", tr.getMessage());
        }
    }
}
