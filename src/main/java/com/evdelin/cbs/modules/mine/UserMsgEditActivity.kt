/*
 * Shows the user's avatar, display name and phone, and lets the user change the avatar, open the
 * name editor or bind a phone. To change the avatar, a dialog offers camera or gallery, and each
 * path checks runtime permissions before launching its activity for result. Both results are
 * passed to the system crop action, whose returned bitmap is written as a JPEG to external storage
 * and uploaded through AvatarUploader. When the upload succeeds, handleMessage posts IntObjectPair
 * key 11 on EventBus, and this activity's own onAuthEvent receives it and reloads the views. The
 * views are also reloaded in every onResume.
 */
package com.evdelin.cbs.modules.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.evdelin.framework.utils.Logger
import com.evdelin.framework.utils.DensityUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.mine.avatar.AvatarUploader
import com.evdelin.cbs.modules.mine.photo.PhotoPickerDialog
import com.evdelin.cbs.util.addRangeBorders
import com.evdelin.cbs.util.showToast
import com.evdelin.framework.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream

class UserMsgEditActivity : BaseCbsActivity() {

    private lateinit var ivAvatar: CircleImageView
    private lateinit var tvName: TextView
    private lateinit var rlAvatar: RelativeLayout
    private lateinit var rlName: RelativeLayout
    private lateinit var tvBindPhone: TextView
    private lateinit var llPhone: LinearLayout
    private lateinit var tvPhone: TextView
    private lateinit var mUserMsgEditLogic: AvatarUploader

    // Requests camera and storage permission if not granted yet
    private val isGetPermission: Boolean
        get() {
            // Returns true only when both camera and storage write are already granted. Otherwise
            // it starts a request with code 300 and returns false, so reading this property can
            // open the system prompt, and the follow-up runs from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 300)
            }
            return false
        }

    private fun ensureCameraPermission() {
        // When permission is missing, captureImage is not called here; it runs later from the 300
        // branch of onRequestPermissionsResult once both are granted.
        if (isGetPermission) {
            captureImage()
        }
    }

    private val isGetPermission2: Boolean
        get() {
            // The gallery path asks only for storage write, with request code 200, which
            // onRequestPermissionsResult maps back to pickImage.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 200)
            } else {
                return true
            }
            return false
        }

    private fun ensureStoragePermission() {
        if (isGetPermission2) {
            pickImage()
        }
    }

    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // Without this check, startActivityForResult would throw ActivityNotFoundException when no
        // installed app handles an image pick, so a toast is shown instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_PICK)
        } else {
            showToast("未找到图片查看器")
        }
    }


    /**
     * refresh user avatar name and phone
     */
    private fun refreshUserInfo() {
        val user = GlobalStorageManager.getInstance().user
        // With no stored user nothing is updated, and the views keep whatever they showed before.
        if (user != null) {
            ImageLoader.with(this)
                    .load(user.avatar_url)
                    .placeholder(R.drawable.img_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(ivAvatar)

            tvName.text = user.display_name
            // A null phone number hides the phone row and shows the bind link; any non-null number
            // shows the row with the number and hides the link.
            if (user.phoneNumber == null) {
                llPhone.visibility = View.GONE
                tvBindPhone.visibility = View.VISIBLE
            } else {
                llPhone.visibility = View.VISIBLE
                tvBindPhone.visibility = View.GONE
                tvPhone.text = user.phoneNumber
            }
        }
    }

    private fun bindClickListeners() {
        rlAvatar.setOnClickListener {
            val dialog = PhotoPickerDialog.newInstance()
            // Each callback dismisses the dialog before the permission check, which may bring up a
            // system permission prompt.
            dialog.setCallbacks(
                    holdCamera = { v ->
                        v.dismiss()
                        ensureCameraPermission()
                    },
                    holdPicture = { v ->
                        v.dismiss()
                        ensureStoragePermission()
                    }
            )
            dialog.show(supportFragmentManager, "")
        }

        rlName.setOnClickListener {
            EditNameActivity.start(this@UserMsgEditActivity)
        }

        tvBindPhone.setOnClickListener {
            UserPhoneUpdateActivity.launch(this@UserMsgEditActivity)
        }

    }

    private fun captureImage() {
        val imgFromCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file: File
        val photoUri: Uri
        // The photo goes to a fixed name at the root of external storage. The REQUEST_CAPTURE
        // branch ignores the result intent and rebuilds this same File, so both places must use
        // captureFileName.
        file = File(Environment.getExternalStorageDirectory(), captureFileName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgFromCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            photoUri = FileProvider.getUriForFile(this, packageName + ".fileProvider", file)
        } else {
            photoUri = Uri.fromFile(file)
        }

        imgFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(imgFromCameraIntent, REQUEST_CAPTURE)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Runs for every message, which ends the loading indicator started in saveBitmap whether
        // the upload succeeded or failed.
        hideLoading()
        when (msg.what) {
            // user info updated
            241 -> {
                // Unlike EditNameActivity, this screen stays open, and the key 11 event comes back
                // to onAuthEvent here to reload the new avatar.
                EventBus.getDefault().post(IntObjectPair(11, null))
                showToast("修改成功")
            }
            // update failed
            242 -> mUserMsgEditLogic.error?.let {
                showToast(it.message)
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        super.onPreInit()
        mUserMsgEditLogic = AvatarUploader(this, mHandler)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three request codes, so backing out of
        // the camera, the gallery or the crop leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CROP) {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        // With return-data set in cropImage, the crop activity returns the bitmap
                        // in the "data" extra. If it is missing, the cast yields null and nothing
                        // is saved or uploaded.
                        val photo = extras.getParcelable<Parcelable>("data") as Bitmap?
                        if (photo != null)
                            saveBitmap(photo)//保存剪切的头像
                    }
                }
            } else if (requestCode == REQUEST_PICK) {
                if (data != null) {
                    val selectedImage = data.data
                    if (selectedImage != null)
                        cropImage(selectedImage)  //调用系统的裁剪功能
                }
            } else if (requestCode == REQUEST_CAPTURE) {
                // This uses the same file and the same Uri rule as captureImage, so the crop step
                // receives the picture the camera just wrote.
                val file = File(Environment.getExternalStorageDirectory(), captureFileName)
                val selectedImage: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    selectedImage = FileProvider.getUriForFile(this, packageName + ".fileProvider", file)
                } else {
                    selectedImage = Uri.fromFile(file)
                }
                cropImage(selectedImage)
            }
        }
    }


    /**
     * refresh user info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthEvent(eventObj: IntObjectPair) {
        // Only key 11 triggers a refresh; other IntObjectPair events posted on the bus are ignored
        // here.
        if (eventObj.key == 11) {
            refreshUserInfo()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The subscription lasts until onDestroy, so key 11 events are also received while this
        // screen is behind EditNameActivity.
        EventBus.getDefault().register(this)
        setContentLayout(R.layout.activity_user_msg_edit)
        rlAvatar = findViewById(R.id.rl_avatar)
        rlName = findViewById(R.id.rl_name)
        ivAvatar = findViewById(R.id.iv_avatar)
        tvName = findViewById(R.id.tv_name)
        val rlPhone: RelativeLayout = findViewById(R.id.rl_phone)
        tvBindPhone = findViewById(R.id.tv_bind_phone)
        llPhone = findViewById(R.id.ll_phone)
        tvPhone = findViewById(R.id.tv_phone)
        tvBindPhone.addRangeBorders(DensityUtils.dp2px(4), DensityUtils.dp2px(1).div(2), resources.getColor(R.color.gray_text))
        setTitle("个人资料")
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // These codes match the requests in isGetPermission2 (200) and isGetPermission (300).
            // For 300, both the camera and the storage entries must be granted.
            200 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage()
            } else {
                // A denial only shows a toast; the user has to tap the avatar row again to retry.
                showToast("未获得存储权限")
            }
            300 -> if (grantResults.size > 0 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                captureImage()
            } else {
                showToast("未获得相机或存储权限")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up any change stored in GlobalStorageManager while
        // another screen was in front, even without an event.
        refreshUserInfo()
    }

    /**
     * 剪切图片
     */
    fun cropImage(uri: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The receiving crop app needs a read grant to open content Uris, such as the
            // FileProvider Uri from the camera path or the gallery's Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1) // 裁剪框比例
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 300) // 输出图片大小
        intent.putExtra("outputY", 300)
        intent.putExtra("scale", true)
        // This asks for a square crop scaled to 300 by 300 pixels and returned inline as a bitmap.
        // The REQUEST_CROP branch of onActivityResult reads it back from the "data" extra.
        intent.putExtra("return-data", true)
        startActivityForResult(intent, REQUEST_CROP)
    }

    /**
     * Saves the cropped avatar under /smallIcon on external storage and uploads it.
     * @param bitmap
     */
    private fun saveBitmap(bitmap: Bitmap) {
        // If external storage is not mounted, the bitmap is dropped with no toast and no upload.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {//判断存储卡已经准备好，状态应该是MEDIA_MOUNTED
            //在存储卡上创建一个文件夹  一定要加SD卡读写权限
            val file = File(Environment.getExternalStorageDirectory().path + "/smallIcon")
            // A failed mkdirs is only logged. The write below then fails, and the catch block
            // shows the save-failed toast.
            if (!file.exists()) {
                val isMk = file.mkdirs()
                if (!isMk) {
                    Logger.e("TAG", "文件夹创建失败")
                } else {
                    Logger.e("TAG", "文件夹创建成功")
                }
            }
            // The timestamp name gives each saved avatar its own file, and earlier files are left
            // in place.
            val fileName = File(file, System.currentTimeMillis().toString() + ".jpg")
            try {
                FileOutputStream(fileName).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
                // Upload starts only after the JPEG is fully written. Any exception skips the
                // upload and is printed and shown to the user.
                mUserMsgEditLogic.uploadAvatar(fileName, null)
                // showLoading runs after the upload is queued, and handleMessage hides it when the
                // uploader reports success or failure.
                showLoading()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("头像保存失败")
            }

        }
    }


    companion object {
        /**
         * These codes tell the three startActivityForResult callers apart in onActivityResult.
         * Permission requests use the separate codes 200 and 300.
         */
        private val REQUEST_PICK = 0
        private var REQUEST_CAPTURE = 1
        private var REQUEST_CROP = 2
        private var captureFileName = "icon.jpg"

        fun start(context: Context) {
            context.startActivity(Intent(context, UserMsgEditActivity::class.java))
        }
    }
}
