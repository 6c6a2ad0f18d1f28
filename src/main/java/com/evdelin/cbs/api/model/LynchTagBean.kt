/*
 * Pairs a tag with a name; both properties are public and can be changed.
 */
package com.evdelin.cbs.api.model

class LynchTagBean() {
    var tag: String? = null
    var name: String? = null
}
