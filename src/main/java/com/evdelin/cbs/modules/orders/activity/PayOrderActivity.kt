/*
 * Shows the amount of an order identified by a token, lets the user pick the Alipay or WeChat
 * channel, and starts payment through Pingpp. The pay button calls OrderLogic.createPayment. When
 * handleMessage gets code 121 it hands mOrderLogic.charge to Pingpp, and the outcome comes back in
 * onActivityResult as a pay_result string that opens PayResultStateActivity. Amounts above 2000
 * also show a split option, which asks OrderLogic to load the order. On code 123 this screen opens
 * ChildrenOrdersActivity. OrderLogic is built in onPreInit with mHandler, and isPaying blocks
 * repeat payment taps until a failure code or an OK payment result arrives.
 */
package com.evdelin.cbs.modules.orders.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.ToastUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.order.logic.OrderLogic
import com.evdelin.cbs.util.addRangeBorders
import com.evdelin.cbs.util.showToast
import com.pingplusplus.android.Pingpp
import com.zhuge.analysis.stat.ZhugeSDK
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 支付订单界面
 */
class PayOrderActivity : BaseCbsActivity() {

    private lateinit var tvAmount: TextView
    private lateinit var rlAlipay: RelativeLayout
    private lateinit var rlWechat: RelativeLayout
    private lateinit var ivWechat: ImageView
    private lateinit var ivAlipay: ImageView
    private lateinit var tvSplitTip: TextView
    private lateinit var tvSplit: TextView
    private lateinit var btnPay: Button

    private var token: String? = null
    private var amount: String? = null
    /**
     * Parsed from amount. It stays 0 when amount is missing or unparsable, which hides the split
     * controls because they need more than 2000.
     */
    private var amountValue = 0f

    private lateinit var mOrderLogic: OrderLogic

    // 是否正在支付
    private var isPaying = false

    /**
     * Either "alipay" or "wx". It is passed to createPayment and drives the selected icons; the
     * default is alipay.
     */
    private var payMethod = "alipay" //支付渠道
    /**
     * Only forwarded to PayResultStateActivity so it can word its result; defaults to 1 when the
     * extra is absent.
     */
    private var childCount = 1

    override fun onPreInit() {
        mOrderLogic = OrderLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.layout_pay_order)
        titleBar.setTitle(resources.getString(R.string.pay_order))

        tvAmount = findViewById(R.id.tv_amount)
        rlAlipay = findViewById(R.id.rl_alipay)
        rlWechat = findViewById(R.id.rl_wechat)
        ivWechat = findViewById(R.id.iv_wechat_status)
        ivAlipay = findViewById(R.id.iv_alipay_status)
        tvSplitTip = findViewById(R.id.tv_split_tip)
        tvSplit = findViewById(R.id.tv_split)

        val height = DensityUtils.dpToPx(45)
        val border = DensityUtils.dpToPx(1)

        tvSplit.addRangeBorders(height, border / 2, resources.getColor(R.color.split_border))

        btnPay = findViewById(R.id.btn_pay)

        // Runs before any click, so the default alipay icon already shows as selected when the
        // screen opens.
        updatePaymentSelection()

        token = intent.getStringExtra("token")
        intent.getStringExtra("amount")?.let {
            amount = it
            tvAmount.text = "￥$amount"
        }

        childCount = intent.getIntExtra("child_count", 1)

        // With no token, neither payment nor split can be requested, so the screen closes. This
        // check is also what keeps the later token!! calls from throwing.
        if (token.isNullOrEmpty()) {
            finish()
            return
        }
        try {
            amountValue = amount?.toFloat() ?: 0f
        } catch (e: Exception) {
        }
        // Both split views appear only above 2000. For example, "2500.00" shows them, while "2000"
        // or an unparsable amount hides them.
        tvSplitTip.visibility = if (amountValue > 2000) View.VISIBLE else View.GONE
        tvSplit.visibility = if (amountValue > 2000) View.VISIBLE else View.GONE

        bindClickListeners()
    }


    private fun bindClickListeners() {
        rlWechat.setOnClickListener {
            payMethod = "wx"
            updatePaymentSelection()
        }
        rlAlipay.setOnClickListener {
            payMethod = "alipay"
            updatePaymentSelection()
        }
        tvSplit.setOnClickListener {
            // Repeats the visibility rule, so a tap never opens the dialog for 2000 or less.
            if (amountValue > 2000) {
                AlertDialog.Builder(this).apply {
                    setTitle("确定拆分子订单？")
                    setMessage("此订单将被拆分为多笔子订单，每笔子订单最大支付金额2000元")
                    setCancelable(true)
                    setNegativeButton("取消", DismissListener)
                    setPositiveButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        // handleMessage reads mOrderLogic.selectedOrder when code 123 arrives, and
                        // shows a toast on 124.
                        mOrderLogic.loadSelectedOrder(token!!)
                    }
                }.show()
            }
        }
        btnPay.setOnClickListener {
            // The flag stays true from the tap until code 122 or an OK Pingpp result resets it, so
            // taps made during the request or the payment app are ignored.
            if (isPaying) {
                return@setOnClickListener
            }

            if (token.isNullOrEmpty()) {
                return@setOnClickListener
            }

            ZhugeSDK.getInstance().track(this, "点击确认支付_支付订单页", JSONObject().apply {
                put("订单实付", amount)
                put("支付方式", if (payMethod == "alipay") "支付宝" else "微信")
            })

            // Set before the request is sent, so a second tap while the network call is pending
            // creates no second payment.
            isPaying = true
            btnPay.text = "正在支付......"
            mOrderLogic.createPayment(token!!, payMethod)
        }
    }

    private fun updatePaymentSelection() {
        if (payMethod == "wx") { //微信支付
            ivWechat.isSelected = true
            ivAlipay.isSelected = false
        } else { //支付宝
            ivWechat.isSelected = false
            ivAlipay.isSelected = true
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // 已取得支付凭据
            121 -> {
                // Pingpp reports back through onActivityResult under REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(this, mOrderLogic.charge)
            }
            122 -> {
                isPaying = false
                btnPay.text = resources.getString(R.string.order_pay)
                ToastUtils.show("请求支付失败")
            }
            // 订单已拆分
            123 -> {
                val order = mOrderLogic.selectedOrder
                // A null selectedOrder does nothing here. Otherwise this screen closes, an event
                // is posted, and the children list opens only if the order has a token.
                order?.let {
                    finish()
                    EventBus.getDefault().post(IntObjectPair(13, null))
                    it.token?.let { ChildrenOrdersActivity.start(this, it) }
                }
            }
            124 -> ToastUtils.show("拆分失败")
        }

        // The base class still sees every message after the codes above are handled.
        return super.handleMessage(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is read. Any other result code leaves isPaying true and keeps the paying
        // text on the button.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            isPaying = false
            btnPay.text = resources.getString(R.string.order_pay)

            // The pay_result string picks the outcome; a missing or unrecognised value changes
            // nothing beyond the reset above.
            data?.extras?.getString("pay_result")?.let { payResult ->
                when (payResult) {
                    "success" -> {
                        // Two events are posted, the second carrying this order's token, before
                        // the success screen opens and this one closes.
                        eventBus.post(IntObjectPair(2, 1000))
                        eventBus.post(IntObjectPair(12, token))
                        PayResultStateActivity.start(this, true, childCount)
                        finish()
                    }
                    "fail" -> {
                        PayResultStateActivity.start(this, false, childCount)
                        showToast(resources.getString(R.string.pay_failed))
                        finish()
                    }
                    "cancel" -> {
                        // Cancel keeps this screen open, so the user can choose a channel and pay
                        // again.
                        showToast(resources.getString(R.string.pay_cancel))
                    }
                    "invalid" -> {
                        PayResultStateActivity.start(this, false, childCount)
                        showToast(resources.getString(R.string.pay_failed))
                        finish()
                    }
                    "unknown" -> {
                        PayResultStateActivity.start(this, false, childCount)
                        showToast(resources.getString(R.string.unknow_error))
                        finish()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Shared listener for the dialog's cancel button; it only dismisses.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * A null or empty token makes onCreate finish the new screen at once.
         */
        fun start(context: Context, token: String?, amount: String?, childCount: Int) {
            val intent = Intent(context, PayOrderActivity::class.java)
            intent.putExtra("token", token)
            intent.putExtra("amount", amount)
            intent.putExtra("child_count", childCount)
            context.startActivity(intent)
        }
    }
}
