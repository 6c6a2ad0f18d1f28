package com.evdelin.cbs.util

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.evdelin.cbs.api.model.AppVersion
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.utils.Logger
import retrofit2.Response

/**
 * Compares the server's app version with the installed one and offers the download when newer.
 */
object AppUpdateChecker {

    interface UpdateCallback {
        fun onUpdateAvailable()
        fun onNoUpdate()
    }

    /**
     * @param prompt shows the update dialog when a newer version exists
     * @param forced the dialog offers no way to skip the update
     */
    @JvmStatic
    fun checkVersion(activity: Activity, response: Response<AppVersion>?, prompt: Boolean, forced: Boolean, callback: UpdateCallback) {
        val version = response?.body()
        val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        if (version?.version == null || compareVersions(version.version, current) <= 0) {
            callback.onNoUpdate()
            return
        }
        callback.onUpdateAvailable()
        if (prompt && !activity.isFinishing) {
            showDownloadDialog(activity, "发现新版本 ${version.version}", version.release_note, version.download_url, forced)
        }
    }

    /**
     * An error that carries a download url (the installed version is no longer served) offers it.
     */
    @JvmStatic
    fun handleError(activity: Activity, error: CbsAPIError?) {
        Logger.e("AppUpdateChecker", error.toString())
        val url = error?.download_url
        if (!url.isNullOrEmpty() && !activity.isFinishing) {
            showDownloadDialog(activity, "请更新版本", error.message, url, true)
        }
    }

    /** Compares dotted numeric versions part by part: "2.10.0" is newer than "2.6.5". */
    private fun compareVersions(a: String, b: String?): Int {
        val x = a.split(".")
        val y = b.orEmpty().split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val diff = (x.getOrNull(i)?.toIntOrNull() ?: 0) - (y.getOrNull(i)?.toIntOrNull() ?: 0)
            if (diff != 0) return diff
        }
        return 0
    }

    private fun showDownloadDialog(activity: Activity, title: String, message: String?, url: String?, forced: Boolean) {
        val openDownload = { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!forced)
                .setPositiveButton("立即更新") { _, _ -> openDownload() }
        if (!forced) builder.setNegativeButton("以后再说", null)
        val dialog = builder.show()
        // A forced dialog stays open after the tap, so the app can't be used past it.
        if (forced) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { openDownload() }
    }
}
