/*
 * Shows the outcome of a payment from the success and child_count extras passed by
 * PayOrderActivity.start callers. A success with childCount of 2 or more shows a button that just
 * closes this screen. A success with a single order shows a tip and a button that opens
 * MainActivity. A failure hides that button and shows support and repay actions instead.
 */
package com.evdelin.cbs.modules.orders.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.main.activity.MainActivity
import com.evdelin.cbs.modules.more.activity.SupportActivity
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.util.addRangeBorders

/**
 * 支付结果状态界面
 */
class PayResultStateActivity : BaseCbsActivity() {

    private lateinit var ivStatus: ImageView
    private lateinit var tvStatus: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvBackMine: TextView
    private lateinit var tvSupport: TextView
    private lateinit var tvRepay: TextView

    /**
     * False when the extra is missing, which shows the failure layout.
     */
    private var success = false

    /**
     * Defaults to 1, meaning the single-order success text.
     */
    private var childCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.layout_pay_result_state)
        title = "支付订单"

        ivStatus = findViewById(R.id.iv_status)
        tvStatus = findViewById(R.id.tv_status)
        tvTip = findViewById(R.id.tv_tip)
        tvBackMine = findViewById(R.id.tv_back_mine)
        tvSupport = findViewById(R.id.tv_support)
        tvRepay = findViewById(R.id.tv_repay)

        val height = DensityUtils.dpToPx(45)
        // Both filled buttons use a 45dp height and the main tone. The support button instead gets
        // a half-of-1dp border in the same colour.
        tvBackMine.setRoundBackground(height, 0, 0, resources.getColor(R.color.maintone))
        tvRepay.setRoundBackground(height, 0, 0, resources.getColor(R.color.maintone))

        val border = DensityUtils.dpToPx(1)
        tvSupport.addRangeBorders(height, border / 2, resources.getColor(R.color.maintone))

        success = intent.getBooleanExtra("success", false)
        childCount = intent.getIntExtra("child_count", 1)

        if (success) {
            ivStatus.setImageResource(R.drawable.ic_finish)
            tvStatus.text = "支付成功"
            // With 2 or more child orders, the tip is hidden and the button invites paying the
            // remaining sub-orders.
            if (childCount >= 2) {
                tvTip.visibility = View.GONE
                tvBackMine.text = "继续支付剩余子订单"
            } else {
                tvTip.visibility = View.VISIBLE
                tvTip.text = "你已经成功购买星河会员"
                tvBackMine.text = "返回个人中心"
            }
            tvBackMine.visibility = View.VISIBLE
            tvSupport.visibility = View.GONE
            tvRepay.visibility = View.GONE
        } else {
            ivStatus.setImageResource(R.drawable.error)
            tvStatus.text = "支付失败！"
            tvTip.text = "请重新下或，或联系「星河客服」"
            tvBackMine.visibility = View.GONE
            tvSupport.visibility = View.VISIBLE
            tvRepay.visibility = View.VISIBLE
        }

        tvBackMine.setOnClickListener {
            // Uses the same condition as the layout. finish returns to whatever screen is below on
            // the back stack, and every other case opens MainActivity with 3.
            if (success && childCount >= 2) {
                finish()
            } else {
                MainActivity.start(this, 3)
            }
        }
        // On failure, PayOrderActivity has already finished itself, so closing here lands on the
        // screen below it.
        tvRepay.setOnClickListener { finish() }
        tvSupport.setOnClickListener {
            SupportActivity.start(this)
            // Closes after starting support, so pressing back from support skips this result
            // screen.
            finish()
        }
    }

    companion object {
        fun start(context: Context, success: Boolean, childCount: Int) {
            val intent = Intent(context, PayResultStateActivity::class.java)
            intent.putExtra("success", success)
            intent.putExtra("child_count", childCount)
            context.startActivity(intent)
        }
    }
}
