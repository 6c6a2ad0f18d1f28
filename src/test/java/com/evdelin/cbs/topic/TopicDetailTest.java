/*
 * Tests the topic detail screen opened by token, with topics and answers created on the stub
 * server through call and topic. While the like buttons are tapped, the test registers itself on
 * EventBus and collects the values of key-8 events in synced, so each like toggle is checked
 * against the TopicBean the screen posts. It also covers both answer entries, deleting through the
 * action dialog, the server's message when a deleted topic is reopened, and the sign-in prompts
 * shown to a signed-out user.
 */
package com.evdelin.cbs.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.TopicBean;
import com.evdelin.cbs.event.IntObjectPair;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.topics.TopicDetailActivity;
import com.evdelin.cbs.modules.topics.TopicEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A topic's detail as TopicDetailActivity.start opens it by token: its comments, like, answer, delete. */
public class TopicDetailTest extends TopicTestBase {
    /**
     * Holds the value of each key-8 event in the order posted. It only fills while the test is
     * registered between the like taps.
     */
    private final List<Object> synced = new ArrayList<>();

    @Subscribe
    public void onEvent(IntObjectPair pair) {
        // Events with other keys are ignored, so only the like broadcasts are counted.
        if (pair.getKey() == 8)
            synced.add(pair.getValue());
    }

    /**
     * Starts the screen from the shared host and builds it from the recorded intent, consuming
     * that start.
     */
    private static TopicDetailActivity open(String token) {
        TopicDetailActivity.Starter.start(host(), token, null);
        return Robolectric.buildActivity(TopicDetailActivity.class, next(TopicDetailActivity.class)).setup().get();
    }

    @Test
    public void theTopicWithItsCommentsIsLikedAnsweredAndDeletedByItsWriter() throws Exception {
        // token's user writes the topic and deletes it later; other only answers it through the
        // server.
        String other = signIn("13612120021");
        String token = signInWithProfile("13612120022");
        String topic = topic(token, "详情页测试帖子内容");
        call("POST", "/api/v1/topics/" + topic + "/comments", other, "body", "详情页的一条回答");
        TopicDetailActivity detail = open(topic);
        waitFor(() -> texts(detail).contains("详情页测试帖子内容"));
        assertTrue(texts(detail), texts(detail).contains("详情页的一条回答"));

        EventBus.getDefault().register(this);
        // The first tap likes the topic: the count shows 1 and the event carries likes_count 1.
        // The second tap unlikes it, and the second event carries 0.
        detail.findViewById(R.id.bottom_like_layout).performClick();
        waitFor(() -> ((TextView) detail.findViewById(R.id.like_count)).getText().toString().equals("1"));
        assertEquals(1, ((TopicBean) synced.get(0)).getLikes_count());
        detail.findViewById(R.id.bottom_like_layout).performClick();
        waitFor(() -> synced.size() == 2);
        assertEquals(0, ((TopicBean) synced.get(1)).getLikes_count());
        EventBus.getDefault().unregister(this);

        // Both answer entries open the editor with the topic's token, that is, as a reply.
        detail.findViewById(R.id.tv_new_comment).performClick();
        assertEquals(topic, next(TopicEditActivity.class).getStringExtra("token"));
        detail.findViewById(R.id.bottom_comment_layout).performClick();
        assertEquals(topic, next(TopicEditActivity.class).getStringExtra("token"));

        // The second item of the action dialog deletes the topic; the screen then finishes and
        // shows "删除成功".
        detail.findViewById(R.id.action).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_second).performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The deleted topic opened again: the server's answer is told.
        open(topic);
        waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signedOutLikeAndAnswerAskForSignIn() {
        // Signed out, a like or an answer starts the sign-in screen. Its "from" extra names the
        // entry that asked.
        TopicDetailActivity detail = open("t-second");
        waitFor(() -> texts(detail).contains("哪个更值得长期持有"));
        detail.findViewById(R.id.bottom_like_layout).performClick();
        assertEquals("话题详情-点赞", next(AuthActivity.class).getStringExtra("from"));
        detail.findViewById(R.id.tv_new_comment).performClick();
        assertEquals("话题详情-提问", next(AuthActivity.class).getStringExtra("from"));
    }
}
