// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat.ZhugeSDK): takes the app's calls and sends nothing.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

/**
 * Setup and tracking calls do nothing here; the real SDK sends events.
 */
public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void initWithParam(Context context, ZhugeParam param) {
    }

    public void openExceptionTrack() {
    }

    public void setZGSeeEnable(boolean enable) {
    }

    public void track(Context context, String event) {
    }

    public void track(Context context, String event, JSONObject properties) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }
}
