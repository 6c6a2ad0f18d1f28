/*
 * Signs in a user with a profile, can place orders on the server with call(...), and opens the
 * main screen on tab 3 to read the profile tab through its joined texts, its level icon and the
 * intents its rows start. Each row is checked by the screen it starts, read back with next().
 * Sign-out is checked through its confirm dialog, the logout request the stub server records, and
 * the local login state.
 */
package com.evdelin.cbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdelin.cbs.R;
import com.evdelin.cbs.config.CbsDomainManager;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.modules.mine.UserMsgEditActivity;
import com.evdelin.cbs.modules.orders.activity.OrdersListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The profile tab: the user, the order badge, its rows, and signing out. */
public class ProfileTest extends MainTestBase {

    @Test
    public void profileShowsUserAndPlacedOrdersAndOpensItsRows() throws Exception {
        String token = signInWithProfile("13606060611");
        // One order on plan 2 puts 1 on the 我的订单 badge, which the joined texts show right after
        // that label.
        call("POST", "/api/v1/plans/2/orders", token, "by_quarter", "false");
        Activity main = main(3).get();
        waitFor(() -> texts(main).contains("用户0611 | 个人资料 | 开通会员 | 我的订单 | 1 | "));
        // The level is read as the resource the icon drawable was created from: lv0 for this
        // account, lv1 for the member in the sign-out test.
        assertEquals(R.drawable.icon_user_level_lv0, level(main));

        CbsDomainManager domains = CbsDomainManager.getInstance();
        // The about row's title is not checked (null); only its URL is.
        assertEquals(domains.getAboutUsUrl(), h5(main, R.id.layout_about, null));
        assertEquals(domains.getContactUsUrl(), h5(main, R.id.layout_support, "在线客服"));
        assertEquals(domains.getAgreementUrl(), h5(main, R.id.layout_protocol, "用户协议"));
        assertEquals(domains.getUserSpecification(), h5(main, R.id.layout_specification, "帮助说明"));
        main.findViewById(R.id.layout_orders).performClick();
        next(OrdersListActivity.class);
        main.findViewById(R.id.iv_setting).performClick();
        next(UserMsgEditActivity.class);
    }

    @Test
    public void signOutAsksThenEndsTheSession() throws Exception {
        signInWithProfile("13900000001");
        Activity main = main(3).get();
        waitFor(() -> texts(main).contains("有效期至 2099-12-31"));
        assertEquals(R.drawable.icon_user_level_lv1, level(main));

        // Cancel keeps the user.
        main.findViewById(R.id.tv_sign_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and leaves the user signed in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(GlobalStorageManager.getInstance().isLoggedIn());

        main.findViewById(R.id.tv_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming sends POST /api/v1/auth/logout; the local sign-out is then waited for rather
        // than asserted at once.
        assertEquals("POST", request("/api/v1/auth/logout").getMethod());
        waitFor(() -> !GlobalStorageManager.getInstance().isLoggedIn());
        // Tapping 我的 again shows the tab in its guest form.
        tap(main, "我的");
        assertTrue(texts(main).contains("登录 / 注册"));
        tap(main, "登录 / 注册");
        // The guest entry opens sign-in with from = 个人页面, and the sign-out button is gone.
        assertEquals("个人页面", next(AuthActivity.class).getStringExtra("from"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign_out).getVisibility());
    }

    /**
     * Resource id the level icon's drawable was created from, compared against R.drawable ids.
     */
    private static int level(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_level)).getDrawable()).getCreatedFromResId();
    }

    /** The page a row opens, with its title checked. */
    private static String h5(Activity main, int row, String title) {
        // Clicks the row, checks that CbsH5Activity started and, when a title is given, its title
        // extra, then returns the key_intent_url extra.
        main.findViewById(row).performClick();
        Intent intent = next(CbsH5Activity.class);
        if (title != null)
            assertEquals(title, intent.getStringExtra("title"));
        return intent.getStringExtra("key_intent_url");
    }
}
