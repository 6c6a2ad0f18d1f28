/*
 * Shows an order confirmation screen for a plan and hands a created order on to payment. On create
 * it reads planId and byQuarter from the intent, shows loading and asks OrderLogic for the order
 * info. OrderLogic reports back through mHandler, and handleMessage builds the info rows on
 * success or closes the screen on failure. The submit button logs an analytics event and asks
 * OrderLogic to create an order for the same planId and byQuarter. That result comes back as
 * another message, which opens PayOrderActivity or shows an error, and EventBus events with key 12
 * or 13 close the screen.
 */
package com.evdelin.cbs.modules.orders.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.order.logic.OrderLogic
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.ToastUtils
import com.zhuge.analysis.stat.ZhugeSDK
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PlaceOrderActivity: BaseCbsActivity() {

    /**
     * Built in onPreInit with mHandler, so its results arrive as messages in handleMessage; while
     * it is null, every presenter?. call is skipped without error.
     */
    private var presenter: OrderLogic? = null

    /**
     * Read from the intent in onCreate (0 and false when the extras are absent) and passed
     * unchanged to both getNewOrderInfo and createOrder, so the order created matches the info
     * shown.
     */
    private var planId = 0
    private var byQuarter = false

    private lateinit var llOrderContent: LinearLayout
    private lateinit var btnSubmit: Button

    /**
     * Each branch hides the loading shown before its request, and every message, handled or not,
     * still goes on to the base handler.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // order created
            115 -> {
                hideLoading()
                // If the presenter or its order is null, the message goes to the base handler and
                // no payment screen opens.
                val orderBean = presenter?.order ?: return super.handleMessage(msg)
                PayOrderActivity.start(this, orderBean.token, orderBean.amount, 0)
            }

            // order creation failed
            116 -> {
                hideLoading()
                ToastUtils.show(resources.getString(R.string.create_order_error))
            }

            // loading order info failed
            118 -> {
                hideLoading()
                ToastUtils.show(resources.getString(R.string.get_order_info_error))
                finish()
            }

            // order info loaded
            117 -> {
                hideLoading()
                // Rows are appended in this order, with the payable amount larger and bold below a
                // divider; nothing clears llOrderContent first, so each such message adds another
                // set of rows.
                val orderInfo = presenter?.newOrderInfo ?: return super.handleMessage(msg)
                addInfoRow(R.string.order_info_product_name, orderInfo.planName, R.color.color_text_normal, 15f, isBold = false)
                // Each date is cut before its first 'T', so a value with 'T' at index 10 keeps
                // only its first 10 characters, and the two parts are joined by a separator.
                addInfoRow(R.string.order_info_product_period,
                    orderInfo.membershipStartDay?.substring(0, orderInfo.membershipStartDay.indexOf("T")) +
                            " 至 " + orderInfo.membershipEndDay?.substring(0, orderInfo.membershipEndDay.indexOf("T")),
                    R.color.color_text_normal, 15f, isBold = false)
                addInfoRow(R.string.order_info_origin_money, "¥" + orderInfo.originPrice, R.color.color_text_normal, 15f, isBold = false)
                addInfoRow(R.string.order_info_upgrade_discount, "¥" + orderInfo.upgradeDiscount, R.color.color_text_normal, 15f, isBold = false)
                addDivider()
                addInfoRow(R.string.order_info_pay_money, "¥" + orderInfo.amount, R.color.color_text_normal, 24f, isBold = true)
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        presenter = OrderLogic(this, mHandler)
    }

    /**
     * Runs on the main thread for any IntObjectPair posted while registered; keys 12 and 13 both
     * close the screen, and other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthEvent(eventObj: IntObjectPair) {
        when (eventObj.key) {
            12 -> finish()
            13 -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().register(this)

        inflateContent(R.layout.activity_place_order)
        llOrderContent = findViewById(R.id.ll_order_desc)
        btnSubmit = findViewById(R.id.btn_submit)

        titleBar.setTitle(resources.getString(R.string.place_order_title))

        planId = intent.getIntExtra("planId", 0)
        byQuarter = intent.getBooleanExtra("byQuarter", false)

        // The 117 or 118 branch of handleMessage hides this loading indicator.
        showLoading()
        presenter?.getNewOrderInfo(planId, byQuarter)

        bindSubmitButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Adds a 1px full-width line, inset 15dp on each side, that separates the payable amount from
     * the rows above.
     */
    private fun addDivider() {
        val line = View(this)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        layoutParams.leftMargin = DensityUtils.dpToPx(15)
        layoutParams.rightMargin = DensityUtils.dpToPx(15)
        line.layoutParams = layoutParams
        line.setBackgroundResource(R.color.color_divider)
        llOrderContent.addView(line)
    }

    /**
     * Builds one horizontal row with 15dp padding: a 15sp title in the normal text color on the
     * left and the content on the right, sized, colored and bolded by the caller, then appends it
     * to llOrderContent.
     */
    private fun addInfoRow(@StringRes title: Int, content: String?, @ColorRes contentColor: Int, contentSize: Float, isBold: Boolean) {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val padding = DensityUtils.dpToPx(15)
        layout.setPadding(padding, padding, padding, padding)

        val textTitle = TextView(this)
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        textTitle.setTextColor(textTitle.resources.getColor(R.color.color_text_normal))
        textTitle.setText(title)

        val textContent = TextView(this)
        textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize)
        textContent.setTextColor(textContent.resources.getColor(contentColor))
        // With MATCH_PARENT width after the title, the content view takes the rest of the row, and
        // right gravity puts its text at the far edge, at least 50dp from the title.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = DensityUtils.dpToPx(50)
        textContent.layoutParams = layoutParams
        textContent.text = content
        textContent.paint.isFakeBoldText = isBold
        textContent.gravity = Gravity.RIGHT

        layout.addView(textTitle)
        layout.addView(textContent)
        llOrderContent.addView(layout)
    }

    private fun bindSubmitButton() {
        btnSubmit.setOnClickListener {
            // The tracked values come from the loaded order info and are null if that info has not
            // arrived.
            ZhugeSDK.getInstance().track(this,
                "点击提交订单_订单确认页", JSONObject().apply {
                put("产品名称", presenter?.newOrderInfo?.planName)
                put("订单金额", presenter?.newOrderInfo?.originPrice)
                put("订单实付", presenter?.newOrderInfo?.amount)
            })

            // The result returns to handleMessage as 115 or 116, and both branches hide this
            // loading indicator.
            showLoading()
            presenter?.createOrder(planId, byQuarter)
        }
    }

    companion object Launcher {

        /**
         * These extra keys must match the ones read in onCreate.
         */
        fun start(context: Context, planId: Int, byQuarter: Boolean) {
            val intent = Intent(context, PlaceOrderActivity::class.java)
            intent.putExtra("planId", planId)
            intent.putExtra("byQuarter", byQuarter)
            context.startActivity(intent)
        }

    }

}
