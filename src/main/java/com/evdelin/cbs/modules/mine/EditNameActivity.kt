/*
 * Lets the user change their display name: the field is prefilled from the stored user, and the
 * right button trims the text and sends it through AvatarUploader with no image file. Results come
 * back in handleMessage as message codes; on 241 an IntObjectPair with key 11 is posted on
 * EventBus, a toast is shown and the screen closes, and on 242 the uploader's error message is
 * shown. mLogic is built in onPreInit with the activity's mHandler.
 */
package com.evdelin.cbs.modules.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import com.evdelin.framework.utils.KeyboardUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.mine.avatar.AvatarUploader
import com.evdelin.cbs.util.showToast
import org.greenrobot.eventbus.EventBus

class EditNameActivity : BaseCbsActivity() {

    private lateinit var etName: EditText
    private lateinit var ivClear: ImageView
    private lateinit var mLogic: AvatarUploader

    override fun onRightClick() {
        val newInputName = etName.text.toString()
        val trim = newInputName.trim()
        // The length check runs on the trimmed text, so a name like " a " is rejected, and only
        // the trimmed string is uploaded.
        if (trim.length < 2) {
            showToast("至少两个字符")
        } else {
            mLogic.uploadAvatar(null, trim)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // user info updated
            241 -> {
                // Key 11 is the key that UserMsgEditActivity.onAuthEvent reacts to, so the profile
                // screen behind this one refreshes its name.
                EventBus.getDefault().post(IntObjectPair(11, null))
                showToast("修改成功")
                finish()
            }
            // update failed
            242 -> mLogic.error?.let {
                showToast(it.message)
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        super.onPreInit()
        mLogic = AvatarUploader(this, mHandler)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentLayout(R.layout.activity_edit_name)
        etName = findViewById(R.id.et_name)
        ivClear = findViewById(R.id.iv_clear)
        setTitle("修改昵称")
        setRightButtonText("保存")
        ivClear.setOnClickListener { etName.setText("") }
        val name = GlobalStorageManager.getInstance().user.display_name
        etName.setText(name)
    }

    override fun onStart() {
        super.onStart()
        // Moves the cursor to the end of the name set in onCreate and opens the soft keyboard on
        // the field each time the screen starts.
        etName.setSelection(etName.text.toString().length)
        KeyboardUtils.showSoftInput(etName)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditNameActivity::class.java))
        }
    }
}
