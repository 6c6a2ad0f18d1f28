/*
 * Bridges page JavaScript and native code through URLs. handleUrl claims URLs under the dispatch
 * prefix; dispatch Base64-decodes the remainder into a JSON-RPC object, posts it as a JsMessage to
 * the attached Handler, and then tells the page the call has finished. inject loads a bundled
 * script into the WebView and fires its ready hook. attach must come first, because before it, and
 * after detach, posts and script evaluation are dropped.
 */
package web.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private static final String SCHEME = "yixinjsbridge://";
    private static final String TYPE_DISPATCH = "dispatch";
    private static final String DISPATCH_PREFIX = SCHEME + TYPE_DISPATCH + "/";

    private Handler handler;        // 消息发送
    private WebView webView;        // webView

    private String jsSource;        // 读取的 js 内容

    private JsBridge() {
    }

    /**
     * 直接分发
     */
    private void dispatch(String url) {

        // get rpc json string
        String rpcStr = url.substring(DISPATCH_PREFIX.length());

        // parse json
        try {

            // Bytes become a String in the platform default charset. A character outside the
            // Base64 alphabet throws a RuntimeException that this catch does not cover, while a
            // missing method, params or jsonrpc key lands in the JSONException branch.
            JSONObject rpc = new JSONObject(new String(Base64.decode(rpcStr)));

            String method = rpc.getString("method");

            String params = rpc.getString("params");

            String ver = rpc.getString("jsonrpc");

            // Without an id field the message carries -1.
            int id = -1;

            // Only version 2.0 reaches the Handler, but invokeFinish is still evaluated for any
            // other version.
            if ("2.0".equals(ver)) {

                if (rpc.has("id")) {
                    id = rpc.getInt("id");
                }

                postMessage(id, method, params);
            }

            evaluate("window.jsonRPC.invokeFinish()");

        } catch (JSONException e) {
            Log.e("JsApi", e.getMessage());
        }
    }

    /**
     * create instance
     */
    public static JsBridge create() {
        return new JsBridge();
    }

    public void attach(Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
    }

    private void evaluate(String js) {
        if (webView != null) {
            webView.loadUrl("javascript:" + js);
        }
    }

    public void detach() {
        this.handler = null;
        this.webView = null;
    }

    /**
     * 截取命令
     */
    public boolean handleUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean isCommand = url.startsWith(DISPATCH_PREFIX);

        if (isCommand) {
            dispatch(url);
        }
        return isCommand;
    }

    private void postMessage(int id, String method, String params) {

        Message message = Message.obtain();

        // Bridge messages carry what 1000, with a JsMessage in obj.
        message.what = 1000;
        message.obj = new JsMessage(id, method, params);

        if (handler != null)
            handler.sendMessage(message);

    }

    /**
     * 读取assets中js文件
     */
    private static String readAsset(Context app) {

        BufferedReader buffer = null;

        StringBuffer result = new StringBuffer();

        try {
            buffer = new BufferedReader(new InputStreamReader(app.getResources().getAssets().open("jsbridge/jsbridge.js")));

            // Lines are joined without line breaks.
            for (String line; (line = buffer.readLine()) != null; ) {
                result.append(line);
            }
            buffer.close();

        } catch (IOException e) {
            Log.e("JsApi", e.getMessage());
        }
        return result.toString();
    }

    public void inject(Context app) {

        // The script is read once and cached; an empty result from a failed read makes the next
        // inject read it again.
        if (TextUtils.isEmpty(jsSource)) {
            jsSource = readAsset(app);
        }
        // inject javascript to webView

        evaluate(jsSource);
        // trigger ready event
        evaluate("window.jsonRPC.ready();");
        onInjected();
    }

    private void onInjected() {

        // do nothing
    }
}
