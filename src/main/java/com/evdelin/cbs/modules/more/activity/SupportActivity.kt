/*
 * Support screen with three contact rows and a button that saves a bundled QR code image to the
 * shared DCIM folder. Each contact row passes a fixed identifier and a type name to
 * ContactUtil.onContactClick. The save button checks the write-storage permission first: if it is
 * already granted, the save starts at once. Otherwise onRequestPermissionsResult starts the save
 * only when the first result is granted. The save runs in a GlobalScope coroutine and posts its
 * toast back through runOnUiThread.
 */
package com.evdelin.cbs.modules.more.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.util.ContactUtil
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.util.showToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SupportActivity : BaseCbsActivity() {

    private lateinit var llWechatSupport: LinearLayout
    private lateinit var tvSaveQrcode: TextView
    private lateinit var llEmail: LinearLayout
    private lateinit var llWechat: LinearLayout
    /**
     * Matched in onRequestPermissionsResult to tell this storage request apart from other
     * permission requests.
     */
    private val REQUEST_CODE = 11

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_support)
        setTitle("在线客服")
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        llWechatSupport = findViewById(R.id.ll_wechat_support)
        val qrCode = findViewById<ImageView>(R.id.iv_qrcode)
        tvSaveQrcode = findViewById(R.id.tv_save_qrcode)
        tvSaveQrcode.setRoundBackground(
            DensityUtils.dp2px(45),
            1,
            resources.getColor(R.color.char_secondary_gray),
            resources.getColor(R.color.char_secondary_gray)
        )
        llEmail = findViewById(R.id.ll_email)
        llWechat = findViewById(R.id.ll_wechat)
    }

    private fun requestStoragePermission() {
        // The permission is named by its string, the same value as
        // Manifest.permission.WRITE_EXTERNAL_STORAGE.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ), REQUEST_CODE
            )
        } else {
            saveQrCode()
        }
    }

    private fun bindClickListeners() {
        llWechat.apply {
            setOnClickListener {
                ContactUtil.onContactClick(
                    "sample_business_id",
                    "business"
                )
            }
        }
        llEmail.apply {
            setOnClickListener {
                ContactUtil.onContactClick(
                    "business@contact.example",
                    "email"
                )
            }
        }
        llWechatSupport.apply {
            setOnClickListener {
                ContactUtil.onContactClick(
                    "sample_support_id",
                    "wechat"
                )
            }
        }
        tvSaveQrcode.setOnClickListener { requestStoragePermission() }
    }

    private fun saveQrCode() {

        // Decoding, compressing and writing run off the main thread in GlobalScope, which is not
        // bound to this activity's lifecycle.
        GlobalScope.launch {
            try {
                val bmp = BitmapFactory.decodeResource(resources, R.drawable.qr_code_wechat)
                var saveFile =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                // Appending the current time in milliseconds gives each save its own name, e.g. a
                // time of 1234 yields cbs_qrcode1234.jpeg.
                val filePath = "${saveFile.absolutePath}/cbs_qrcode${System.currentTimeMillis()}.jpeg"
                saveFile = File(filePath)
                // Removes any file already at that path; File.delete just returns false when
                // nothing exists there.
                saveFile.delete()
                val bos = ByteArrayOutputStream()
                // Quality 100 is the highest JPEG setting, and the whole encoded image is buffered
                // in memory before it is written.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                FileOutputStream(saveFile).use { fileOutputStream ->
                    fileOutputStream.write(bos.toByteArray())
                }
                // The media scanner broadcast asks the system to index the new file so it can be
                // listed as media.
                val uri = Uri.fromFile(saveFile)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                // Views may only be touched on the UI thread, so the toast is posted back from the
                // coroutine.
                runOnUiThread {
                    showToast("保存成功")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    showToast("保存失败")
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code, an empty result array or a denial falls through to the failure
        // toast.
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            saveQrCode()
        } else {
            showToast("获取权限失败")
        }
    }


    companion object {

        /**
         * Starts this screen from any context with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, SupportActivity::class.java)
            context.startActivity(intent)
        }
    }
}
