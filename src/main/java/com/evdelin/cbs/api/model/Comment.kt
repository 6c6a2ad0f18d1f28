/*
 * One user comment: avatar URL, user name and body, read-only from outside.
 */
package com.evdelin.cbs.api.model

class Comment {
    var user_avatar_url: String? = null
        private set
    var user_name: String? = null
        private set
    var body: String? = null
        private set
}
