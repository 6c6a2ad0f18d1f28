/*
 * Response wrapper carrying the list of banners as an immutable data class.
 */
package com.evdelin.cbs.api.model

data class BannerRespBean(val banners: List<Banner>)
