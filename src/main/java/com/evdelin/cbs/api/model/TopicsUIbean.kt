/*
 * A list of topics together with a UiBean, both mutable and nullable.
 */
package com.evdelin.cbs.api.model

class TopicsUIbean {
    var topics: ArrayList<TopicBean>? = null
    var ui: UiBean? = null
}
