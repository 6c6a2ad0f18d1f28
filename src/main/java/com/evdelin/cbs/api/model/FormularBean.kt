/*
 * Describes one formula with its description, readable name, intro text and link, slogan,
 * thumbnail link and tip. The class is Serializable, and every property has a private setter, so
 * outside code can read the values but only the class itself can assign them.
 */
package com.evdelin.cbs.api.model

import java.io.Serializable

class FormularBean : Serializable {
    var description: String? = null
        private set
    var human_name: String? = null
        private set
    var intro: String? = null
        private set
    var intro_url: String? = null
        private set
    var name: String? = null
        private set
    var slogan: String? = null
        private set
    var thumb_url: String? = null
        private set
    var tip: String? = null
        private set
}
