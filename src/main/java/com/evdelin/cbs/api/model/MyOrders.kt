/*
 * Holds the user's orders, the total and placed order counts, and a UiBean; the orders list starts
 * empty, not null.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class MyOrders {
    var orders: ArrayList<OrderBean> = arrayListOf()

    /**
     * SerializedName binds the snake_case JSON keys to these camelCase properties.
     */
    @SerializedName("orders_count")
    var ordersCount: Int = 0

    @SerializedName("placed_orders_count")
    var placedOrdersCount: Int = 0

    var ui: UiBean? = null

    /**
     * The list part of the output is built from each OrderBean's own toString.
     */
    override fun toString(): String {
        return "MyOrders(orders=$orders, ordersCount=$ordersCount, placedOrdersCount=$placedOrdersCount, ui=$ui)"
    }

}
