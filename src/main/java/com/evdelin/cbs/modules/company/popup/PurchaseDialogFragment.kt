/*
 * Shows a purchase prompt for one stock code and routes its buttons to other screens. newInstance
 * puts the code into the arguments, and onCreateView inflates and styles the views once. onStart
 * makes the dialog window transparent and non-cancelable, and onViewCreated reads the code and
 * sets the click handlers. The buttons open a per-code order page, the pro membership URL, or the
 * finance analysis screen with fixed example arguments. The close button and the back key both
 * finish the host activity instead of only dismissing the dialog.
 */
package com.evdelin.cbs.modules.company.popup

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.config.CbsDomainManager
import com.evdelin.cbs.base.BaseDialogFragment
import com.evdelin.cbs.modules.company.activity.FinanceAnalyzeActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.util.ssbSetTextSize

class PurchaseDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(code: String?): PurchaseDialogFragment {
            val fragment = PurchaseDialogFragment()
            val bundle = Bundle()
            bundle.putString("code", code)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var rootView: View? = null

    private lateinit var messageLayout: LinearLayout
    private lateinit var exampleView: TextView
    private lateinit var singleBuyView: TextView
    private lateinit var updateView: TextView
    private lateinit var closeView: ImageView

    /**
     * Set in onViewCreated before any click can read it; a missing argument becomes an empty
     * string.
     */
    private lateinit var code: String


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.popup_purchase, container)
            messageLayout = rootView!!.findViewById(R.id.ll_msg)
            exampleView = rootView!!.findViewById(R.id.tv_example)
            updateView = rootView!!.findViewById(R.id.tv_update)
            singleBuyView = rootView!!.findViewById(R.id.tv_single_buy)
            closeView = rootView!!.findViewById(R.id.iv_close)
            messageLayout.setRoundBackground(DensityUtils.dp(4), 0, 0, resources.getColor(R.color.white))
            val buyText = SpannableStringBuilder(resources.getString(R.string.dialog_buy_single))
            // The start offsets 12 and 10 depend on the wording of the string resources, so
            // editing those strings may require changing these numbers.
            buyText.ssbSetTextSize(DensityUtils.dp(11), 12, buyText.length, false)
            singleBuyView.text = buyText
            val upgradeText = SpannableStringBuilder(resources.getString(R.string.dialog_update_pro))
            upgradeText.ssbSetTextSize(DensityUtils.dp(11), 10, upgradeText.length, false)
            updateView.text = upgradeText
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Color 0 is fully transparent, so the window draws no background of its own.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Outside taps cannot close the dialog. The key listener below returns true, so it
        // consumes every key, and back finishes the whole activity.
        dialog?.setCancelable(false)
        // 拦截返回键，直接关闭所在页面
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity?.finish()
            }
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        code = arguments?.getString("code") ?: ""

        exampleView.setOnClickListener {
            FinanceAnalyzeActivity.start(activity!!, "600519", "贵州茅台", "白酒")
        }

        singleBuyView.setOnClickListener {
            CbsH5Activity.start(activity!!, buildOrderUrl(code))
        }

        updateView.setOnClickListener {
            CbsH5Activity.start(activity!!, CbsDomainManager.getInstance().buyProVipUrl)
        }

        closeView.setOnClickListener {
            activity?.finish()
        }

    }

    private fun buildOrderUrl(code: String): String {
        // For code "X1" this gives "<api domain>/X1/features/financial_report/orders/new"; an
        // empty code leaves an empty path segment, "//features".
        return "${CbsDomainManager.getApiDomain()}/$code/features/financial_report/orders/new"
    }
}
