/*
 * Shows one topic as a vertical list and lets the user comment on it, like or unlike it, or delete
 * it. The topic comes either as a serialized intent extra, shown at once, or is fetched by token
 * through TopicPresenter, which answers on the activity's handler with message 205 for a loaded
 * topic or 206 for an error. Each showTopic call stores the topic and builds a new
 * TopicDetailAdapter wired with delete, comment and like callbacks. The activity is subscribed to
 * EventBus from onCreate until onDestroy; some IntObjectPair keys make it reload, and like results
 * are broadcast with key 8.
 */
package com.evdelin.cbs.modules.topics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.topics.detail.TopicDetailAdapter
import com.evdelin.cbs.modules.topics.detail2.TopicPresenter
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.util.showToast
import com.evdelin.framework.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicDetailActivity : BaseCbsActivity() {

    private lateinit var mAdapter: TopicDetailAdapter
    private lateinit var recyclerContent: RecyclerView
    private lateinit var tvNewComment: TextView

    private lateinit var mTopicLogic: TopicPresenter
    private var topic: TopicBean? = null

    /**
     * mTopicLogic is lateinit, so this has to run before bindTopic uses it from onCreate.
     */
    override fun onPreInit() {
        mTopicLogic = TopicPresenter(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        inflateContent(R.layout.activity_topic_detail)

        recyclerContent = findViewById(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        tvNewComment = findViewById(R.id.tv_new_comment)
        tvNewComment.setRoundBackground(DensityUtils.dp(45), 0, 0, resources.getColor(R.color.comment_button_bg))

        titleBar.setTitle("正文")

        bindTopic()
    }

    /**
     * When the intent carries both a token and a topic, the extra is shown first and then replaced
     * once the presenter posts 205. Each call also sets the comment button's listener again.
     */
    private fun bindTopic() {
        val token: String? = intent.getStringExtra("token")
        if (token != null) {
            mTopicLogic.loadTopic(token)
        }
        val p: TopicBean? = intent.getSerializableExtra("topic") as? TopicBean
        if (p != null) {
            showTopic(p)
        }
        // Reads the topic field at click time, so a click does nothing until showTopic has run
        // with a topic that has a token.
        tvNewComment.setOnClickListener {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                topic?.let {
                    it.token?.let { token ->
                        TopicEditActivity.start(this, token, null)
                    }
                }
            } else {
                AuthActivity.start2(this, 1, "话题详情-提问")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The message is always passed on to the base class, whether or not it was handled here.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            205 -> {
                mTopicLogic.topic?.let {
                    showTopic(it)
                }
            }
            206 -> {
                mTopicLogic.somethingWrong?.let {
                    showToast(it.message)
                }
            }
        }
        return super.handleMessage(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventObj: IntObjectPair) {
        // Keys 0, 1 and 7 all trigger a reload from the intent's token and extra. Key 8, which
        // this activity posts after a like, is not in this list, so its own broadcasts cause no
        // reload.
        if (eventObj.key == 0 || eventObj.key == 1) {
            bindTopic()
        } else if (eventObj.key == 7) {
            bindTopic()
        }
    }

    private fun showTopic(p: TopicBean) {
        topic = p

        // The three lambdas are passed by position as delete, comment and like handlers, so their
        // order must match TopicDetailAdapter's constructor.
        mAdapter = TopicDetailAdapter(this, p, {
            // Confirms before deleting. On success the screen closes, since the topic no longer
            // exists.
            TwoActionDialog.show(supportFragmentManager, null, null, "删除") {
                p.token?.let { token ->
                    mTopicLogic.removeTopic(token) { success, e ->
                        if (success) {
                            showToast("删除成功")
                            finish()
                        } else {
                            e?.let { it1 ->
                                showToast(it1.message)
                            }
                        }
                    }
                }
            }
        }, {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                p.token?.let { token ->
                    TopicEditActivity.start(this, token, null)
                }
            } else {
                AuthActivity.start2(this, 1, "话题详情-提问")
            }
        }, {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                p.token?.let { token ->
                    // The request depends on whether the topic is currently liked
                    if (p.is_liking) {
                        mTopicLogic.unlikeTopic(token) { success, topic2, e ->
                            if (success) {
                                // The server's copy replaces the local state; a null result resets
                                // it to not liked with 0 likes. For example, unliking a topic with
                                // 3 likes that returns false and 2 shows 2, and topic2 is then
                                // posted with key 8.
                                p.is_liking = topic2?.is_liking ?: false
                                p.likes_count = topic2?.likes_count ?: 0
                                mAdapter.notifyDataSetChanged()
                                eventBus.post(IntObjectPair(8, topic2))
                            } else {
                                e?.let { showToast(it.message) }
                            }
                        }
                    } else {
                        mTopicLogic.likeTopic(token) { success, topic3, e ->
                            if (success) {
                                p.is_liking = topic3?.is_liking ?: false
                                p.likes_count = topic3?.likes_count ?: 0
                                mAdapter.notifyDataSetChanged()
                                eventBus.post(IntObjectPair(8, topic3))
                            } else {
                                e?.let { showToast(it.message) }
                            }
                        }
                    }
                }
            } else {
                AuthActivity.start2(this, 1, "话题详情-点赞")
            }
        })
        recyclerContent.adapter = mAdapter
    }

    companion object Starter {
        /**
         * bean may be null, in which case the screen relies only on loading by token.
         */
        fun start(context: Context, token: String, bean: TopicBean?) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("token", token)
            intent.putExtra("topic", bean)
            context.startActivity(intent)
        }
    }
}
