/*
 * Holds one notification's content, its creation time as a string, and its Extra details.
 */
package com.evdelin.cbs.api.model

class NotificationBean {
    var content: String? = null
        private set
    var created_at: String? = null
        private set
    var extra: Extra? = null
        private set
}
