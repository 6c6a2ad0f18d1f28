package com.evdelin.cbs.api.model

/**
 * A sign-in's answer: the session token the app sends as Authorization.
 */
class Auth {
    var token: String? = null
}
