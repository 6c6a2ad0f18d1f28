/*
 * Opens a data row's wiki_url in CbsH5Activity with the holder's item view context, and does
 * nothing when the item has no URL.
 */
package com.evdelin.cbs.modules.company.adapter

import android.view.View
import com.evdelin.cbs.api.model.FinanceItemBean
import com.evdelin.cbs.modules.h5.CbsH5Activity

class WikiClickListener(private val bean: FinanceItemBean, private val holder: FinanceReportAdapter.DataViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        bean.wiki_url?.let {
            CbsH5Activity.start(holder.itemView.context, it)
        }
    }
}
