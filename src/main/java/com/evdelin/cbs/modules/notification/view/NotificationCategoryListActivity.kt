/*
 * Shows the notifications of one category in a refreshable list. The category key comes in as the
 * "type" extra that createIntent sets. onCreate maps the key to a screen title and wires the
 * loading view so that a reload asks the presenter to load that category. The presenter is built
 * with the activity's handler, so its results arrive as message codes in handleMessage. Code 227
 * fills the list, or shows the empty image. Codes 228 and 230 report errors.
 */
package com.evdelin.cbs.modules.notification.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.notification.adapter.CommentNotificationAdapter
import com.evdelin.cbs.notification.adapter.LightChangedAdapter
import com.evdelin.cbs.notification.adapter.VoteNotificationAdapter
import com.evdelin.cbs.notification.NotificationSettingPresenter
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView
import com.evdelin.framework.widget.LoadingView

class NotificationCategoryListActivity : BaseCbsActivity() {

    private var category: String? = null
    private lateinit var recyclerContent: CbsRefreshRecyclerView
    private lateinit var loadingView: LoadingView
    private lateinit var ivEmpty: ImageView

    /**
     * Created in onPreInit with mHandler. handleMessage reads its category and error fields after
     * each result message.
     */
    private lateinit var mNotificationLogic: NotificationSettingPresenter

    override fun onPreInit() {
        super.onPreInit()
        mNotificationLogic = NotificationSettingPresenter(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_notification_category_list)

        category = intent.getStringExtra("type")
        // With no category there is nothing to load, and later code unwraps it with !!, so the
        // screen closes before any view setup.
        if (category == null) {
            finish()
            return
        }
        // An unknown category still loads its list, but with an empty title.
        val title = when (category) {
            "company_al_sheet_updated" -> "财报发布通知"
            "topic_comment" -> "评论我的"
            "topic_liked_by_others" -> "赞我的"
            "company_signal_changed" -> "灯号变换"
            else -> ""
        }
        setTitle(title)

        recyclerContent = findViewById(R.id.recycler_content)
        loadingView = findViewById(R.id.loading_view)
        ivEmpty = findViewById(R.id.iv_empty)
        LoadingViews.setupLoadingView(this, loadingView)
        loadingView.setCanReload(true)
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                // The !! holds here because onCreate returns early when category is null.
                mNotificationLogic.loadCategory(category!!)
            }
        })
        // This is the only load request made in onCreate. The list is first filled when code 227
        // arrives.
        loadingView.retry()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // notifications of the category loaded
            227 -> {
                loadingView.hide()
                mNotificationLogic.updateCategory(category!!)

                // If the presenter's category or its notifications are null, neither the empty
                // image nor a list is shown.
                mNotificationLogic.category?.notifications?.apply {
                    if (this.isEmpty()) {
                        ivEmpty.visibility = View.VISIBLE
                    } else {
                        // Both "company_signal_changed" and "company_al_sheet_updated" use
                        // LightChangedAdapter. "topic_comment" and any unlisted key fall through
                        // to CommentNotificationAdapter.
                        val adapter = when (category) {
                            "company_signal_changed" -> {
                                LightChangedAdapter(this)
                            }
                            "topic_liked_by_others" -> {
                                VoteNotificationAdapter(this)
                            }
                            "company_al_sheet_updated" -> {
                                LightChangedAdapter(this)
                            }
                            else -> CommentNotificationAdapter(this)
                        }
                        recyclerContent.setAdapter(adapter)
                    }
                }
            }
            // Codes 228 and 230 both show the presenter's error as a toast, if there is one; a
            // failed load (228) also shows the loading view's error, whose tap reloads.
            228 -> {
                loadingView.showError()
                mNotificationLogic.error?.apply {
                    showToast(this.message)
                }
            }
            230 -> {
                mNotificationLogic.error?.apply {
                    showToast(this.message)
                }
            }
        }
        // Every code, handled here or not, is also passed to the base handler, whose result is
        // returned.
        return super.handleMessage(msg)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, category: String): Intent {
            val intent = Intent(context, NotificationCategoryListActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start work from a non-Activity context, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("type", category)
            return intent
        }

        @JvmStatic
        fun start(context: Context, category: String) {
            context.startActivity(createIntent(context, category))
        }
    }
}
