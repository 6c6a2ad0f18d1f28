/*
 * Holds every notification category and the total unread count, which stays 0 until it is set.
 */
package com.evdelin.cbs.api.model

class NotificationSetRespBean {
    var categories: List<NotificationCategory>? = null
        private set
    var total_unread_count: Int = 0
        private set
}
