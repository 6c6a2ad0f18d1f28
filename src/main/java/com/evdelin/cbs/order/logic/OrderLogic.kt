/*
 * Wraps the order requests of the private API. Each public method enqueues one asynchronous call,
 * stores the parsed body or the error in a public field, and then posts an integer through
 * sendMessage so the Handler's owner can read that field. Each request has its own success/failure
 * pair (113/114, 123/124, 117/118, 115/116, 121/122, 125/126, 127/128), so a receiver must check
 * the code before trusting a field. The fields are shared and mutable, and a later callback
 * overwrites an earlier result. Every call is passed to addCall right after it is enqueued.
 */
package com.evdelin.cbs.order.logic

import android.content.Context
import android.os.Handler
import com.evdelin.cbs.api.model.CreateOrderPaymentRespBean
import com.evdelin.cbs.api.model.MyOrders
import com.evdelin.cbs.api.model.NewOrderInfoRespBean
import com.evdelin.cbs.api.model.OrderBean
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.utils.Logger
import app.presenter.BasePresenter
import com.evdelin.framework.utils.ToastUtils
import retrofit2.Call
import retrofit2.Response

class OrderLogic(context: Context, handler: Handler) : BasePresenter(context, handler) {
    private val TAG = OrderLogic::class.java.simpleName

    /**
     * Written only by loadOrders. A success that arrives without a body sets it to null and still
     * sends 113.
     */
    var orders: MyOrders? = null
    /**
     * Shared by createOrder, cancelOrder and loadOrder. The last response to arrive overwrites it,
     * so only the message code tells which call filled it.
     */
    var order: OrderBean? = null
    /**
     * Written only by loadSelectedOrder, which fetches it through splitOrder.
     */
    var selectedOrder: OrderBean? = null
    /**
     * Written only by getNewOrderInfo.
     */
    var newOrderInfo: NewOrderInfoRespBean? = null
    /**
     * Written only by createPayment, and only when the response has a body. Otherwise it keeps its
     * previous value.
     */
    var charge: String? = null
    /**
     * Set by the failure paths of loadOrders, loadSelectedOrder, cancelOrder and loadOrder.
     * getNewOrderInfo, createOrder and createPayment leave it as it is when they fail, and no
     * success path clears it, so it may still hold an older error.
     */
    var error: CbsAPIError? = null

    /**
     * status defaults to null and is passed to getMyOrders unchanged.
     */
    fun loadOrders(capital: Int, status: String? = null) {
        val call: Call<MyOrders>? =
            PrivateApiClient.getInstance().getMyOrders(capital, status)
        val callback: CbsCallback<MyOrders> = object : CbsCallback<MyOrders>() {
            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                Logger.e(TAG, apiError?.message)
                error = apiError
                sendMessage(114)
            }

            override fun onSuccess(response: Response<MyOrders>?) {
                orders = response?.body()
                Logger.e(TAG, response?.body().toString())
                sendMessage(113)
            }
        }
        call?.enqueue(callback)
        addCall(call)
    }

    fun loadSelectedOrder(token: String) {
        val call: Call<OrderBean>? =
            PrivateApiClient.getInstance().splitOrder(token)
        call?.enqueue(object : CbsCallback<OrderBean>() {
            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                error = apiError
                sendMessage(124)
            }

            override fun onSuccess(response: Response<OrderBean>?) {
                selectedOrder = response?.body()
                sendMessage(123)
            }
        })
        if (call != null) {
            addCall(call)
        }
    }

    fun getNewOrderInfo(planId: Int, send_coupon: Boolean?) {
        // A planId of 0 is rejected locally with a toast and no request is made. No message is
        // sent, so a caller waiting for 117 or 118 receives neither.
        if (planId == 0) {
            ToastUtils.show("wrong planId")
            return
        }
        // The three middle arguments are always sent as null; only planId and send_coupon vary.
        val call: Call<NewOrderInfoRespBean>? =
            PrivateApiClient.getInstance().getNewOrderInfo(
                planId,
                null,
                null,
                null,
                send_coupon
            )
        call?.enqueue(object : CbsCallback<NewOrderInfoRespBean>() {
            override fun onSuccess(response: Response<NewOrderInfoRespBean>?) {
                newOrderInfo = response?.body()
                sendMessage(117)
            }

            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                Logger.e(TAG, apiError?.message)
                sendMessage(118)
            }
        })
        if (call != null) {
            addCall(call)
        }
    }

    fun createOrder(planId: Int, send_coupon: Boolean) {
        val call: Call<OrderBean>? =
            PrivateApiClient.getInstance().createOrder(planId, send_coupon)
        call?.enqueue(object : CbsCallback<OrderBean>() {
            override fun onSuccess(response: Response<OrderBean>?) {
                order = response?.body()
                sendMessage(115)
            }

            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                Logger.e(TAG, apiError?.message)
                sendMessage(116)
            }
        })
        if (call != null) {
            addCall(call)
        }
    }

    fun createPayment(token: String, channel: String) {
        val call: Call<CreateOrderPaymentRespBean>? =
            PrivateApiClient.getInstance().createOrderPayment(token, channel)
        call?.enqueue(object : CbsCallback<CreateOrderPaymentRespBean>() {
            override fun onSuccess(response: Response<CreateOrderPaymentRespBean>?) {
                // With a missing body, charge keeps its old value but 121 is still sent, so a
                // reader may see the charge from an earlier payment.
                response?.body()?.let { charge = it.charge.toString() }
                sendMessage(121)
            }

            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                Logger.e(TAG, apiError?.message)
                sendMessage(122)
            }
        })
        if (call != null) {
            addCall(call)
        }
    }

    fun cancelOrder(token: String) {
        val call: Call<OrderBean>? = PrivateApiClient.getInstance().cancelOrder(token)
        call?.enqueue(object : CbsCallback<OrderBean>() {
            override fun onSuccess(response: Response<OrderBean>?) {
                order = response?.body()
                sendMessage(125)
            }

            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                error = apiError
                sendMessage(126)
            }
        })
        if (call != null) {
            addCall(call)
        }
    }

    fun loadOrder(token: String) {
        val call: Call<OrderBean>? = PrivateApiClient.getInstance().getOrder(token)
        call?.enqueue(object : CbsCallback<OrderBean>() {
            override fun onSuccess(response: Response<OrderBean>?) {
                order = response?.body()
                sendMessage(127)
            }

            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                error = apiError
                sendMessage(128)
            }
        })
        if (call != null) {
            addCall(call)
        }
    }

    companion object
}
