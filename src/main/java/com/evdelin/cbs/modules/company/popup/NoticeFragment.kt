/*
 * Shows a dialog with a title and a description passed as fragment arguments, and closes it when
 * the tv_yet view is tapped. newInstance stores both strings in the arguments bundle, and
 * onCreateView inflates the layout and looks up the views. onActivityCreated, which the fragment
 * lifecycle runs after onCreateView, then fills the views and wires the close click.
 */
package com.evdelin.cbs.modules.company.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseDialogFragment

class NoticeFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(title: String, desc: String): NoticeFragment {
            val fragment = NoticeFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("desc", desc)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var rootView: View? = null

    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var yetView: TextView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.getString("title")?.let { titleView.text = it }
        arguments?.getString("desc")?.let {
            // replace drops every occurrence of the marker, not only a leading one.
            descView.text = if (it.contains("注：")) it.replace("注：", "") else it
        }
        yetView.setOnClickListener { dismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so a repeated onCreateView call on the same instance
        // returns the same views instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.popup_notice, container)
            titleView = rootView!!.findViewById(R.id.tv_title)
            descView = rootView!!.findViewById(R.id.tv_desc)
            yetView = rootView!!.findViewById(R.id.tv_yet)
        }
        return rootView
    }
}
