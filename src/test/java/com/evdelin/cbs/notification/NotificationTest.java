/*
 * Builds the message centre from the intent a host activity starts, reads its category rows, and
 * opens category lists from the intents those rows start. Another account reacts to a topic over
 * plain HTTP before 13900000001 signs in, so the centre loads those reactions as unread. Opening a
 * list is recorded with a PATCH on its category, and resuming the centre shows that category with
 * no count. A second test covers system notifications turned off and lists started with no type or
 * an unknown one.
 */
package com.evdelin.cbs.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.modules.notification.view.NotificationActivity;
import com.evdelin.cbs.modules.notification.view.NotificationCategoryListActivity;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The message centre and the list of one category. */
public class NotificationTest extends AppTestBase {

    /** Another user comments on and likes a topic of 13900000001, straight through the server. */
    private static void othersReact() throws Exception {
        // A second account posts a comment and an upvote on topic t-second; each array pair is a
        // path suffix and its form body, empty for the upvote.
        String other = signIn("13700000001");
        OkHttpClient http = new OkHttpClient();
        MediaType form = MediaType.parse("application/x-www-form-urlencoded");
        for (String[] r : new String[][]{{"comments", "body=%E8%AF%B4%E5%BE%97%E5%A5%BD"}, {"upvote", ""}})
            http.newCall(new Request.Builder().url(server.url() + "/api/v1/topics/t-second/" + r[0]).header("Authorization", other)
                    .post(RequestBody.create(form, r[1])).build()).execute().close();
    }

    private static ActivityController<NotificationActivity> openCentre() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationActivity.Companion.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Null when start() launches nothing, as happens in the first test before anyone signs in.
        return started == null ? null : Robolectric.buildActivity(NotificationActivity.class, started).setup();
    }

    /** The category rows: title, content, unread count (or "" when hidden). */
    private static String row(Activity a, int i) {
        // Rows sit at even child indexes of ll_content, so row i is child 2*i and the children
        // between them are skipped.
        View v = ((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(2 * i);
        TextView count = v.findViewById(R.id.tv_count);
        return ((TextView) v.findViewById(R.id.tv_title)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_content)).getText()
                + "|" + (count.getVisibility() == View.VISIBLE ? count.getText() : "");
    }

    private static RecyclerView list(Activity a) {
        // The refresh widget wraps the RecyclerView whose children are the laid-out list items.
        return ((CbsRefreshRecyclerView) a.findViewById(R.id.recycler_content)).getRecyclerView();
    }

    @Test
    public void theCategoriesShowTheirLatestAndUnreadAndOpenTheirListWhichMarksThemRead() throws Exception {
        assertNull(openCentre());
        othersReact();
        signIn("13900000001");
        ActivityController<NotificationActivity> centre = openCentre();
        NotificationActivity a = centre.get();
        // Seven children: four category rows and the three views between them.
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.ll_content)).getChildCount() == 7);
        assertEquals("财报发布通知|美的集团 发布了 2019 年年报|2", row(a, 0));
        // The comment and the like from othersReact each show as one unread in their category.
        assertEquals("评论我的|说得好|1", row(a, 1));
        assertEquals("赞我的|长线老张 赞了你的帖子|1", row(a, 2));
        assertEquals("灯号变换|腾讯控股 的灯号由 观望 变为 中等|1", row(a, 3));
        View first = ((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(0);
        // The first row's icon is checked by its source drawable, and its time by its date prefix.
        assertEquals(R.drawable.ic_cbs_income_statement, shadowOf(((ImageView) first.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) first.findViewById(R.id.tv_time)).getText().toString().startsWith("2020-04-30"));
        // rl_open stays hidden while system notifications are enabled.
        assertEquals(View.GONE, a.findViewById(R.id.rl_open).getVisibility());

        first.performClick();
        Intent sheets = shadowOf(a).getNextStartedActivity();
        assertEquals("company_al_sheet_updated", sheets.getStringExtra("type"));
        NotificationCategoryListActivity list = Robolectric.buildActivity(NotificationCategoryListActivity.class, sheets).setup().get();
        waitFor(() -> list(list).getChildCount() == 2);
        String seen = texts(list);
        assertTrue(seen, seen.startsWith("财报发布通知 | ") && seen.contains("| 美的集团 发布了 2019 年年报 |") && seen.contains("| 贵州茅台 发布了"));
        // The list's fetch and a PATCH on the same category path are both recorded by the server.
        assertEquals("/api/v1/notification_categories/company_al_sheet_updated", request("/api/v1/notification_categories/company").getPath());
        assertEquals("PATCH", request("/api/v1/notification_categories/company_al_sheet_updated").getMethod());
        // Clicking the second item's content opens the company with code 600519.
        list(list).getChildAt(1).findViewById(R.id.tv_content).performClick();
        assertEquals("600519", shadowOf(list).getNextStartedActivity().getStringExtra("code"));

        // Back in the centre: read, and the comment list opens the topic.
        centre.pause().resume();
        // After resume the first row's count is hidden, which the row helper reports as an empty
        // last field.
        waitFor(() -> row(a, 0).equals("财报发布通知|美的集团 发布了 2019 年年报|"));
        ((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(2).performClick();
        // Child 2 is row 1, the comment category.
        NotificationCategoryListActivity comments = Robolectric.buildActivity(NotificationCategoryListActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> list(comments).getChildCount() == 1);
        seen = texts(comments);
        assertTrue(seen, seen.startsWith("评论我的 | 长线老张 评论了你的帖子 | ") && seen.contains("| 说得好 |"));
        // The comment item shows both the comment and the text of the topic it was made on.
        assertTrue(seen, seen.contains("| $腾讯控股(00700)$ 和 $苹果(AAPL)$ 哪个更值得长期持有？ |"));
        list(comments).getChildAt(0).performClick();
        // Clicking the item starts the topic screen with token t-second.
        assertEquals("t-second", shadowOf(comments).getNextStartedActivity().getStringExtra("token"));
    }

    @Test
    public void systemNotificationsOffShowTheRowThatOpensTheirSettingsAndNoTypeCloses() {
        NotificationManager nm = (NotificationManager) CBSApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off on the shadow NotificationManager before the centre
        // opens, so rl_open shows.
        shadowOf(nm).setNotificationsEnabled(false);
        signIn("13900000009");
        NotificationActivity a = openCentre().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_open).getVisibility());
        a.findViewById(R.id.tv_open).performClick();
        // tv_open starts the system's app notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());

        Activity noType = Robolectric.buildActivity(NotificationCategoryListActivity.class,
                new Intent(a, NotificationCategoryListActivity.class)).setup().get();
        // Without a type extra the list finishes at once.
        assertTrue(noType.isFinishing());
        Activity unknown = Robolectric.buildActivity(NotificationCategoryListActivity.class,
                NotificationCategoryListActivity.createIntent(a, "nothing")).setup().get();
        // An unknown type still loads, and the list ends in the reload view.
        waitFor(() -> texts(unknown).endsWith("点击屏幕，重新加载 | "));
    }
}
