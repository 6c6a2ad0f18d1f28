/*
 * Groups notifications under a category code and a name, along with the latest notification and an
 * unread count.
 */
package com.evdelin.cbs.api.model

class NotificationCategory {
    var category: String? = null
        private set
    var latest: NotificationBean? = null
        private set
    var name: String? = null
        private set
    var notifications: List<NotificationBean>? = null
        private set
    /**
     * The unread count stays 0 until it is assigned and cannot be set from outside the class.
     */
    var unread_count: Int = 0
        private set
}
