/*
 * A topic's text and token, both read-only and nullable.
 */
package com.evdelin.cbs.api.model

/**
 * 话题
 */
class Topic {
    val content: String? = null
    val token: String? = null
}
