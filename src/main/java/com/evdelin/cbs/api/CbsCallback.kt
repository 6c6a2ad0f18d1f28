package com.evdelin.cbs.api

import app.error.callback.ErrorHandlingCallback
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.network.error.cbs.CbsErrorParser
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * The Cbs callback. Unsuccessful responses are parsed into a CbsAPIError before they are handled.
 *
 * @param T the type parameter
 */
abstract class CbsCallback<T> : ErrorHandlingCallback<T>() {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            handleResponse(response)
        } else {
            // The error body is parsed only for unsuccessful responses; successful ones go
            // straight to handleResponse.
            val error = CbsErrorParser.parseError(response)

            // A 401 posts an IntObjectPair(4, null) on the default EventBus unless the parsed
            // error code is 10121.
            if (response.code() == 401 &&
                    error.code != 10121) { // Unauthorized, unless the server reports error 10121.
                EventBus.getDefault().post(IntObjectPair(4, null))
            }

            // Runs for every unsuccessful response, after any 401 event has been posted.
            handleError(error)
        }
    }

    // Callers override this chain in three forms: handleResponse/handleResult, onSuccess/onFailure
    // and onResponse/onFailure.
    override fun handleResponse(response: Response<T>?) = onSuccess(response)

    open fun onSuccess(response: Response<T>?) = onResponse(response)

    open fun onResponse(response: Response<T>?) {}

    override fun handleResult(error: Boolean, e: CbsAPIError?) = onFailure(error, e)

    open fun onFailure(error: Boolean, e: CbsAPIError?) {}
}
