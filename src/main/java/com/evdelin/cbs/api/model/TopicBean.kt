/*
 * A topic post with author, text, comments and like state; counts start at 0 and flags at false
 * when absent, and TopicComment being Serializable lets the whole post serialize.
 */
package com.evdelin.cbs.api.model

import java.io.Serializable

class TopicBean: Serializable {
    var avatar_url: String? = null
    var comments: ArrayList<TopicComment>? = null
    var comments_count: Int = 0
    var content: String? = null
    var display_name: String? = null
    var is_liking: Boolean = false
    var is_me: Boolean = false
    var likes_count: Int = 0
    var published_time: String? = null
    var token: String? = null

}
