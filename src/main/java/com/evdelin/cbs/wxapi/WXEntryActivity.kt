/*
 * Receives callbacks from the WeChat open SDK: onCreate creates and registers the IWXAPI and
 * passes it the launching intent, after which the SDK calls onReq or onResp. Auth results become
 * IntObjectPair events on the default EventBus, and each callback closes the activity.
 */
package com.evdelin.cbs.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.util.showToast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Relies on api having been set in onCreate; the result intent goes back to the SDK for
        // dispatch to this handler.
        api.handleIntent(data, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")

        // Finishes at once when the SDK does not recognise the intent.
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                (resp as? SendAuth.Resp)?.apply {
                    code?.run {
                        EventBus.getDefault().post(IntObjectPair(5, this))
                    }
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                showToast("登陆被取消")
                EventBus.getDefault().post(IntObjectPair(14, null))
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                showToast("登陆被拒绝")
                EventBus.getDefault().post(IntObjectPair(14, null))
            }
        }
        finish()
    }
}
