/*
 * Shows a full-screen dialog with a transparent background, up to two labelled action rows and a
 * cancel button. show() puts the two labels into the arguments bundle and stores the click
 * callbacks directly on the instance. onCreateView inflates and caches the views,
 * onActivityCreated fills or hides the rows and wires the clicks, and onStart stretches the
 * window. Every click closes the dialog before it runs any callback.
 */
package com.evdelin.cbs.modules.topics

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseDialogFragment

/**
 * 两个操作对话框
 */
class TwoActionDialog : BaseDialogFragment() {
    companion object {
        fun show(
            fragmentManager: FragmentManager,
            first: String?,
            firstCallback: (() -> Unit)?,
            second: String?,
            holdDelete: () -> Unit
        ) {
            // The labels survive fragment recreation through the arguments bundle, but the
            // callbacks live only in plain fields. An instance rebuilt from its arguments
            // therefore has null callbacks, and its rows only dismiss.
            val dialogFragment = TwoActionDialog()
            dialogFragment.arguments = Bundle().apply {
                putString("first", first)
                putString("second", second)
            }
            dialogFragment.firstCallback = firstCallback
            dialogFragment.secondCallback = holdDelete
            dialogFragment.show(fragmentManager, "")
        }
    }

    private var rootView: View? = null

    private lateinit var llFirst: LinearLayout
    private lateinit var llSecond: LinearLayout
    private lateinit var tvCancel: TextView
    private lateinit var tvFirstAction: TextView
    private lateinit var tvSecondAction: TextView
    private var firstCallback: (() -> Unit)? = null
    private var secondCallback: (() -> Unit)? = null

    /**
     * This relies on onCreateView having already assigned the lateinit views. A label that is null
     * or empty, such as passing null for first, hides that whole row instead of showing a blank
     * one.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            it.getString("first")
                .let { firstAction ->
                    if (firstAction.isNullOrEmpty()) {
                        llFirst.visibility = View.GONE
                    } else {
                        tvFirstAction.text = firstAction
                    }
                }
            it.getString("second")
                .let { secondAction ->
                    if (secondAction.isNullOrEmpty()) {
                        llSecond.visibility = View.GONE
                    } else {
                        tvSecondAction.text = secondAction
                    }
                }
        }

        // onStart makes the window fill the screen, so a tap that lands on the root view outside
        // the rows closes the dialog.
        rootView?.setOnClickListener { dismiss() }
        tvCancel.setOnClickListener { dismiss() }
        // The dialog is dismissed before the callback runs; with no callback the click only
        // dismisses.
        llFirst.setOnClickListener {
            dismiss()
            if (firstCallback != null) {
                firstCallback?.invoke()
            }
        }
        llSecond.setOnClickListener {
            dismiss()
            if (secondCallback != null) {
                secondCallback?.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached per instance, so a repeated onCreateView returns the same
        // views without binding them again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_2pop_options, null)
            rootView?.let {
                llFirst = it.findViewById(R.id.ll_first)
                llSecond = it.findViewById(R.id.ll_second)
                tvCancel = it.findViewById(R.id.tv_cancel)
                tvFirstAction = it.findViewById(R.id.tv_first_action)
                tvSecondAction = it.findViewById(R.id.tv_second_action)
            }
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The attributes are changed and then assigned back to the window so the full-screen size
        // takes effect.
        val layoutParams = dialog?.window?.attributes
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = layoutParams
        dialog?.window?.setGravity(Gravity.CENTER_HORIZONTAL)
    }
}
