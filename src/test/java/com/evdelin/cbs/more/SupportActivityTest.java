/*
 * Opens SupportActivity from a host activity and checks each contact row through the clipboard,
 * the latest toast and the intents started on the application shadow. The mail row is tested only
 * after an activity that handles mailto SENDTO is registered on the package manager. The QR save
 * is tried once with the permission denied and once granted, then the saved file and the
 * media-scan broadcast are checked. AboutActivity is built straight from its explicit intent.
 */
package com.evdelin.cbs.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.modules.more.activity.AboutActivity;
import com.evdelin.cbs.modules.more.activity.SupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The support screen (在线客服) and the about screen. */
public class SupportActivityTest extends AppTestBase {
    /**
     * Permission the QR-code save asks for before writing to public storage.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private static SupportActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SupportActivity.Companion.start(host);
        return Robolectric.buildActivity(SupportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String clip() {
        // Text of the first item in the current primary clip, which is what the last row click
        // copied.
        ClipboardManager clipboard = (ClipboardManager) CBSApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void eachContactRowCopiesItsValueAndTheMailRowOpensAMailApp() {
        SupportActivity a = open();
        assertTrue(texts(a).startsWith("在线客服 |"));
        a.findViewById(R.id.ll_wechat_support).performClick();
        // Each WeChat row copies its own id; the toast is checked only for the support one.
        assertEquals("sample_support_id", clip());
        assertEquals("微信号已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_wechat).performClick();
        assertEquals("sample_business_id", clip());

        // A mail app on the device.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        // The filter matches SENDTO with the mailto scheme and the default category, which an
        // implicit start needs for the match.
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        // The mail row copies the address and starts a mailto intent, read here from the
        // application shadow.
        a.findViewById(R.id.ll_email).performClick();
        assertEquals("business@contact.example", clip());
        assertEquals("邮箱已复制，正在打开", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(CBSApplication.getInstance()).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:business@contact.example"), opened.getData());
    }

    @Test
    public void theQrCodeIsSavedToTheGalleryOnlyWithThePermission() {
        SupportActivity a = open();
        a.findViewById(R.id.tv_save_qrcode).performClick();
        // The result for request code 11 is delivered by hand with DENIED, which gives the failure
        // toast.
        assertEquals(WRITE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(11, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());

        shadowOf(CBSApplication.getInstance()).grantPermissions(WRITE);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // DCIM is created first so the image can be written there once the permission is granted.
        dcim.mkdirs();
        a.findViewById(R.id.tv_save_qrcode).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saved names are cbs_qrcode, digits, then .jpeg; exactly one non-empty file must exist.
        File[] saved = dcim.listFiles((dir, name) -> name.matches("cbs_qrcode\\d+\\.jpeg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The first broadcast asks the media scanner to scan that same file's URI.
        Intent scan = shadowOf(CBSApplication.getInstance()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void aboutOpensFromItsIntent() {
        Activity about = Robolectric.buildActivity(AboutActivity.class, new Intent(CBSApplication.getInstance(), AboutActivity.class)).setup().get();
        // The about text contains v2.6.5 and begins with the more_about string.
        assertTrue(texts(about), texts(about).contains("v2.6.5"));
        assertTrue(texts(about), texts(about).startsWith(about.getString(R.string.more_about)));
    }
}
