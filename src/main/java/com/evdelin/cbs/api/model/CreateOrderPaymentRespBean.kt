/*
 * Keeps the payment charge as a raw Gson JsonObject, so its fields are not bound to typed
 * properties.
 */
package com.evdelin.cbs.api.model

import com.google.gson.JsonObject

data class CreateOrderPaymentRespBean(
    val charge: JsonObject
)
