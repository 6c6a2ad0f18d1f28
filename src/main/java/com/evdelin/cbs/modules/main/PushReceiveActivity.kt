/*
 * Handles a tapped push notification. It parses the JSON "body" extra into a PushRespBean, always
 * opens the main screen, and then routes by the extra fields before finishing itself.
 */
package com.evdelin.cbs.modules.main

import android.content.Intent
import android.os.Bundle
import com.evdelin.framework.utils.Logger
import com.evdelin.cbs.api.model.PushRespBean
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.main.activity.MainActivity
import com.evdelin.cbs.modules.notification.view.NotificationCategoryListActivity
import com.google.gson.Gson
import com.umeng.message.UmengNotifyClickActivity

class PushReceiveActivity : UmengNotifyClickActivity() {
    companion object {
        private val TAG = PushReceiveActivity::class.java.simpleName
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        val pushModel: PushRespBean = Gson().fromJson(body, PushRespBean::class.java)
        val code = pushModel.extra?.company_code
        val category = pushModel.extra?.category
        // A company code takes precedence over a category when both are present. With neither,
        // only the main screen opens, with argument 0.
        when {
            code != null -> {
                MainActivity.start(this)
                CompanyDetailActivity.startByCode(this, code)
            }
            category != null -> {
                MainActivity.start(this)
                NotificationCategoryListActivity.start(this, category)
            }
            else -> MainActivity.start(this, 0)
        }
        Logger.log(TAG, body)
        // This activity only forwards the tap, so it finishes once the target screens have been
        // started.
        runOnUiThread { finish() }

    }
}
