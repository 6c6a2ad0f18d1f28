package com.evdelin.cbs.modules.main.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.notification.view.NotificationActivity
import com.evdelin.cbs.modules.topics.TopicsFragment
import com.evdelin.cbs.notification.NotificationSettingPresenter
import app.fragment.BaseFragment
import com.evdelin.framework.utils.AndroidUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each message the handler receives is also passed on to BaseFragment.handleMessage after the
 * badge update.
 */
@SuppressLint("ResourceType")
class NotificationTopicsFragment : BaseFragment() {

    private var rootView: View? = null

    /**
     * Lazy, so this fragment always hands the same TopicsFragment instance to the child
     * transaction.
     */
    private val topicsLazy by lazy { TopicsFragment.newInstance() }
    private val topicsFragment: TopicsFragment
        get() = topicsLazy

    private fun addTopicsFragment() = childFragmentManager.beginTransaction().run {
        add(R.id.fl_content, topicsFragment)
        show(topicsFragment)
        topicsFragment
        commit()
    }

    private lateinit var tvNotificationCount: TextView
    private lateinit var rlNotification: RelativeLayout

    private lateinit var mNotificationLogic: NotificationSettingPresenter

    override fun init() {
        mNotificationLogic = NotificationSettingPresenter(activity!!, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // The badge shows 0 as hidden, 1–99 as the number and anything larger as "99+" (150
            // shows "99+"). A null setting leaves the badge unchanged.
            225 -> {
                mNotificationLogic.setting?.let { setting ->
                    if (0 == setting.total_unread_count) {
                        tvNotificationCount.visibility = View.GONE
                    } else if (setting.total_unread_count <= 99) {
                        tvNotificationCount.text = setting.total_unread_count.toString()
                        tvNotificationCount.visibility = View.VISIBLE
                    } else if (setting.total_unread_count > 99) {
                        tvNotificationCount.visibility = View.VISIBLE
                        tvNotificationCount.text = "99+"
                    }
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rlNotification.setOnClickListener {
            NotificationActivity.start(activity!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // torn down. The kept rootView keeps tvNotificationCount initialised.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only once per fragment instance. Later calls return the same view,
        // so the child fragment is added once and the lateinit views stay bound.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notification_topics, null)
            rootView?.let { view ->
                val viewStatus = view.findViewById<View>(R.id.view_status)
                val layoutParams = viewStatus.layoutParams
                // Makes the spacer exactly as tall as the status bar.
                layoutParams.height = AndroidUtils.getStatusBarHeight(activity!!)
                viewStatus.layoutParams = layoutParams
                tvNotificationCount = view.findViewById(R.id.tv_notification_count)
                rlNotification = view.findViewById(R.id.rl_notification)
                view.findViewById<FrameLayout>(R.id.fl_content)
                addTopicsFragment()
            }
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventObj: IntObjectPair) {
        // Key 1 only hides the badge. Key 10 reloads the setting, and only for a logged-in user.
        if (eventObj.key == 1) {
            tvNotificationCount.visibility = View.GONE
        } else if (eventObj.key == 10) {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                mNotificationLogic.loadSetting()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The count is refreshed on every resume and whenever the page becomes visible, never when
        // logged out.
        if (GlobalStorageManager.getInstance().isLoggedIn) {
            mNotificationLogic.loadSetting()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                mNotificationLogic.loadSetting()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance() = NotificationTopicsFragment()
    }
}
