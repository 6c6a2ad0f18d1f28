/*
 * Tests the topic editor, both for a new topic (null token) and for a reply. It drives the text
 * field and the publish button, then checks titles, dialogs, toasts, the request body the stub
 * server recorded, and the EventBus events the editor posts. While registered, the test collects
 * every event in events: a published topic posts key 9 with its TopicBean, and a reply posts key
 * 7. It also covers company tags inserted with "$" through SearchActivity, the minimum length
 * counted outside tags, drafts kept or dropped on back, and a reply to a topic deleted in the
 * meantime.
 */
package com.evdelin.cbs.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.TopicBean;
import com.evdelin.cbs.event.IntObjectPair;
import com.evdelin.cbs.modules.search.activity.SearchActivity;
import com.evdelin.cbs.modules.topics.TopicEditActivity;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The editor as TopicEditActivity.start opens it: a new topic (no token) or a reply. */
public class TopicEditTest extends TopicTestBase {
    /**
     * Every IntObjectPair posted while the test is registered, in order; it is read only after
     * publishing.
     */
    private final List<IntObjectPair> events = new ArrayList<>();

    @Subscribe
    public void onEvent(IntObjectPair pair) {
        events.add(pair);
    }

    private static TopicEditActivity open(String token) {
        TopicEditActivity.Companion.start(host(), token, null);
        return Robolectric.buildActivity(TopicEditActivity.class, next(TopicEditActivity.class)).setup().get();
    }

    private static EditText field(Activity edit) {
        return edit.findViewById(R.id.et_content);
    }

    /**
     * After the idle the answer may still be pending, so callers wait for the screen to finish or
     * for a toast.
     */
    private static void publish(Activity edit, String text) {
        field(edit).setText(text);
        edit.findViewById(R.id.tv_publish).performClick();
        idle();
    }

    @Test
    public void dollarTagsACompanyFromSearchItsDollarRemovesItAndTheTopicIsPublishedOrKeptAsDraft() throws Exception {
        // The "$" flow goes through SearchActivity, which searches the company table.
        waitForCompanyTable();
        String token = signInWithProfile("13612120031");
        TopicEditActivity edit = open(null);
        assertEquals("发表话题", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        field(edit).setText("关注");
        // Typing "$" starts SearchActivity for a result. The test builds that screen, picks a row,
        // and passes its result back with receiveResult, which inserts "$贵州茅台(600519)$" after
        // "关注".
        field(edit).getText().append("$");
        Intent pick = next(SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("茅台");
        idle();
        RecyclerView rows = ((CbsRefreshRecyclerView) search.findViewById(R.id.rv_search_company)).getRecyclerView();
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.cl_search_company) != null);
        rows.getChildAt(0).findViewById(R.id.cl_search_company).performClick();
        shadowOf(edit).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("关注$贵州茅台(600519)$", field(edit).getText().toString());
        int end = field(edit).length();
        // Deleting the last character, the tag's closing "$", removes the whole tag and leaves
        // "关注".
        field(edit).getText().delete(end - 1, end);
        assertEquals("关注", field(edit).getText().toString());

        EventBus.getDefault().register(this);
        publish(edit, "长期持有的好公司值得关注");
        waitFor(edit::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The stub server recorded the published text as the URL-encoded form field content.
        assertEquals("content=%3Cdiv%3E%E9%95%BF%E6%9C%9F%E6%8C%81%E6%9C%89%E7%9A%84%E5%A5%BD%E5%85%AC%E5%8F%B8%E5%80%BC%E5%BE%97%E5%85%B3%E6%B3%A8%3C%2Fdiv%3E",
                request("/api/v1/topics").getBody().readUtf8());
        assertEquals(9, events.get(0).getKey());
        // The key-9 event's TopicBean gives the new topic's token; deleting it keeps the square's
        // lists in other tests as they expect.
        call("DELETE", "/api/v1/topics/" + ((TopicBean) events.get(0).getValue()).getToken(), token);

        // Leaving with text offers a draft: kept, it comes back; not kept, it is gone.
        TopicEditActivity draft = open(null);
        field(draft).setText("草稿内容一二三");
        // Leaving with text opens a dialog. ll_first keeps the draft, so the next editor starts
        // with it; ll_second drops it, so the next one starts empty.
        draft.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_first).performClick();
        assertTrue(draft.isFinishing());
        TopicEditActivity again = open(null);
        assertEquals("草稿内容一二三", field(again).getText().toString());
        again.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_second).performClick();
        assertEquals("", field(open(null)).getText().toString());
    }

    @Test
    public void fewerThanSixCharactersOutsideCompanyTagsAreRefused() throws Exception {
        signInWithProfile("13612120032");
        TopicEditActivity edit = open(null);
        // Each text is refused: "hi" has 2 characters; "关注" is left outside the tag, also 2;
        // "a$b$" is left outside the tag, which is 4.
        for (String text : new String[]{"hi", "关注$贵州茅台(600519)$", "$贵州茅台(600519)$a$b$"}) {
            // Resetting before each attempt makes the assertion check the toast from that attempt.
            ShadowToast.reset();
            publish(edit, text);
            assertEquals(text, "至少输入6个字符", ShadowToast.getTextOfLatestToast());
        }
        // A refused text keeps the editor open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aReplyIsPostedAndAReplyToADeletedTopicShowsTheServersAnswer() throws Exception {
        String token = signInWithProfile("13612120033");
        String topic = topic(token, "等待回答的帖子");
        TopicEditActivity reply = open(topic);
        // With a token the editor is titled "发表回答". The reply posts key 7 with the topic's token.
        assertEquals("发表回答", ((TextView) reply.findViewById(R.id.tv_title)).getText().toString());
        EventBus.getDefault().register(this);
        publish(reply, "这是一条测试回答");
        waitFor(reply::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(7, events.get(0).getKey());
        assertEquals(topic, ((TopicBean) events.get(0).getValue()).getToken());

        TopicEditActivity late = open(topic);
        // The topic is deleted after the editor opens, so the server refuses the reply.
        call("DELETE", "/api/v1/topics/" + topic, token);
        field(late).setText("这是一条迟到的回答");
        late.findViewById(R.id.tv_publish).performClick();
        // Runs the pending fragment transactions so the loading view is already showing when it is
        // checked.
        late.getSupportFragmentManager().executePendingTransactions();
        assertTrue(loading(late));
        waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(late.isFinishing());
        // After the server's message the editor stays open and the loading view is gone.
        assertFalse(loading(late));
    }
}
