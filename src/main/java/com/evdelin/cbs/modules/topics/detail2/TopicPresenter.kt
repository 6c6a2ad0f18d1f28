/*
 * Runs the topic screen's network requests. Each method asks PublicApiClient or PrivateApiClient
 * for a Retrofit call, enqueues it with a CbsCallback and hands it to addCall. Most methods store
 * the response body in a field (topicsUI, topic, loadedTopic, loadedComment), or the error in
 * somethingWrong, and then send a numeric code through sendMessage, so the receiver must read the
 * field after the code arrives. likeTopic, unlikeTopic and removeTopic instead pass the outcome to
 * a lambda from the caller. All failures write the same error field, so a later result overwrites
 * an earlier one.
 */
package com.evdelin.cbs.modules.topics.detail2

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.api.model.TopicComment
import com.evdelin.cbs.api.model.TopicsUIbean
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.framework.network.error.cbs.CbsAPIError
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class TopicPresenter(context: Context, handler: Handler) : BasePresenter(context, handler) {

    /**
     * Holds the error from the most recent failed request of any kind. It is never cleared on
     * success, so read it only after a failure code.
     */
    var somethingWrong: CbsAPIError? = null

    /**
     * Filled by both loadTopics (code 193) and loadTopicsByCode (code 195). The code that arrives
     * tells which request produced the current value.
     */
    var topicsUI: TopicsUIbean? = null
    var topic: TopicBean? = null
    /**
     * Filled only by createTopic. loadTopic writes to topic instead, so the two results do not
     * overwrite each other.
     */
    var loadedTopic: TopicBean? = null
    var loadedComment: TopicComment? = null


    fun loadTopics(page: Int) {
        val call = PublicApiClient.getInstance().getTopics(page)

        // If the client returns no call, nothing is enqueued and no code is ever sent, so the
        // receiver never hears back.
        call?.let {
            call.enqueue(object : CbsCallback<TopicsUIbean>() {
                override fun handleResponse(response: Response<TopicsUIbean>?) {
                    // The body may be null, yet success code 193 is still sent, so the receiver
                    // must check topicsUI for null.
                    topicsUI = response?.body()
                    sendMessage(193)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    somethingWrong = error
                    sendMessage(194)
                }
            })

            addCall(it)
        }
    }

    /**
     * Reports success as 197 with the new topic in loadedTopic, and failure as 198.
     */
    fun createTopic(content: String){
        val call = PrivateApiClient.getInstance().createTopic(content)
        call ?.let {
            call.enqueue(object : CbsCallback<TopicBean>(){
                override fun handleResponse(response: Response<TopicBean>?) {
                    loadedTopic = response?.body()
                    sendMessage(197)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    somethingWrong = error
                    sendMessage(198)
                }

            })
            addCall(it)
        }
    }

    fun loadTopicsByCode(code: String, page: Int) {
        val call = PublicApiClient.getInstance().getTopicsByCode(code, page)

        call?.let {
            call.enqueue(object : CbsCallback<TopicsUIbean>() {
                override fun handleResponse(response: Response<TopicsUIbean>?) {
                    topicsUI = response?.body()
                    sendMessage(195)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    somethingWrong = error
                    sendMessage(196)
                }
            })

            addCall(it)
        }
    }

    /**
     * The lambda runs before the 199 or 200 code is sent. On success its TopicBean argument is
     * whatever the body held, which may be null.
     */
    fun likeTopic(token: String, hold: (Boolean, TopicBean?, CbsAPIError?) -> Unit) {
        val call = PrivateApiClient.getInstance().upvoteTopic(token)

        call ?.let {
            call.enqueue(object : CbsCallback<TopicBean>() {
                override fun handleResponse(response: Response<TopicBean>?) {
                    hold(true, response?.body(), null)
                    sendMessage(199)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    hold(false, null, error)
                    sendMessage(200)
                }

            })

            addCall(call)
        }

    }

    /**
     * Puts the created comment in loadedComment and signals 203 on success or 204 on failure.
     */
    fun postComment(token: String, content: String){
        val call = PrivateApiClient.getInstance().createTopicComment(token, content)
        call ?.let {
            call.enqueue(object : CbsCallback<TopicComment>(){
                override fun handleResponse(response: Response<TopicComment>?) {
                    loadedComment = response?.body()
                    sendMessage(203)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    somethingWrong = error
                    sendMessage(204)
                }
            })

            addCall(it)
        }
    }

    /**
     * Works like likeTopic, with codes 201 and 202, against the downvote endpoint.
     */
    fun unlikeTopic(token: String, hold: (Boolean, TopicBean?, CbsAPIError?) -> Unit) {
        val call = PrivateApiClient.getInstance().downvoteTopic(token)

        call ?.let {
            call.enqueue(object : CbsCallback<TopicBean>() {
                override fun handleResponse(response: Response<TopicBean>?) {
                    hold(true, response?.body(), null)
                    sendMessage(201)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    hold(false, null, error)
                    sendMessage(202)
                }

            })

            addCall(call)
        }

    }

    /**
     * Sends no handler code. The caller learns the result only through hold, and other components
     * learn of a successful deletion through EventBus.
     */
    fun removeTopic(token: String, hold: (Boolean, CbsAPIError?) -> Unit) {
        val call = PrivateApiClient.getInstance().deleteTopic(token)

        call?.let {
            call.enqueue(object : CbsCallback<Any>() {
                override fun handleResponse(response: Response<Any>?) {
                    hold(true, null)

                    // Posted after hold has run, carrying key 6 and the deleted topic's token to
                    // any subscribers.
                    EventBus.getDefault().post(IntObjectPair(6, token))
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    hold(false, error)
                }

            })

            addCall(call)
        }
    }

    /**
     * Stores a single topic in topic and signals 205, or 206 on failure.
     */
    fun loadTopic(token: String) {
        val call = PublicApiClient.getInstance().getTopic(token)


            call?.let {
                call.enqueue(object : CbsCallback<TopicBean>() {
                    override fun handleResponse(response: Response<TopicBean>?) {
                        topic = response?.body()
                        sendMessage(205)
                    }

                    override fun handleResult(success: Boolean, error: CbsAPIError?) {
                        somethingWrong = error
                        sendMessage(206)
                    }
                })

                addCall(it)
            }

    }

    companion object
}
