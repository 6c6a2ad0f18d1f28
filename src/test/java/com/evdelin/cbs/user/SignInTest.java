/*
 * Drives phone sign-in on AuthActivity, opened by tapping the user block of the signed-out profile
 * tab. One test follows the happy path: code request, resend countdown, sign-in, profile reload.
 * The other checks local input rules, the server's wrong-code message and the three links to web
 * pages.
 */
package com.evdelin.cbs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdelin.cbs.R;
import com.evdelin.cbs.config.CbsDomainManager;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.modules.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Phone sign-in (AuthActivity) from the profile tab. */
public class SignInTest extends UserTestBase {

    @Test
    public void phoneCodeSignsInAndProfileReloads() throws Exception {
        MainActivity main = profileTab();
        AuthActivity auth = tapOpens(main, R.id.layout_user_info, AuthActivity.class);
        String phone = "13811110001";
        type(auth, R.id.et_phone, phone);
        auth.findViewById(R.id.tv_get_code).performClick();
        // Tapping get-code sends the request at once, with the signin_or_signup category.
        assertTrue(body("/api/v1/verification_codes", phone).contains("category=signin_or_signup"));
        idle();
        // After the request, the button shows a resend countdown instead of its label.
        assertTrue(texts(auth).contains("重新发送(5"));
        type(auth, R.id.et_phone, "13811110009");
        // While the countdown runs, get-code stays disabled even for another valid number, so the
        // original phone is typed back before signing in.
        assertFalse(auth.findViewById(R.id.tv_get_code).isEnabled());
        type(auth, R.id.et_phone, phone);

        waitFor(() -> server.sentCode(phone) != null);

        type(auth, R.id.et_verification, server.sentCode(phone));
        auth.findViewById(R.id.btn_action).performClick();
        waitFor(auth::isFinishing);
        assertTrue(body("/api/v1/auth/signin_or_signup", phone).contains("otp="));
        assertTrue(GlobalStorageManager.getInstance().isLoggedIn());
        // Waits for the profile page request, so the tab shows the new user's default name: 用户
        // plus the last four digits 0001.
        request("/api/v1/pages/mine");
        assertTrue(texts(main).contains("用户0001"));
    }

    @Test
    public void shortInputsAreRefusedAndWrongCodeShowsServerMessage() throws Exception {
        AuthActivity auth = tapOpens(profileTab(), R.id.layout_user_info, AuthActivity.class);
        int sent = quiet();
        // A ten-digit phone is refused locally by both buttons with the same toast.
        type(auth, R.id.et_phone, "1381111000");
        auth.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.btn_action).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(auth, R.id.et_phone, "13811110002");
        type(auth, R.id.et_verification, "123");
        // The button's background follows the code's length: a three-digit code keeps the disabled
        // shape, while "0000" below switches it to the enabled selector.
        assertEquals(R.drawable.shape_login_btn_unenable, background(auth));
        auth.findViewById(R.id.btn_action).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // None of the refused taps so far may have changed the quiet() value.
        assertEquals(sent, quiet());

        type(auth, R.id.et_verification, "0000");
        assertEquals(R.drawable.selector_login_btn, background(auth));
        auth.findViewById(R.id.btn_action).performClick();
        // Tapped twice in a row. The test only requires the server's wrong-code toast, an open
        // screen and no signed-in user.
        auth.findViewById(R.id.btn_action).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());
        assertFalse(GlobalStorageManager.getInstance().isLoggedIn());

        String[] urls = {CbsDomainManager.getInstance().getAgreementUrl(), CbsDomainManager.getInstance().getPrivacyUrl(),
                CbsDomainManager.getInstance().getContactUsUrl()};
        int[] links = {R.id.tv_agreement, R.id.tv_privacy, R.id.tv_code_invalid};
        // Each link must open CbsH5Activity with the domain manager's URL at the same index in
        // key_intent_url; for example, tv_privacy is paired with getPrivacyUrl().
        for (int i = 0; i < 3; i++) {
            auth.findViewById(links[i]).performClick();
            Intent h5 = shadowOf(auth).getNextStartedActivity();
            assertEquals(CbsH5Activity.class.getName(), h5.getComponent().getClassName());
            assertEquals(urls[i], h5.getStringExtra("key_intent_url"));
        }
    }

    private static int background(AuthActivity auth) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, which
        // lets the test tell the enabled and disabled looks apart.
        return shadowOf(auth.findViewById(R.id.btn_action).getBackground()).getCreatedFromResId();
    }
}
