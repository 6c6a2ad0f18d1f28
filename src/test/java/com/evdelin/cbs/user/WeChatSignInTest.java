package com.evdelin.cbs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdelin.cbs.R;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat sign-in: the button sends through the SDK, which goes no further here (no WeChat installed);
 * WXEntryActivity gets WeChat's answer.
 */
public class WeChatSignInTest extends UserTestBase {

    @Test
    public void answerWithCodeSignsInAndCancelOrDenialHidesLoading() throws Exception {
        AuthActivity auth = tapOpens(profileTab(), R.id.layout_user_info, AuthActivity.class);
        int sent = quiet();
        auth.findViewById(R.id.iv_wechat).performClick();
        idle();
        // WeChat is not installed here: the SDK sends nothing; the screen waits for its answer.
        assertTrue(loading(auth));
        assertEquals(sent, quiet());

        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("登陆被取消", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(auth));

        auth.showLoading();
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("登陆被拒绝", ShadowToast.getTextOfLatestToast());
        assertFalse(loading(auth));
        assertFalse(GlobalStorageManager.getInstance().isLoggedIn());

        answer(BaseResp.ErrCode.ERR_OK, "wx-answer-1");
        waitFor(auth::isFinishing);
        assertEquals("POST code=wx-answer-1", body("/api/v1/auth/wx_login", "wx-answer-1"));
        assertTrue(GlobalStorageManager.getInstance().getUser().getDisplay_name().startsWith("微信用户"));
    }

    /** WeChat's answer to the auth request, as the SDK hands it to the entry screen. */
    private static void answer(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "cbs_performance";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        idle();
    }
}
