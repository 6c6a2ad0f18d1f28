package com.evdelin.cbs.search.history

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/** Forwards messages to a listener that is only weakly referenced. */
class WeakMessageHandler(looper: Looper, listener: MessageListener) :
    Handler(looper) {
    interface MessageListener {
        fun handleMessage(msg: Message)
    }

    private val listenerRef = WeakReference(listener)
    override fun handleMessage(msg: Message) {
        listenerRef.get()?.handleMessage(msg)
    }
}
