/*
 * Drives the profile edit screen, opened from the profile tab's settings icon, against the test
 * server. It covers three flows: changing the avatar from the gallery or the camera through a crop
 * step, editing the name, and binding a phone for a user who signed in with WeChat. Each test
 * signs in and then opens the screen with tapStarts, so the screen is built from the intent the
 * app really fired. It then checks what reached the server through body(), along with the latest
 * toast and the stored user.
 */
package com.evdelin.cbs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.auth.LoginPresenter;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.modules.mine.EditNameActivity;
import com.evdelin.cbs.modules.mine.UserMsgEditActivity;
import com.evdelin.cbs.modules.mine.UserPhoneUpdateActivity;
import com.evdelin.cbs.modules.mine.photo.PhotoPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile screen (UserMsgEditActivity) from the profile tab, and the name and phone screens it opens. */
public class ProfileTest extends UserTestBase {

    /**
     * Use this when only the activity is needed; profileScreen() also returns the controller, so a
     * test can drive the lifecycle.
     */
    private static UserMsgEditActivity profile() {
        return profileScreen().get();
    }

    private static ActivityController<UserMsgEditActivity> profileScreen() {
        return tapStarts(profileTab(), R.id.iv_setting, UserMsgEditActivity.class);
    }

    @Test
    public void pickedOrTakenPhotoIsCroppedAndUploadedAsAvatar() throws Exception {
        signInWithProfile("13900000003");
        UserMsgEditActivity edit = profile();
        // The phone is masked to its first three and last four digits, so 13900000003 shows as
        // 139****0003. A user who signed in by phone gets no bind-phone prompt.
        String shown = texts(edit);
        assertTrue(shown, shown.contains("139****0003"));
        assertFalse(shown.contains("绑定手机号"));
        edit.findViewById(R.id.rl_avatar).performClick();
        idle();
        // Back on the picker dialog must close only the dialog: the profile screen keeps running
        // and the tagged fragment is gone.
        picker(edit).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(edit.isFinishing());
        assertNull(picker(edit));

        // Permissions, mounted storage and a registered gallery app are set up so the pick and
        // capture intents can be started and recorded.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent gallery = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "gallery";
        app.activityInfo.name = "Gallery";
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(gallery, app);

        IntentForResult pick = choose(edit, R.id.tv_picture);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The gallery's result is fed back, and the screen then starts a crop on that same Uri.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        // The crop answers with a 300x300 bitmap in the "data" extra. That bitmap is what gets
        // uploaded.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar goes up as a multipart part named avatar with filename image.png. body() puts
        // the HTTP method in front, so the upload must be a PATCH.
        String sent = body("/api/v1/mine", "name=\"avatar\"; filename=\"image.png\"");
        assertTrue(sent.startsWith("PATCH"));
        assertTrue(GlobalStorageManager.getInstance().getUser().getAvatar_url().contains("/avatars/"));
        assertFalse(loading(edit));

        // For the camera, the output target is a file-provider content Uri. The capture result
        // carries no data because the photo is written to that Uri, which is then handed to the
        // crop.
        IntentForResult capture = choose(edit, R.id.tv_camera);
        Uri file = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.evdelin.cbs.fileProvider/external/icon.jpg", file.toString());
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(file, shadowOf(edit).getNextStartedActivityForResult().intent.getData());
    }

    /** Taps the avatar row, then the picker's choice. */
    private static IntentForResult choose(UserMsgEditActivity edit, int choice) {
        // Drains earlier started screens so getNextStartedActivityForResult returns the one this
        // choice starts.
        drain(edit);
        edit.findViewById(R.id.rl_avatar).performClick();
        idle();
        picker(edit).getDialog().findViewById(choice).performClick();
        idle();
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    private static PhotoPickerDialog picker(UserMsgEditActivity edit) {
        // The picker is looked up by an empty tag and gives null once it has been dismissed.
        return (PhotoPickerDialog) edit.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void nameIsSavedTrimmedAndShown() throws Exception {
        signInWithProfile("13700000021"); // a name no other test reads
        UserMsgEditActivity edit = profile();
        EditNameActivity name = tapOpens(edit, R.id.rl_name, EditNameActivity.class);
        // A new user's default name is 用户 followed by the phone's last four digits, so 13700000021
        // gives 用户0021.
        assertEquals("用户0021", ((TextView) name.findViewById(R.id.et_name)).getText().toString());
        type(name, R.id.et_name, "  股东甲 ");
        name.getMCustomActionBar().getRightButton().performClick();
        waitFor(name::isFinishing);
        // The request must carry the typed name in the user_name field. The profile screen then
        // shows it without being reopened.
        assertTrue(body("/api/v1/mine", "股东甲").contains("name=\"user_name\""));
        assertTrue(texts(edit).contains("股东甲"));
    }

    @Test
    public void weChatUserBindsPhoneNumber() throws Exception {
        await(1, h -> new LoginPresenter(CBSApplication.getInstance(), h).loginWithWechat("wx-bind-1"));
        fetchProfile();
        ActivityController<UserMsgEditActivity> screen = profileScreen();
        UserMsgEditActivity edit = screen.get();
        // With no phone on the WeChat account, the screen offers the bind-phone row.
        assertTrue(texts(edit).contains("绑定手机号"));
        UserPhoneUpdateActivity bind = tapOpens(edit, R.id.tv_bind_phone, UserPhoneUpdateActivity.class);
        String phone = "13811110010";
        type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.tv_get_code).performClick();
        // The code request is sent at once on tap, with the update_phone_number category rather
        // than sign-in.
        assertTrue(body("/api/v1/verification_codes", phone).contains("category=update_phone_number"));
        waitFor(() -> server.sentCode(phone) != null);
        type(bind, R.id.et_code, server.sentCode(phone));
        bind.findViewById(R.id.btn_bind).performClick();
        waitFor(bind::isFinishing);
        assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(body("/api/v1/phone_numbers", phone).startsWith("PATCH"));
        // Pausing and resuming makes the screen show the new, masked number 138****0010.
        screen.pause().resume();
        assertTrue(texts(edit).contains("138****0010"));
    }

    @Test
    public void shortNameShortPhoneAndWrongCodeAreRefused() throws Exception {
        signInWithProfile("13700000001");
        UserMsgEditActivity edit = profile();
        EditNameActivity name = tapOpens(edit, R.id.rl_name, EditNameActivity.class);
        int sent = quiet();
        // " 甲 " is three characters with its spaces, yet it is refused as shorter than two, so the
        // length is checked after trimming.
        type(name, R.id.et_name, " 甲 ");
        name.getMCustomActionBar().getRightButton().performClick();
        assertEquals("至少两个字符", ShadowToast.getTextOfLatestToast());
        // quiet() must return the same value as before, so a refused input must not add anything
        // the server sees.
        assertEquals(sent, quiet());
        assertFalse(name.isFinishing());

        // Built directly instead of from the profile, because only the screen's own checks are
        // tested here.
        UserPhoneUpdateActivity bind = Robolectric.buildActivity(UserPhoneUpdateActivity.class).setup().get();
        // Ten digits fail the format check before any request; eleven digits pass.
        type(bind, R.id.et_phone, "1381111001");
        bind.findViewById(R.id.tv_get_code).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, quiet());
        type(bind, R.id.et_phone, "13811110011");
        type(bind, R.id.et_code, "0000");
        bind.findViewById(R.id.btn_bind).performClick();
        // A wrong code is refused by the server. The screen stays open and its loading indicator
        // is hidden again.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertFalse(loading(bind));
    }
}
