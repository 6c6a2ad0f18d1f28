/*
 * Uploads an avatar image and an optional invitation code as request parts through the shared
 * updateMe service call, then reports the outcome to its presenter base as message codes. In
 * handleResponse, the returned user is stored in GlobalStorageManager and 241 is sent. In
 * handleResult, the error is kept in the error field and 242 is sent. The enqueued call is passed
 * to addCall.
 */
package com.evdelin.cbs.modules.mine.avatar

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.MeDto
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.framework.network.error.cbs.CbsAPIError
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import retrofit2.Response

class AvatarUploader(context: Context, handler: Handler) : BasePresenter(context, handler) {

    /**
     * Assigned in handleResult before message 242 is sent, so code handling that message can read
     * the error from the latest failed upload.
     */
    var error: CbsAPIError? = null

    fun uploadAvatar(imageFile: File?, invitationCode: String?) {
        // A null file or code yields a null part, passed as is to updateMe.
        val imageFileRequestBody = imageFile?.let {
            // Only the image part carries a media type; the invitation code part is created with
            // none.
            RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }

        val invitationCodeRequestBody = invitationCode?.let {
            // A null media type leaves this plain-text part without a Content-Type.
            RequestBody.create(null, it)
        }

        // If updateMe returns null, nothing is sent and no message is posted.
        PrivateApiClient.factory.getService().updateMe(imageFileRequestBody, invitationCodeRequestBody)?.let {
            it.enqueue(object : CbsCallback<MeDto?>() {

                override fun handleResponse(response: Response<MeDto?>?) {
                    // A missing response, body or me value skips the stored-user update but still
                    // sends the success message.
                    response?.body()?.me?.let { me -> GlobalStorageManager.getInstance().updateUser(me) }
                    // upload succeeded
                    sendMessage(241)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    this@AvatarUploader.error = error
                    // upload failed
                    sendMessage(242)
                }

            })
            addCall(it)
        }
    }

    companion object
}
