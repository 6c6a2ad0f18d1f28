/*
 * Drives MainActivity against the stub server: the server's state is changed from outside the app
 * with call(...), screens are built with main(tab) or a Robolectric controller, and each screen
 * the app starts is read back with next(). The badge test turns comments into unread notifications
 * and watches three badges, up to the capped 99+. The back test times presses around a 1.5 s
 * window. The link test sends intents to one running controller. Other tests end the session on
 * the server, lower the installed versionName for the update dialog, and build PushReceiveActivity
 * for each push body.
 */
package com.evdelin.cbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.evdelin.cbs.R;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity;
import com.evdelin.cbs.modules.main.PushReceiveActivity;
import com.evdelin.cbs.modules.main.activity.MainActivity;
import com.evdelin.cbs.modules.notification.view.NotificationActivity;
import com.evdelin.cbs.modules.notification.view.NotificationCategoryListActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's own work: unread badge, back, links and extras, expired sign-in, version check, push clicks. */
public class MainScreenTest extends MainTestBase {

    @Test
    public void unreadBadgeShowsNoneNumberOrCapped() throws Exception {
        // Two accounts: other writes the comments, and token owns the topic whose notifications
        // the badges count.
        String other = signIn("13606060621");
        String token = signInWithProfile("13606060622");
        // main(-1) passes -1 as the tab to MainActivity.start, and the profile badge stays GONE
        // while nothing is unread.
        Activity main = main(-1).get();
        tap(main, "我的");
        assertEquals(View.GONE, main.findViewById(R.id.tv_unread_count).getVisibility());

        // Another user comments on this user's topic: each comment is an unread notification.
        String topic = JsonParser.parseString(call("POST", "/api/v1/topics", token, "content", "<div>未读消息计数</div>"))
                .getAsJsonObject().get("token").getAsString();
        // One hundred comments go past the 99 cap; at i == 4 exactly five exist, so every badge
        // must read 5 at that point.
        for (int i = 0; i < 100; i++) {
            call("POST", "/api/v1/topics/" + topic + "/comments", other, "body", "评论" + i);
            if (i == 4) {
                tap(main, "我的");
                badge(main, R.id.tv_unread_count, "5");
                tap(main, "广场");
                badge(main, R.id.tv_notification_count, "5");
                tap(main, "自选");
                badge(main, R.id.tv_portfolioName, "5");
                // On the portfolio tab the count appears in the joined header texts, right after
                // 通知.
                assertTrue(texts(main).contains("管理 | 自选 | 搜索 | 通知 | 5 | "));
            }
        }
        // Deleting the topic leaves its 100 notifications unread, so the badge then shows the
        // capped 99+.
        call("DELETE", "/api/v1/topics/" + topic, token);
        tap(main, "我的");
        badge(main, R.id.tv_unread_count, "99+");
        // The notification row on the profile tab opens the message centre.
        main.findViewById(R.id.rl_notification).performClick();
        next(NotificationActivity.class);
    }

    /**
     * Holds until the view with this id is shown and reads exactly this text; a hidden badge or a
     * different count keeps the condition false.
     */
    private static void badge(Activity main, int id, String count) {
        TextView badge = main.findViewById(id);
        waitFor(() -> badge.isShown() && badge.getText().toString().equals(count));
    }

    @Test
    public void backTwiceWithinOneAndHalfSecondsLeaves() throws Exception {
        MainActivity main = main(-1).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (onKeyDown returns true) and only shows the toast, starting
        // nothing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // A second press inside the window starts the home screen, seen as an intent with
        // CATEGORY_HOME.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));

        // Later than 1.5 s after the toast, a press only shows it again.
        Thread.sleep(1600);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Two toasts in all, from the first press and this one; the press that went home added
        // none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(next());
        assertFalse(main.isFinishing());
    }

    @Test
    public void linksAndExtrasOpenCompanyOrSelectTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cbs://app/company?code=600519"));
        // The link must resolve to MainActivity through the manifest, so the intent given to the
        // controller is one the system would deliver.
        assertEquals(MainActivity.class.getName(),
                CBSApplication.getInstance().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        // setup() runs the screen up to resumed, and a link with a code starts the company screen
        // at once with that code as extra.
        assertEquals("600519", next(CompanyDetailActivity.class).getStringExtra("code"));
        ViewPager tabs = controller.get().findViewById(R.id.view_pager);

        // The running screen takes the next ones (singleTask).
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cbs://app/company")));
        // A company link without a code starts nothing.
        assertNull(next());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cbs://app/portfolio")));
        idle();
        assertEquals(2, tabs.getCurrentItem());
        controller.newIntent(new Intent(CBSApplication.getInstance(), MainActivity.class).putExtra("company_code", "00700"));
        // The company_code extra opens the company screen just as the link's code does.
        assertEquals("00700", next(CompanyDetailActivity.class).getStringExtra("code"));
        MainActivity.start(controller.get(), 3);
        // The intent MainActivity.start builds for tab 3 is read back and delivered to the running
        // screen, which moves the pager to index 3.
        controller.newIntent(next(MainActivity.class));
        assertEquals(3, tabs.getCurrentItem());
    }

    @Test
    public void expiredSignInOpensSignInAndProfileSignsOut() throws Exception {
        String token = signInWithProfile("13900000003");
        Activity main = main(3).get();
        // main(3) opens on the profile tab; 专业会员 shows once the member profile has loaded.
        waitFor(() -> texts(main).contains("专业会员"));
        // The session ends elsewhere; the profile tab's next calls (profile, orders, notifications) answer 401.
        call("POST", "/api/v1/auth/logout", token);
        // Leaving 我的 and coming back makes the tab load again, now with a token the server has
        // ended.
        tap(main, "首页");
        tap(main, "我的");
        assertEquals("登录过期", next(AuthActivity.class).getStringExtra("from"));
        // Each call that got 401 starts it again: those starts reach the one on top instead of stacking more.
        for (Intent again = next(); again != null; again = next())
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, main.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
        // After the 401 answers the local session is gone and the tab shows its guest entry.
        assertFalse(GlobalStorageManager.getInstance().isLoggedIn());
        assertTrue(texts(main).contains("登录 / 注册"));
    }

    @Test
    public void newerVersionOffersDownloadSameVersionSaysNothing() {
        Activity current = main(-1).get();
        // Waiting for home data, then idling, lets startup work settle so the missing dialog means
        // the version matched.
        waitFor(() -> texts(current).contains("贵州茅台"));
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Lowering the installed versionName to 2.6.0 makes the server's 2.6.5 build newer, so a
        // fresh main screen offers it.
        shadowOf(current.getPackageManager()).getInternalMutablePackageInfo(current.getPackageName()).versionName = "2.6.0";
        Activity older = main(-1).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts the download from the activity that owns the dialog, so the
        // intent is read from its shadow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(older).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/downloads/cbs-2.6.5.apk", download.getDataString());
    }

    @Test
    public void pushClickOpensMainThenCompanyOrCategory() {
        // next() gives the latest start first: the screen on top of MainActivity.
        assertTrue(push("{\"extra\":{\"company_code\":\"600519\"}}").isFinishing());
        // The push screen finishes itself after starting MainActivity and, above it, the company
        // screen built from extra.company_code.
        assertEquals("600519", next(CompanyDetailActivity.class).getStringExtra("code"));
        next(MainActivity.class);

        push("{\"extra\":{\"category\":\"topic_comment\"}}");
        // A category extra opens that category's list with the category passed on as type.
        assertEquals("topic_comment", next(NotificationCategoryListActivity.class).getStringExtra("type"));
        next(MainActivity.class);

        push("{\"display_type\":\"notification\"}");
        // Without an extra, only MainActivity starts, on tab 0, and nothing follows it.
        assertEquals(0, next(MainActivity.class).getIntExtra("tab", -1));
        assertNull(next());
    }

    /**
     * Sets up PushReceiveActivity with the raw JSON as its body extra and returns it so callers
     * can check that it finished.
     */
    private static Activity push(String body) {
        return Robolectric.buildActivity(PushReceiveActivity.class, new Intent().putExtra("body", body)).setup().get();
    }
}
