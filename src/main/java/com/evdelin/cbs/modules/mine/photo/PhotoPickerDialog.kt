/*
 * Shows a dialog fragment with picture, camera and cancel choices. onCreateView inflates the
 * layout once and caches it in rootView; on later calls it reuses that view and detaches it from
 * any old parent. onViewCreated wires picture and camera to callbacks set through setCallbacks,
 * which do nothing until it is called. onStart stretches the window to full width, anchors it to
 * the bottom on a transparent background, and makes Back dismiss it.
 */
package com.evdelin.cbs.modules.mine.photo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdelin.cbs.R

class PhotoPickerDialog : DialogFragment() {

    private var rootView: View? = null

    private lateinit var tvPic: TextView
    private lateinit var tvCamera: TextView
    private lateinit var tvCancel: TextView

    /**
     * Both callbacks are handed this dialog instance when their text view is clicked.
     */
    private var holdCamera: (DialogFragment) -> Unit = {}
    private var holdPicture: (DialogFragment) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View?

        if (rootView == null) {
            root = inflater.inflate(R.layout.dialog_photo_picker, container)
            rootView = root
            root.run {
                tvPic = findViewById(R.id.tv_picture)
                tvCamera = findViewById(R.id.tv_camera)
                tvCancel = findViewById(R.id.tv_cancel)
            }
        } else {
            // A view can only have one parent, so the cached view must leave its old parent before
            // it is returned again.
            root = rootView
            (root?.parent as? ViewGroup)?.removeView(root)
        }

        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {

            //去掉Dialog默认的padding
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attributes
            it.setGravity(Gravity.BOTTOM)

            //设置Dialog背景透明
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.setCancelable(true)
        // Returning true consumes every key; Back closes the dialog.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) dismiss()
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text views are lateinit and only assigned on the first onCreateView pass, so later
        // passes reuse those same views.
        tvPic.setOnClickListener { holdPicture(this) }
        tvCamera.setOnClickListener { holdCamera(this) }
        tvCancel.setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * Sets an empty arguments bundle, so arguments is non-null from the start.
         */
        fun newInstance(): PhotoPickerDialog {
            val fragment = PhotoPickerDialog()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns this so the call can be chained right after newInstance.
     */
    fun setCallbacks(holdCamera: (DialogFragment) -> Unit, holdPicture: (DialogFragment) -> Unit): PhotoPickerDialog {
        this.holdCamera = holdCamera
        this.holdPicture = holdPicture
        return this
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Destroy view cache while onDestroyView() passed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Any, Any>? = null
}
