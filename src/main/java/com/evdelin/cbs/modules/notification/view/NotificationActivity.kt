package com.evdelin.cbs.modules.notification.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.NotificationSetRespBean
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.notification.NotificationSettingPresenter
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.util.DateFormatter
import com.evdelin.cbs.util.htmlToText
import com.evdelin.cbs.util.openNotificationSettings
import com.evdelin.cbs.util.addRangeBorders
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import com.evdelin.framework.utils.DensityUtils

/**
 * Message centre showing one row per notification category. It is opened only through start, which
 * requires a logged-in user.
 */
class NotificationActivity : BaseCbsActivity() {

    private lateinit var llContent: LinearLayout
    private lateinit var loadingView: LoadingView
    private lateinit var ivEmpty: ImageView
    private lateinit var rlOpen: RelativeLayout
    private lateinit var tvOpen: TextView

    private lateinit var mNotificationLogic: NotificationSettingPresenter

    override fun onPreInit() {
        super.onPreInit()
        // The presenter posts its results through mHandler, and handleMessage reads them as codes
        // 225 and 226.
        mNotificationLogic = NotificationSettingPresenter(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_notification)
        setTitle("消息中心")

        llContent = findViewById(R.id.ll_content)
        ivEmpty = findViewById(R.id.iv_empty)
        loadingView = findViewById(R.id.loading_view)
        rlOpen = findViewById(R.id.rl_open)
        tvOpen = findViewById(R.id.tv_open)
        // Gives the "open" button a rounded border: 45dp corner radius, 1dp orange stroke.
        tvOpen.addRangeBorders(DensityUtils.dp2px(45), DensityUtils.dp2px(1), resources.getColor(R.color.orange))

        LoadingViews.setupLoadingView(this, loadingView)
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                mNotificationLogic.loadSetting()
            }
        })
        tvOpen.setOnClickListener {
            openNotificationSettings(this@NotificationActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only once, so counts and latest entries are reloaded after
        // returning from a category list.
        loadingView.retry()
        // Re-checked on each resume because the user may have enabled notifications in the system
        // settings opened from tvOpen.
        refreshOpenTip()
    }

    // Shows the "turn on notifications" bar only while system notifications are disabled
    private fun refreshOpenTip() {
        val opened = NotificationManagerCompat.from(this).areNotificationsEnabled()
        rlOpen.visibility = if (opened) View.GONE else View.VISIBLE
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // notification categories loaded
            225 -> {
                loadingView.hide()
                // If setting is null, neither the rows nor the empty image are shown.
                val categoryResp = mNotificationLogic.setting
                categoryResp?.apply {
                    // A null category list is treated the same as an empty one.
                    if (categories.isNullOrEmpty()) {
                        ivEmpty.visibility = View.VISIBLE
                    } else {
                        renderCategories(categoryResp)
                    }
                }
            }
            // loading notification categories failed
            226 -> {
                loadingView.hide()
                // With a null error no toast is shown. The loading view is hidden either way.
                mNotificationLogic.error?.apply {
                    showToast(this.message)
                }
            }
        }
        return super.handleMessage(msg)
    }

    private fun renderCategories(categoryResp: NotificationSetRespBean) {
        // Clears old rows first because this runs on every successful load. Without it, rows would
        // pile up on each resume.
        llContent.removeAllViews()

        // A key outside the four known ones still gets a row, but with no icon (resource 0) and
        // empty content.
        categoryResp.categories?.forEach { category ->
            val iconSrc = when (category.category) {
                "company_al_sheet_updated" -> R.drawable.ic_cbs_income_statement
                "topic_comment" -> R.drawable.ic_cbs_notification_comment
                "topic_liked_by_others" -> R.drawable.ic_cbs_notification_like
                "company_signal_changed" -> R.drawable.ic_cbs_light_cb
                else -> 0
            }
            val title = category.name ?: ""
            val content = when (category.category) {
                "company_al_sheet_updated" -> category.latest?.content ?: ""
                "topic_comment" -> {
                    // For comments the preview is the comment body from extra, not latest.content.
                    category.latest?.extra?.comment?.body ?: ""
                }
                "topic_liked_by_others" -> category.latest?.content ?: ""
                "company_signal_changed" -> category.latest?.content ?: ""
                else -> ""
            }
            val time = category.latest?.created_at ?: ""
            val count = category.unread_count
            addCategoryView(iconSrc, title, content, time, count, {
                // If the category key is null, the row shows but does nothing on click.
                category.category?.apply {
                    NotificationCategoryListActivity.start(this@NotificationActivity, this)
                }
            })
        }
    }

    private fun addCategoryView(iconSrc: Int,
                                title: String,
                                content: String,
                                time: String,
                                count: Int,
                                onCategoryClick: () -> Unit) {
        val categoryView = View.inflate(this, R.layout.view_notification_category_item, null)
        val ivIcon = categoryView.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = categoryView.findViewById<TextView>(R.id.tv_title)
        val tvContent = categoryView.findViewById<TextView>(R.id.tv_content)
        val tvTime = categoryView.findViewById<TextView>(R.id.tv_time)
        val tvCount = categoryView.findViewById<TextView>(R.id.tv_count)

        ivIcon.setImageResource(iconSrc)
        tvTitle.text = title
        // Content may contain HTML markup, so it is shown as plain text.
        tvContent.text = htmlToText(content)
        tvTime.text = DateFormatter.formatShortDateTime(time)

        // Badge rules: 0 hides it, 1 to 99 shows the number, and anything above 99 shows "99+"
        // (for example, 150 shows "99+").
        if (count == 0) {
            tvCount.visibility = View.GONE
        } else if (count <= 99) {
            tvCount.text = count.toString()
        } else if (count > 99) {
            tvCount.text = "99+"
        }
        categoryView.setOnClickListener {
            onCategoryClick()
        }

        // Separate consecutive category items with a divider
        if (llContent.childCount != 0) {
            val divideView = View(this)
            val divideLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(10))
            divideView.layoutParams = divideLayoutParams
            divideView.setBackgroundResource(R.color.white_f6)
            llContent.addView(divideView)
        }
        llContent.addView(categoryView)
    }

    companion object {
        fun start(context: Context) {
            val user = GlobalStorageManager.getInstance()
            // When no user is logged in, nothing happens and no message is shown.
            if (user.isLoggedIn) {
                val intent = Intent(context, NotificationActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
