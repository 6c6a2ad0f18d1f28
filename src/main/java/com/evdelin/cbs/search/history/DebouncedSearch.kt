/*
 * Each scheduleSearch call stores the keyword and restarts a delayed task, whose run sends a
 * message that handleMessage turns into a listener callback with the latest stored keyword.
 */
package com.evdelin.cbs.search.history

import android.os.Looper
import android.os.Message

/** Passes the latest keyword to the listener once no new one has arrived for [delayMillis]. */
class DebouncedSearch(looper: Looper) : WeakMessageHandler.MessageListener {
    interface KeywordListener {
        fun onKeywordChanged(keyword: String?)
    }

    private var keyword: String? = null
    private val task = SearchTask()
    private val delayMillis = 500
    private val handler: WeakMessageHandler
    private var listener: KeywordListener? = null
    fun scheduleSearch(keyword: String) {
        this.keyword = keyword
        // Cancelling the pending task first means calls at 0 and 300 ms fire only once, at 800 ms.
        handler.removeCallbacks(task)
        handler.postDelayed(task, delayMillis.toLong())
    }

    override fun handleMessage(msg: Message) {
        // With no listener set, the keyword is dropped.
        listener?.onKeywordChanged(keyword)
    }

    fun setListener(listener: KeywordListener) {
        this.listener = listener
    }

    private inner class SearchTask : Runnable {
        override fun run() {
            handler.sendEmptyMessage(1)
        }
    }

    init {
        handler = WeakMessageHandler(looper, this)
    }
}
