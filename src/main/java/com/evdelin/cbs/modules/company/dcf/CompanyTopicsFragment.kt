/*
 * Shows one company's topics in a paged list and keeps that list in step with topic changes made
 * on other screens. onActivityCreated reads the arguments and calls loadTopics, which builds the
 * adapter and asks TopicPresenter for page 1. Results come back through handleMessage as codes 195
 * and 196, which fill the shared topics list that the adapter draws from. EventBus events,
 * received between onCreate and onDestroy, patch likes, comments, additions and removals into that
 * same list. mTopicLogic is lateinit and set in init, so init has to have run before loadTopics
 * uses it.
 */
package com.evdelin.cbs.modules.company.dcf

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.adapter.CompanyDetailAdapter
import com.evdelin.cbs.modules.topics.TopicDetailActivity
import com.evdelin.cbs.modules.topics.TopicEditActivity
import com.evdelin.cbs.modules.topics.TwoActionDialog
import com.evdelin.cbs.modules.topics.detail2.TopicPresenter
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener
import app.fragment.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompanyTopicsFragment : BaseFragment() {
    private var rootView: View? = null
    private lateinit var recyclerContent: CbsRefreshRecyclerView

    private lateinit var mCompany: Company
    private lateinit var totalScore: String
    private var adapter: CompanyDetailAdapter? = null
    private lateinit var mTopicLogic: TopicPresenter

    /**
     * Holds the next page to request. It starts at 1, loadTopics resets it to 1, and each
     * successful load sets it to next_page, or to -1 when the response has none.
     */
    private var page = 1
    /**
     * The adapter gets this same list, so any change to it followed by notifyDataSetChanged shows
     * up on screen.
     */
    private val topics = ArrayList<TopicBean>()

    companion object {
        // Stores the company as a Serializable and the score as a string under "company" and
        // "score", the keys that onActivityCreated reads back.
        fun newInstance(company: Company, totalScore: String): CompanyTopicsFragment {
            val fragment = CompanyTopicsFragment()
            val args = Bundle()
            args.putSerializable("company", company)
            args.putString("score", totalScore)
            fragment.arguments = args
            return fragment
        }
    }

    override fun handleMessage(message: Message?): Boolean {
        when (message?.what) {
            // topics loaded
            195 -> {
                // Drops the result once the fragment has no activity, since the list and views may
                // no longer be shown.
                if (activity == null) return false
                mTopicLogic.topicsUI?.let { responseBean ->
                    if (page == 1) {
                        // Page 1 replaces the list, so a reload does not duplicate rows; any later
                        // page is appended.
                        topics.clear()
                    }
                    responseBean.topics?.let { topics.addAll(it) }
                    adapter?.notifyDataSetChanged()
                    responseBean.ui?.let {
                        // Example: current_page 1, total_pages 3, next_page 2 gives page 2 and
                        // passes true to setRefreshCompleted; current_page 3, total_pages 3,
                        // next_page null gives page -1 and passes false.
                        page = it.next_page ?: -1
                        // set 是否可以加载更多
                        recyclerContent.setRefreshCompleted(!(it.next_page == null || it.current_page == it.total_pages))
                    }
                }
            }

            // loading topics failed
            196 -> {
                if (activity == null) return false
                // page is left unchanged on failure, so the next load-more asks for the same page
                // again.
                recyclerContent.setRefreshCompleted(true)
                mTopicLogic.somethingWrong?.let { showToast(it.message) }
            }
        }
        return super.handleMessage(message)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws when "company" is absent, so the fragment has to be created through
        // newInstance. A missing score becomes an empty string.
        mCompany = arguments?.getSerializable("company") as Company
        totalScore = arguments?.getString("score") ?: ""
        loadTopics()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving while the
        // view is torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and kept, so recyclerContent and its layout manager are bound
        // only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_company_topic, null)
            rootView?.let {
                recyclerContent = it.findViewById(R.id.recycler_content)
                recyclerContent.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            }
        }
        return rootView
    }

    override  fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Key 8 copies like state into every topic with the same token. Key 7 acts only when the event
     * topic carries at least one comment; it appends the first comment and raises the count by
     * one. Key 9 puts the new topic at the top. Key 6 carries a token string and removes the first
     * match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventObj: IntObjectPair) {
        // 8: like changed, 7: comment added, 9: topic added, 6: topic removed
        if (eventObj.key == 8) {
            (eventObj.value as? TopicBean)?.let {iterator->
                topics.forEach {
                    if (it.token == iterator.token) {
                        it.likes_count = iterator.likes_count
                        it.is_liking = iterator.is_liking
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        } else if (eventObj.key == 7) {
            (eventObj.value as? TopicBean)?.let {iterator ->
                topics.firstOrNull { it.token == iterator.token }?.let {
                    iterator.comments?.firstOrNull()?.let { topicComment ->
                        it.comments_count += 1
                        it.comments?.add(topicComment)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        } else if (eventObj.key == 9) {
            (eventObj.value as? TopicBean)?.let {
                topics.add(0, it)
                adapter?.notifyDataSetChanged()
            }
        } else if (eventObj.key == 6) {
            (eventObj.value as? String)?.let { token->
                topics.forEachIndexed { index, topicBean ->
                    if (topicBean.token == token) {
                        topics.removeAt(index)
                        adapter?.notifyDataSetChanged()
                        // Leaves onEvent right after the removal, so forEachIndexed does not go on
                        // over the shortened list.
                        return
                    }
                }
            }
        }
    }

    private fun setupAdapter() {
        // When detached, adapter stays null, and the later adapter?.notifyDataSetChanged calls do
        // nothing.
        if (activity == null) return
        adapter = CompanyDetailAdapter(
                activity!!,
                mCompany,
                totalScore,
                topics,
                { index ->
                    topics[index].token?.let { TopicDetailActivity.start(activity!!, it, topics[index]) }
                },
                { index ->
                    fragmentManager?.let {
                        TwoActionDialog.show(it, null, null, "删除") {
                            // The token is read when the dialog action fires, and the topic is
                            // removed only after the presenter reports success.
                            topics[index].token?.let { token ->
                                mTopicLogic.removeTopic(token) { success, error ->
                                    if (success) {
                                        // Looks the topic up by token, since the list may have
                                        // shifted since the dialog opened through events or paging.
                                        val position = topics.indexOfFirst { it.token == token }
                                        if (position >= 0) {
                                            topics.removeAt(position)
                                        }
                                        adapter?.notifyDataSetChanged()
                                    } else {
                                        error?.let { showToast(it.message) }
                                    }
                                }
                            }
                        }
                    }
                },
                { index ->
                    if (!GlobalStorageManager.getInstance().isLoggedIn()) {
                        // Users who are not logged in go to the login screen with a source label,
                        // and the answer screen is not opened.
                        AuthActivity.start2(activity!!, 1, "公司详情页-回答")
                    } else {
                        topics[index].token?.let {
                            TopicEditActivity.start(activity!!, it, null)
                        }
                    }
                },
                { index ->
                    if (!GlobalStorageManager.getInstance().isLoggedIn()) {
                        AuthActivity.start2(activity!!, 1, "公司详情页-点赞")
                    } else {
                        topics[index].token?.let { token ->
                            if (topics[index].is_liking == true) {
                                mTopicLogic.unlikeTopic(token) { response, topic, error ->
                                    if (response) {
                                        // Copies the server's state; a missing topic in the reply
                                        // falls back to not liked and zero likes.
                                        topics[index].is_liking = topic?.is_liking ?: false
                                        topics[index].likes_count = topic?.likes_count ?: 0
                                        adapter?.notifyDataSetChanged()
                                        // Posts key 8 so other screens showing this topic update
                                        // their like state too.
                                        eventBus.post(IntObjectPair(8, topic))
                                    } else {
                                        error?.let {showToast(it.message)}
                                    }
                                }
                            } else {
                                mTopicLogic.likeTopic(token) { response, topic, error ->
                                    if (response) {
                                        topics[index].is_liking = topic?.is_liking ?: false
                                        topics[index].likes_count = topic?.likes_count ?: 0
                                        adapter?.notifyDataSetChanged()
                                        eventBus.post(IntObjectPair(8, topic))
                                    } else {
                                        error?.let {showToast(it.message)}
                                    }
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * Must run after mCompany is set and recyclerContent is inflated, because it uses both right
     * away.
     */
    private fun loadTopics() {
        setupAdapter()
        recyclerContent.adapter = adapter
        page = 1
        // The result arrives later through handleMessage as 195 or 196.
        mTopicLogic.loadTopicsByCode(mCompany.code, page)
        // Each load-more request uses whatever page the last successful load stored.
        recyclerContent.setOnLoadMoreListener(object : HTLoadMoreListener {
            override fun onLoadMore() {
                // 开始加载下一页
                mTopicLogic.loadTopicsByCode(mCompany.code, page)
            }
        })
    }

    override fun init() {
        super.init()
        // Handing mHandler to the presenter is how its load results reach handleMessage.
        mTopicLogic = TopicPresenter(activity!!, mHandler)
    }
}
