/*
 * Checks what CBSApplication sets up at start: the company table it fills in the background, the
 * session that goes with requests and survives a restart, and how an error answer reaches a
 * presenter. Presenters report through a Handler on the main looper, and each tests waits for the
 * message code it expects in the recorded list.
 */
package com.evdelin.cbs.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.api.model.EasyCompanyModel;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.auth.LoginPresenter;
import com.evdelin.cbs.auth.VerificationPresenter;
import com.evdelin.cbs.db.CBSDataBase;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.notification.NotificationSettingPresenter;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** CBSApplication's start: domain, company table, session, error handling. */
public class AppStartTest extends AppTestBase {
    /**
     * Collects each message code the presenters post, in arrival order; waitFor polls this list.
     */
    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));

    @Test
    public void startFillsCompanyTableThatFindsByNameAndCodePrefix() {
        waitForCompanyTable();
        // The table is filled asynchronously at start, so the query is polled until it finds
        // exactly one row for the name fragment.
        waitFor(() -> CBSDataBase.instance.easyCompanyDao().selectByPage("茅台", 0).size() == 1);
        List<EasyCompanyModel> found = CBSDataBase.instance.easyCompanyDao().selectByPage("茅台", 0);
        assertEquals("600519", found.get(0).getC());
        // A code prefix also matches: "0003" finds only 000333.
        found = CBSDataBase.instance.easyCompanyDao().selectByPage("0003", 0);
        assertEquals("美的集团", found.get(0).getN());
        assertEquals(1, found.size());
    }

    @Test
    public void signInIsSentAsAuthorizationAndSurvivesRestart() throws Exception {
        String phone = "13911112222";
        new VerificationPresenter(CBSApplication.getInstance(), handler).sendCode(phone, "signin_or_signup");
        waitFor(() -> messages.contains(17));
        // server.sentCode returns the code the stub issued to this phone, so sendCode has to
        // finish first.
        new LoginPresenter(CBSApplication.getInstance(), handler).loginWithOtp(phone, server.sentCode(phone));
        waitFor(() -> messages.contains(1));
        String token = GlobalStorageManager.getInstance().getCurrentUser().getUserToken();
        assertNotNull(token);

        // A restart: a new process reads the session back from its preferences.
        Field instance = GlobalStorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(GlobalStorageManager.getInstance().isLoggedIn());
        new LoginPresenter(CBSApplication.getInstance(), handler).fetchProfile();
        waitFor(() -> messages.contains(3));
        // The stored token is sent as the Authorization header as is, with no scheme in front of
        // it.
        assertEquals(token, request("/api/v1/pages/mine").getHeader("Authorization"));
        assertEquals(token, GlobalStorageManager.getInstance().getCurrentUser().getUserToken());
    }

    @Test
    public void errorAnswerReachesTheScreenWithoutCrash() {
        // Runs as a guest, so the settings request gets an error answer from the server.
        assertFalse(GlobalStorageManager.getInstance().isLoggedIn());
        NotificationSettingPresenter presenter = new NotificationSettingPresenter(CBSApplication.getInstance(), handler);
        presenter.loadSetting();
        waitFor(() -> messages.contains(NotificationSettingPresenter.LOAD_SETTINGS_FAILED));
        // The server's error code reaches the presenter unchanged through getError().
        assertEquals(10121, presenter.getError().code);
    }
}
