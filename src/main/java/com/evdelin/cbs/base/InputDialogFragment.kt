/*
 * Text-input dialog: show() puts the title, hint and preset text in the arguments and the confirm
 * callback in a field, then shows the dialog. onCreateView inflates the layout once, fills the
 * views from those arguments and wires both buttons. Confirm trims the input, refuses empty text
 * with a toast and keeps the dialog open, and otherwise dismisses it and passes the trimmed text
 * to the listener. The callback exists only in memory, so onCreate closes an instance that has
 * none.
 */
package com.evdelin.cbs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdelin.cbs.R
import com.evdelin.framework.utils.ToastUtils

class InputDialogFragment : BaseDialogFragment() {
    private lateinit var rootView: View
    private lateinit var titleView: TextView
    private lateinit var contentEdit: EditText
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView
    /**
     * Set only by show(); unlike the texts, it is not kept in the arguments.
     */
    private var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm(text: String)
    }

    companion object {
        fun show(
            manager: FragmentManager,
            title: String,
            editMsg: String,
            hint: String,
            confirmListener: ConfirmListener,
        ) {
            // apply sets the listener before show(), so onCreate finds it non-null on a first
            // display.
            val dialog = InputDialogFragment().apply {
                listener = confirmListener
            }
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("hint", hint)
            bundle.putString("editMsg", editMsg)
            dialog.arguments = bundle
            // The empty tag means findFragmentByTag cannot tell this dialog apart from other
            // fragments.
            dialog.show(
                manager,
                "",
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated from saved state, the dialog has no listener: close it instead of dropping the text on confirm.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // This guard keeps the first inflated view: a later onCreateView on the same instance
        // returns it without inflating again or binding new click listeners.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.dialog_input_view, container)
            titleView = rootView.findViewById(R.id.tv_title)
            contentEdit = rootView.findViewById(R.id.et_content)
            cancelView = rootView.findViewById(R.id.tv_cancel)
            confirmView = rootView.findViewById(R.id.tv_confirm)

            this.arguments?.let {
                // The keys match those written in show(); a missing key falls back to an empty
                // string below.
                val title = this.arguments?.getString("title")
                val hint = this.arguments?.getString("hint")
                val editMsg = this.arguments?.getString("editMsg")
                titleView.text = title ?: ""
                contentEdit.hint = hint ?: ""
                contentEdit.setText(editMsg ?: "")
            }

            cancelView.setOnClickListener {
                dismiss()
            }
            confirmView.setOnClickListener {
                val content = contentEdit.text.toString()
                // The trimmed text is both checked and delivered: "  hi " reaches onConfirm as
                // "hi", while "   " only shows the toast.
                val trimmedComment = content.trim()
                if(trimmedComment.isEmpty()) {
                    ToastUtils.show("请输入内容")
                    return@setOnClickListener
                }
                // The dialog is dismissed before the callback runs, so the listener is called
                // after the close has been requested.
                dismiss()
                listener?.onConfirm(trimmedComment)
            }
        }
        return rootView
    }

}
