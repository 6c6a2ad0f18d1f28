/*
 * Immutable banner record holding an image URL, a type and a target URL.
 */
package com.evdelin.cbs.api.model

data class Banner(val image_url: String, val type: String, val url: String)
