/*
 * Shows a dialog that cannot be cancelled. It has a title, an example link and an upgrade link,
 * and their texts come from the argument bundle built by newInstance. The view is inflated once
 * and cached in rootView. onViewCreated then copies any non-null argument strings into the text
 * views and wires the three clickable views. The example and upgrade texts run whichever lambdas
 * setActions stored last, looked up at click time, while the close icon and the back key finish
 * the host activity.
 */
package com.evdelin.cbs.modules.company

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseDialogFragment
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.utils.DensityUtils

class VipUpgradeDialog : BaseDialogFragment() {

    companion object {
        /**
         * Stores the three texts under the keys that onViewCreated reads back, so they come back
         * with the fragment if the system re-creates it.
         */
        fun newInstance(title: String, example: String, updateMsg: String): VipUpgradeDialog {
            val fragment = VipUpgradeDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("example", example)
            bundle.putString("updateMsg", updateMsg)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var rootView: View? = null
    private lateinit var tvTitle: TextView
    private lateinit var tvExample: TextView
    private lateinit var tvUpdate: TextView
    private lateinit var llMsg: LinearLayout
    private lateinit var ivClose: ImageView
    /**
     * Both handlers default to no-ops, so a click before setActions is called does nothing.
     */
    private var onExampleClick: () -> Unit = {}
    private var onUpdateClick: () -> Unit = {}



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflating only while rootView is null reuses the same view tree if onCreateView runs
        // again on this instance, so the lateinit views are assigned once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_vip_update, container)
            tvTitle = rootView!!.findViewById(R.id.tv_title)
            tvExample = rootView!!.findViewById(R.id.tv_example)
            tvUpdate = rootView!!.findViewById(R.id.tv_update)
            llMsg = rootView!!.findViewById(R.id.ll_msg)
            ivClose = rootView!!.findViewById(R.id.iv_close)
            // Applies setRoundBackground to the message container with a 4 dp value and the b_w
            // color.
            llMsg.setRoundBackground(DensityUtils.dp(4), 0, 0, resources.getColor(R.color.b_w))
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside and the back key do not dismiss the dialog, so the key listener below
        // decides what back does.
        dialog?.setCancelable(false);
        // The back key closes the host activity and is always consumed
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK){
                activity?.finish()
            }
            // Returning true for every key code, not only back, means the dialog consumes every
            // key event it receives.
            return@setOnKeyListener true }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When an argument is missing, the matching view keeps the text from its layout.
        val title = arguments?.getString("title")
        if (title != null) {
            tvTitle.text = title
        }
        val arguments2 = arguments?.getString("example")
        if (arguments2 != null) {
            tvExample.text = arguments2
        }
        val arguments3 = arguments?.getString("updateMsg")
        if (arguments3 != null) {
            tvUpdate.text = arguments3
        }
        // The lambdas call the properties, not captured values, so a later setActions still takes
        // effect.
        tvExample.setOnClickListener { onExampleClick.invoke() }
        tvUpdate.setOnClickListener { onUpdateClick.invoke() }
        ivClose.setOnClickListener { activity?.finish() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Replaces both click handlers, and it works whether it is called before or after the dialog
     * is shown.
     */
    fun setActions(holdExample: () -> Unit, update: () -> Unit) {
        onExampleClick = holdExample
        onUpdateClick = update
    }
}
