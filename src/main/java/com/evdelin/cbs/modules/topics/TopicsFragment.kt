/*
 * Shows a refreshable, paged list of topics with a banner header, and keeps it in step with
 * changes made elsewhere in the app. Two presenters, created in init with the fragment's mHandler,
 * post their results back as message codes to handleMessage. There, 244 delivers banners, 193
 * delivers a page of topics and 194 reports a failure. Results are copied into the topics and
 * banners lists, which TopicsAdapter reads by reference. EventBus events edit those same lists in
 * place, and handler4 keeps the banner pager rotating every five seconds.
 */
package com.evdelin.cbs.modules.topics

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.fragment.BaseFragment
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Banner
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.main.banner.BannerLoader
import com.evdelin.cbs.modules.topics.detail.TopicsAdapter
import com.evdelin.cbs.modules.topics.detail2.TopicPresenter
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView
import com.evdelin.framework.widget.LoadingView
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 广场
 */
class TopicsFragment : BaseFragment() {

    /**
     * Cached so that onCreateView inflates the layout and builds the adapter only once; later
     * calls return the same view with its data intact.
     */
    private var rootView: View? = null
    private lateinit var loadingView: LoadingView
    private lateinit var recyclerContent: CbsRefreshRecyclerView
    private lateinit var ivNewTopic: ImageView
    /**
     * Shared with mAdapter by reference, so these lists are only ever mutated in place and then
     * followed by notifyDataSetChanged, never reassigned.
     */
    private val topics = ArrayList<TopicBean>()
    private val banners = ArrayList<Banner>()
    private lateinit var mTopicsLogic: TopicPresenter
    private lateinit var mBannerLogic: BannerLoader
    private lateinit var mAdapter: TopicsAdapter

    /**
     * Next page to request. A value of 1 makes the next topics result replace the list instead of
     * appending; it becomes -1 when the server returns no next_page.
     */
    private var page = 1

    // Advances the banner pager every 5 seconds
    private val handler4 = object : Handler() {
        // Each tick moves the pager forward one item and then schedules the next tick 5000 ms
        // later, so the chain keeps running until its messages are removed.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // With no pager yet, the advance is skipped but the next tick is still scheduled
            // below.
            mAdapter.bannerAdapter.viewPager?.run {
                setCurrentItem(
                        currentItem + 1
                )
            }
            Message.obtain().apply {
                what = mAdapter.headerCount
            }.run {
                sendMessageDelayed(
                        this,
                        5000
                )
            }
        }
    }

    /**
     * Every result, successful or not, first hides the loading view and then dispatches on the
     * presenter's message code.
     */
    override fun handleMessage(msg: Message): Boolean {
        loadingView.hide()
        when (msg.what) {
            // Only banners whose type is "topic" are kept; for example, a response typed topic,
            // h5, topic leaves two entries.
            244 -> mBannerLogic.banner?.apply {
                banners?.run {
                    this@TopicsFragment.banners.clear()
                    forEach {
                        if (it.type == "topic") {
                            this@TopicsFragment.banners.add(it)
                        }
                    }
                }
            }.run {
                mAdapter.bannerAdapter.notifyDataSetChanged()
                // Pending ticks are cleared first so that only one rotation chain exists;
                // otherwise each banner load would add a chain and the pager would advance faster.
                handler4.removeCallbacksAndMessages(null)
                handler4.sendMessageDelayed(
                        Message.obtain().apply {
                            what = mAdapter.headerCount
                        },
                        5000
                )
            }
            // Page 1 replaces the list, while any later page appends to it.
            193 -> mTopicsLogic.topicsUI?.apply {
                if (page == 1) {
                    this@TopicsFragment.topics.clear()
                }
                topics?.run {
                    this@TopicsFragment.topics.addAll(this)
                }
                mAdapter.notifyDataSetChanged()
                ui?.run {
                    // The flag passed below is true only when a next page exists and current_page
                    // differs from total_pages, for example current 2 of 3 with next_page 3; for
                    // page 3 of 3 it is false.
                    page = next_page ?: -1
                    recyclerContent.setRefreshCompleted(
                            !(next_page == null
                                    || current_page == total_pages)
                    )
                }
            }
            // On failure the refresh is ended with true and the presenter's error message, when
            // present, is shown.
            194 -> {
                recyclerContent.setRefreshCompleted(true)
                mTopicsLogic.somethingWrong?.run {
                    showToast(message)
                }
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    companion object {
        fun newInstance() = TopicsFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Starts the first load, shows the loading state, and wires pull-to-refresh back to reloadData
     * and load-more to the page stored by the last topics result.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 数据刷新
        reloadData()

        // loading view
        loadingView.retry()

        recyclerContent.setOnRefreshListener(object : HTRefreshListener {
            override fun onRefresh() {
                reloadData()
            }
        })
        recyclerContent.setOnLoadMoreListener(object : HTLoadMoreListener {
            override fun onLoadMore() {
                mTopicsLogic.loadTopics(page)
            }
        })
        // Creating a topic requires login; otherwise the editor opens with no topic token, that
        // is, as a new topic.
        ivNewTopic.setOnClickListener { _ ->
            if (!GlobalStorageManager.getInstance().isLoggedIn) {
                AuthActivity.start2(
                        activity!!,
                        1,
                        "广场-新建"
                )
            } else {
                TopicEditActivity.start(activity!!, null, null)
            }
        }
    }

    /**
     * Registered here and unregistered in onDestroy, so events keep arriving while the view is
     * destroyed and recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // eventbus register
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_topics,
                    null
            )
            rootView?.run {
                loadingView = findViewById(R.id.loading_view)
                loadingView.setCanReload(true)
                LoadingViews.setupLoadingView(activity, loadingView)

                // content
                recyclerContent = findViewById(R.id.recycler_content)
                ivNewTopic = findViewById(R.id.iv_new_topic)

                // The adapter callbacks receive positions into topics and banners and index those
                // same lists.
                mAdapter = TopicsAdapter(
                        activity!!,
                        banners,
                        topics,
                        bannerHold = { bannerIndex: Int ->
                            CbsH5Activity.start(activity!!, banners[bannerIndex].url)
                        },
                        itemHold = { topicIndex: Int ->
                            topics[topicIndex].token?.run {
                                // The detail screen opens only for a topic that has a token.
                                TopicDetailActivity.start(activity!!, this, topics[topicIndex])
                            }
                        },
                        actionHold = { topicIndex: Int ->
                            fragmentManager?.run {
                                TwoActionDialog.show(this, null, null, "删除") {
                                    topics[topicIndex].token?.run {
                                        // Deletion goes through the presenter using the topic's
                                        // token; a failure shows the returned error message.
                                        mTopicsLogic.removeTopic(this) { success, error ->
                                            if (success) {
                                                // evt 6 removes the row by its token
                                            } else {
                                                error?.run {
                                                    showToast(message)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        },
                        newCommentHold = { topicIndex: Int ->
                            if (!GlobalStorageManager.getInstance().isLoggedIn) {
                                // Commenting requires login; once logged in, the editor opens with
                                // the topic's token.
                                AuthActivity.start2(
                                        activity!!,
                                        1,
                                        "话题-评论"
                                )
                            } else {
                                topics[topicIndex].token?.run {
                                    TopicEditActivity.start(activity!!, this, null)
                                }
                            }
                        },
                        likeHold = { topicIndex: Int ->
                            if (!GlobalStorageManager.getInstance().isLoggedIn) {
                                AuthActivity.start2(
                                        activity!!,
                                        1,
                                        "话题-点赞"
                                )
                            } else {
                                topics[topicIndex].token?.run {
                                    // The current is_liking value decides whether to unlike or
                                    // like. On success both fields are overwritten from the
                                    // response, falling back to false and 0 when it carries no
                                    // data.
                                    if (topics[topicIndex].is_liking) {
                                        mTopicsLogic.unlikeTopic(this) { success, data, error ->
                                            if (success) {
                                                topics[topicIndex].is_liking = data?.is_liking ?: false
                                                topics[topicIndex].likes_count = data?.likes_count ?: 0
                                                mAdapter.notifyDataSetChanged()
                                            } else {
                                                error?.run {
                                                    showToast(message)
                                                }
                                            }
                                        }
                                    } else {
                                        mTopicsLogic.likeTopic(this) { success, data, error ->
                                            if (success) {
                                                topics[topicIndex].is_liking = data?.is_liking ?: false
                                                topics[topicIndex].likes_count = data?.likes_count ?: 0
                                                mAdapter.notifyDataSetChanged()
                                            } else {
                                                error?.run {
                                                    showToast(message)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                )

                recyclerContent.run {
                    setAdapter(mAdapter)
                }
            }
        }
        return rootView
    }

    /**
     * Removing handler4's messages stops the banner rotation, so no tick runs after the fragment
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        // eventbus unregister
        EventBus.getDefault().unregister(this)
        handler4.removeCallbacksAndMessages(null)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventObj: IntObjectPair) {
        // Keys 0 and 1 reload everything; 8, 7, 9 and 6 patch the list in place; any other key is
        // ignored.
        when {
            eventObj.key == 0 || eventObj.key == 1 -> reloadData()
            // Copies the like count and state onto every topic whose token matches the event's
            // topic.
            eventObj.key == 8 -> {
                (eventObj.value as? TopicBean)?.run {
                    topics.forEach {
                        if (it.token == this.token) {
                            it.likes_count = this.likes_count
                            it.is_liking = this.is_liking
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            // Takes the first comment of the event's topic, since find { true } matches the first
            // element. It bumps comments_count and appends that comment to the matching topic; if
            // there are no comments, nothing changes.
            eventObj.key == 7 -> {
                (eventObj.value as? TopicBean)?.let { bean ->
                    topics.find { it.token == bean.token }?.let { topic ->
                        bean.comments
                                ?.find { true }
                                ?.let { comment ->
                                    topic.comments_count += 1
                                    topic.comments?.add(comment)
                                    mAdapter.notifyDataSetChanged()
                                }
                    }
                }
            }
            // A newly created topic is inserted at the top of the list.
            eventObj.key == 9 -> {
                (eventObj.value as? TopicBean)?.run {
                    topics.add(0, this)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Here the value is a token string. The return exits right after the first removal, so
            // the list is never iterated again once modified and only one matching row is dropped.
            eventObj.key == 6 -> {
                (eventObj.value as? String)?.run {
                    topics.forEachIndexed { index, topicBean ->
                        if (topicBean.token == this) {
                            topics.removeAt(index)
                            mAdapter.notifyDataSetChanged()
                            return@run
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Resets paging so that the coming topics result replaces the list, then requests page 1 and
     * the "topic" banners.
     */
    private fun reloadData() {
        page = 1
        mTopicsLogic.loadTopics(1)
        mBannerLogic.loadBanner("topic")
    }

    /**
     * Both presenters post their results to mHandler, which feeds them into handleMessage;
     * reloadData needs these two presenters to exist.
     */
    override fun init() {
        mTopicsLogic = TopicPresenter(activity!!, mHandler)
        mBannerLogic = BannerLoader(activity!!, mHandler)
    }
}
