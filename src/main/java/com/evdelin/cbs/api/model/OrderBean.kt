/*
 * Holds one order's fields, all nullable with null defaults, so readers must handle any missing
 * value; the val fields have no setters and can only be filled by reflection, as a JSON parser
 * does, and Serializable lets an order be passed through Java serialization.
 */
package com.evdelin.cbs.api.model

import java.io.Serializable

class OrderBean : Serializable {
    val amount: String? = null
    /**
     * Sub-orders of the same type, so orders can nest; toString prints them through the list's own
     * toString, recursing into each child.
     */
    val children: List<OrderBean>? = null
    val discount_amount: String? = null
    val expired_at: String? = null
    /**
     * Only human_state and state are var, so an order's status can be changed after it is built.
     */
    var human_state: String? = null
    val level_expired_at: String? = null
    val membership_days: Int? = null
    val original_amount: String? = null
    val paid_at: Any? = null
    val plan_name: String? = null
    val sn: String? = null
    val splittable: Boolean? = null
    var state: String? = null
    val token: String? = null
    val whole_plan_name: String? = null

    override fun toString(): String {
        return "OrderBean(amount=$amount, children=$children, discount_amount=$discount_amount, expired_at=$expired_at, human_state=$human_state, level_expired_at=$level_expired_at, membership_days=$membership_days, original_amount=$original_amount, paid_at=$paid_at, plan_name=$plan_name, sn=$sn, splittable=$splittable, state=$state, token=$token, whole_plan_name=$whole_plan_name)"
    }

}
