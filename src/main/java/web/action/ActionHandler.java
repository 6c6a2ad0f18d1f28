/*
 * Contract for acting on one JsMessage from a WebView bridge; returns whether it acted.
 */
package web.action;

import android.app.Activity;
import android.webkit.WebView;

import web.bridge.JsBridge;
import web.bridge.JsMessage;

public interface ActionHandler {
    boolean handle(Activity activity, WebView webView, JsBridge jsBridge, JsMessage msg);
}
