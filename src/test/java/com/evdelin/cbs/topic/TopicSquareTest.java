/*
 * Tests the square tab of the main screen, whose list holds a banner item, the topics, and a
 * trailing load-more item. The topics are created on the stub server through call and topic and
 * deleted again at the end so other tests see their expected lists. open switches the main screen
 * to the tab, and confirmDelete goes through a row's action button and the dialog's second item.
 * The tests cover signed-out viewing and its sign-in prompts, paging and pull-to-refresh, likes,
 * answers and deletion of one's own topics, and a deletion answer that arrives after a new topic
 * has been placed ahead of the row.
 */
package com.evdelin.cbs.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.TopicBean;
import com.evdelin.cbs.event.IntObjectPair;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.modules.main.activity.MainActivity;
import com.evdelin.cbs.modules.topics.TopicDetailActivity;
import com.evdelin.cbs.modules.topics.TopicEditActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The square: topic banners, the topics with refresh and load-more, and each row's actions. */
public class TopicSquareTest extends TopicTestBase {

    private static MainActivity open() {
        MainActivity main = main(-1).get();
        tap(main, "广场");
        return main;
    }

    /**
     * The action button opens a dialog; its second item confirms the deletion.
     */
    private static void confirmDelete(View row) {
        row.findViewById(R.id.action).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_second).performClick();
    }

    @Test
    public void signedOutTheSquareShowsBannersAndTopicsWhoseLinksOpenAndActionsAskForSignIn() throws Exception {
        // The topic is written, liked and answered through the server with two tokens, so its row
        // has a like count of 1 and an answer line to show.
        String writer = elsewhere("13612120010"), reader = elsewhere("13612120009");
        String topic = topic(writer, "$贵州茅台(600519)$ 未登录时广场里的帖子");
        call("POST", "/api/v1/topics/" + topic + "/upvote", reader);
        call("POST", "/api/v1/topics/" + topic + "/comments", reader, "body", "未登录也能看到的回答");
        // The finally block deletes the topic even when an assertion fails.
        try {
            signedOutSquare(topic);
        } finally {
            call("DELETE", "/api/v1/topics/" + topic, writer);
        }
    }

    private void signedOutSquare(String topic) {
        MainActivity main = open();
        RecyclerView list = square(main);
        waitFor(() -> row(list, "未登录时广场里的帖子") != null);
        View first = row(list, "未登录时广场里的帖子");
        assertEquals("1", text(first, R.id.like_count));
        assertTrue(text(first, R.id.tv_comments).endsWith("：未登录也能看到的回答"));
        // The action button is hidden for this row.
        assertEquals(View.GONE, first.findViewById(R.id.action).getVisibility());

        // List item 0 holds the banners. The first banner opens the H5 screen at a path ending in
        // "/h5/activities/topics".
        ViewPager banners = list.getChildAt(0).findViewById(R.id.view_pager);
        ((ViewGroup) banners.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(next(CbsH5Activity.class).getStringExtra("key_intent_url").endsWith("/h5/activities/topics"));
        // The row's "$贵州茅台(600519)$" tag opens CompanyDetailActivity for 600519, and a tap
        // elsewhere on the row opens the topic's detail.
        tapTag(first.findViewById(R.id.content));
        assertEquals("600519", next(CompanyDetailActivity.class).getStringExtra("code"));
        first.performClick();
        assertEquals(topic, next(TopicDetailActivity.class).getStringExtra("token"));

        // Like, answer and new topic each start the sign-in screen, with a different "from" extra
        // for each.
        first.findViewById(R.id.like_layout).performClick();
        assertEquals("话题-点赞", next(AuthActivity.class).getStringExtra("from"));
        first.findViewById(R.id.new_comment_layout).performClick();
        assertEquals("话题-评论", next(AuthActivity.class).getStringExtra("from"));
        main.findViewById(R.id.iv_new_topic).performClick();
        assertEquals("广场-新建", next(AuthActivity.class).getStringExtra("from"));
    }

    @Test
    public void signedInTopicsPageRefreshAndOwnOnesAreLikedCommentedAndDeleted() throws Exception {
        String token = signInWithProfile("13612120011");
        List<String> mine = new ArrayList<>();
        try {
            // Twenty topics fill the first page: 1 banner item + 20 topics + 1 load-more item = 22
            // items.
            for (int i = 0; i < 20; i++)
                mine.add(topic(token, "广场分页测试第" + i + "帖"));
            MainActivity main = open();
            RecyclerView list = square(main);
            waitFor(() -> row(list, "广场分页测试第19帖") != null);
            assertEquals(1 + 20 + 1, list.getAdapter().getItemCount()); // banners, topics, load-more
            assertEquals("1", request("/api/v1/topics?").getRequestUrl().queryParameter("page"));
            // Scrolling to item 21, the load-more item, requests page 2.
            list.scrollToPosition(21);
            idle();
            assertEquals("2", request("/api/v1/topics?").getRequestUrl().queryParameter("page"));
            waitFor(() -> list.getAdapter().getItemCount() > 22);
            list.scrollToPosition(0);
            idle();
            View pull = (View) list.getParent();
            long t = SystemClock.uptimeMillis();
            // A press at y 10, moves to y 40 and then y 900, and a release pull the list's parent
            // down, which reloads page 1 and brings the list back to 22 items.
            int[] ys = {10, 40, 900, 900};
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < ys.length; i++)
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
            assertEquals("1", request("/api/v1/topics?").getRequestUrl().queryParameter("page"));
            waitFor(() -> list.getAdapter().getItemCount() == 22);

            View own = row(list, "广场分页测试第19帖");
            // A like shows "1", and a second tap shows "赞" again at zero.
            own.findViewById(R.id.like_layout).performClick();
            waitFor(() -> text(row(list, "第19帖"), R.id.like_count).equals("1"));
            row(list, "第19帖").findViewById(R.id.like_layout).performClick();
            waitFor(() -> text(row(list, "第19帖"), R.id.like_count).equals("赞"));
            row(list, "第19帖").findViewById(R.id.new_comment_layout).performClick();
            assertEquals(mine.get(19), next(TopicEditActivity.class).getStringExtra("token"));
            main.findViewById(R.id.iv_new_topic).performClick();
            // The new-topic button opens the editor with no token, while a row's answer button
            // passes that topic's token.
            assertNull(next(TopicEditActivity.class).getStringExtra("token"));

            confirmDelete(row(list, "第19帖"));
            // Only the deleted row goes; the row for 第18帖 stays.
            waitFor(() -> row(list, "第19帖") == null);
            assertNotNull(row(list, "第18帖"));
            call("GET", "/api/v1/topics/" + mine.get(18), token);
            // The deleted topic is removed from mine so the finally block does not delete it
            // twice.
            mine.remove(19);
        } finally {
            for (String m : mine)
                call("DELETE", "/api/v1/topics/" + m, token);
        }
    }

    @Test
    public void aDeletionAnsweredAfterANewTopicWasPrependedRemovesOnlyItsOwnRow() throws Exception {
        String token = signInWithProfile("13612120012");
        String older = topic(token, "较早的一个帖子"), newer = topic(token, "较新的一个帖子");
        MainActivity main = open();
        RecyclerView list = square(main);
        waitFor(() -> row(list, "较早的一个帖子") != null);
        confirmDelete(row(list, "较早的一个帖子"));
        // The editor publishes a topic before the deletion's answer is handled.
        String added = topic(token, "刚发布的帖子");
        EventBus.getDefault().post(new IntObjectPair(9, new Gson().fromJson(call("GET", "/api/v1/topics/" + added, token), TopicBean.class)));
        // Once the answer arrives, only the older topic's row goes; the newer topic and the added
        // topic both stay.
        waitFor(() -> row(list, "较早的一个帖子") == null);
        idle();
        assertNotNull(row(list, "较新的一个帖子"));
        assertNotNull(row(list, "刚发布的帖子"));
        call("DELETE", "/api/v1/topics/" + newer, token);
        call("DELETE", "/api/v1/topics/" + added, token);
    }
}
