/*
 * Keeps an in-memory map from tag keys to display names, loaded from the server and cached as JSON
 * in DefaultPrefs. refresh empties the map, then fills it asynchronously from the response, or
 * from the cached JSON when handleResult runs. Until one of those callbacks populates it, getName
 * returns null for every tag. A single shared instance is reached through the companion's instance
 * property.
 */
package com.evdelin.cbs.manager

import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.LynchTagSetBean
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.util.DefaultPrefs
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.google.gson.Gson
import retrofit2.Response

class LynchTagsManager private constructor() {

    /**
     * Maps tag keys to display names; only refresh and populate change it.
     */
    private val tagNames: HashMap<String, String> = hashMapOf()

    fun getName(tag: String): String? = tagNames[tag]

    fun refresh() {
        // Cleared before the request, so lookups return null until a callback fills the map;
        // nothing is enqueued if getLynchTags returns null, and the map then stays empty.
        tagNames.clear()

        PublicApiClient.factory.getLynchTags()?.let { call ->
            call.enqueue(
                    object : CbsCallback<LynchTagSetBean>() {
                        override fun handleResponse(response: Response<LynchTagSetBean>?) {
                            response?.body()?.let {
                                // The fresh set is cached before it is used, so a later failure in
                                // handleResult can load it back.
                                DefaultPrefs.putString2("lynch_tags", Gson().toJson(it))
                                populate(it)
                            }
                        }

                        // Falls back to the last cached tag set
                        override fun handleResult(success: Boolean, error: CbsAPIError?) {
                            DefaultPrefs.getString2("lynch_tags", null)?.let {
                                Gson().fromJson(it, LynchTagSetBean::class.java)?.let {
                                    populate(it)
                                }
                            }
                        }
                    }
            )
        }
    }

    /**
     * Skips entries whose tag or name is null or empty; for a repeated tag the last name wins, so
     * tag a named X and then Y ends as a -> Y.
     */
    private fun populate(tagSet: LynchTagSetBean) {
        tagSet.lynchTags?.forEach { tag ->
            tag.tag?.takeIf{ it.isNotEmpty() }?.let { key ->
                tag.name?.takeIf{ it.isNotEmpty() }?.let { value ->
                    tagNames[key] = value
                }
            }
        }
    }

    companion object {

        /**
         * Built on first access under a lock, so all callers share one map.
         */
        val instance: LynchTagsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LynchTagsManager() }
    }
}
