/*
 * One comment on a topic; it must be Serializable for a TopicBean holding it to serialize.
 */
package com.evdelin.cbs.api.model

import java.io.Serializable

class TopicComment : Serializable{
    var avatar_url: String? = null
    var body: String? = null
    var display_name: String? = null
    var is_me: Boolean = false
    var published_time: String? = null
}
