package com.evdelin.cbs.api.model

/**
 * Every setter is private, so callers can read but never assign fields.
 */
class Body {

    /**
     * activity : com.evdelin.cbs.bean.UnReadMessageBean
     * after_open : go_activity
     * play_lights : true
     * play_sound : default
     * play_vibrate : true
     * text : I am so happy !
     * ticker : 个财报
     * title : 可乐
     */

    var activity: String? = null
        private set
    var after_open: String? = null
        private set
    /**
     * Flags like play_lights are held as Strings, so true arrives as text.
     */
    var play_lights: String? = null
        private set
    var play_sound: String? = null
        private set
    var play_vibrate: String? = null
        private set
    var text: String? = null
        private set
    var ticker: String? = null
        private set
    var title: String? = null
        private set
}
