/*
 * Posts a tap-to-open notification from a title, text and Intent, using the application's current
 * activity as the context. Android O and later create a low-importance channel and use the
 * framework builder; older versions use NotificationCompat. Both paths share the icon, the pending
 * intent setup and the notification id.
 */
package com.evdelin.cbs.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.evdelin.cbs.R
import com.evdelin.cbs.app.application.CBSApplication

object NotificationHelper {

    @JvmStatic fun showNotification(title: String, contentText: String, intent: Intent) {
        val notificationManager = CBSApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one passed to the builder below; creating a channel
            // that already exists on a later call leaves it as it was.
            val channel = NotificationChannel("channel id", "channel name", NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
            notification = Notification.Builder(CBSApplication.getInstance().currentActivity, "channel id")
                    .setContentText(contentText).setContentTitle(title).setSmallIcon(R.mipmap.ic_icon)
                    .setContentIntent(PendingIntent.getActivity(CBSApplication.getInstance().currentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .build()
            // Assigning the field replaces any flags the builder set with auto-cancel alone, so
            // the notification clears when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL
        } else {
            val builder = NotificationCompat.Builder(CBSApplication.getInstance().currentActivity)
            builder.setContentText(contentText)
            builder.setContentTitle(title)
            builder.setSmallIcon(R.mipmap.ic_icon)
            builder.setContentIntent(PendingIntent.getActivity(CBSApplication.getInstance().currentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            notification = builder.build()
            notification.flags = Notification.FLAG_AUTO_CANCEL
        }
        // Fixed id 10 makes each new notification replace the last. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent, so the latest intent's extras overwrite
        // earlier ones.
        notificationManager.notify(10, notification)
    }
}
