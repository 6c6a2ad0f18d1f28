/*
 * Keeps a most-recent-first list of up to ten search strings, saved as JSON under one preferences
 * key; both add methods change the caller's list and save it, and loadHistories reads it back.
 */
package com.evdelin.cbs.search.history

import com.evdelin.cbs.util.DefaultPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SearchHistoryStore {
    private var historyKey = "search_histories"
    fun addKeywordHistory(group: String?, scope: String?, keywordHistories: ArrayList<String>) {
        // Stores the pair as one entry, and a null group or scope becomes the text "null";
        // firstSegment and secondSegment split it back, so "a_b" gives "a" and "b".
        val newHistory = group + "_" + scope
        // Removing first moves a repeated entry to the front instead of duplicating it.
        keywordHistories.remove(newHistory)
        keywordHistories.add(0, newHistory)
        // Drops entries beyond the tenth, so an eleventh add evicts the oldest.
        while (keywordHistories.size > 10) {
            keywordHistories.removeAt(10)
        }
        DefaultPrefs.putString2(historyKey, Gson().toJson(keywordHistories))
    }

    fun loadHistories(): ArrayList<String> {
        val jsonString = DefaultPrefs.getString2(historyKey, null)
        return if (jsonString == null || jsonString.isEmpty()) {
            ArrayList()
        } else Gson().fromJson(jsonString, HistoryListType().type)
    }

    fun firstSegment(text: String): String? {
        val parts = text.split('_')
        return if (parts.size == 0) {
            null
        } else parts[0]
    }

    fun addHistory(keyword: String, keywordHistories: ArrayList<String>) {
        keywordHistories.remove(keyword)
        keywordHistories.add(0, keyword)
        while (keywordHistories.size > 10) {
            keywordHistories.removeAt(10)
        }
        DefaultPrefs.putString2(historyKey, Gson().toJson(keywordHistories))
    }

    fun clearHistories() {
        DefaultPrefs.putString2(historyKey, null)
    }

    fun secondSegment(group: String): String? {
        val parts = group.split('_')
        return if (parts.size < 2) {
            null
        } else parts[1]
    }

    class HistoryListType : TypeToken<ArrayList<String>>()
}
