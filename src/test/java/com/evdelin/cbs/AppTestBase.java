package com.evdelin.cbs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cbs.stub.ApiServer;

import com.evdelin.cbs.config.CbsDomainManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The app as it starts (CBSApplication, from the manifest) against the stub API server, which the
 * domain-file setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;
    private static int taken;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null)
            server = new ApiServer().start();
        System.setProperty("cbs.domain_url", server.domainUrl());
    }

    /** The start-up has loaded the domain file from the stub server. */
    @Before
    public void waitForDomain() throws Exception {
        forgetEarlierScreens();
        // This start's own download has been applied (and its file kept) when the old file exists
        waitFor(() -> server.url().equals(CbsDomainManager.getApiDomain())
                && new java.io.File(com.evdelin.framework.dynamicdomain.util.DynamicDomainFileUtil.getOldFilePath()).exists());
        // Requests of earlier tests are not this test's
        while (taken < server.requestCount() && next() != null) {
        }
    }

    /** Screens of earlier tests stay subscribed to the event bus, which outlives each test's app. */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierScreens() throws ReflectiveOperationException {
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object screen : new java.util.ArrayList<>(((java.util.Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet()))
            EventBus.getDefault().unregister(screen);
    }

    /** Answers to this test's requests reach this test's screens, not the next test's. */
    @After
    public void settle() {
        quiet();
    }

    /** The count of requests the server got, once no more arrive. */
    protected static int quiet() {
        int count;
        do {
            count = server.requestCount();
            idle();
        } while (count != server.requestCount());
        return count;
    }

    private static okhttp3.mockwebserver.RecordedRequest next() throws InterruptedException {
        okhttp3.mockwebserver.RecordedRequest r = server.takeRequest();
        // None left: whatever was received has been taken, here or by a test itself
        taken = r != null ? taken + 1 : server.requestCount();
        return r;
    }

    /** The next request the stub server received on this path, skipping the others. */
    protected static okhttp3.mockwebserver.RecordedRequest request(String path) throws InterruptedException {
        for (okhttp3.mockwebserver.RecordedRequest r = next(); r != null; r = next())
            if (r.getPath().startsWith(path))
                return r;
        throw new AssertionError("no request to " + path);
    }

    /** Signs in through the app's own presenters with the code the stub server sent; returns the token. */
    protected static String signIn(String phone) {
        android.content.Context context = com.evdelin.cbs.app.application.CBSApplication.getInstance();
        await(17, h -> new com.evdelin.cbs.auth.VerificationPresenter(context, h).sendCode(phone, "signin_or_signup"));
        await(1, h -> new com.evdelin.cbs.auth.LoginPresenter(context, h).loginWithOtp(phone, server.sentCode(phone)));
        return com.evdelin.cbs.manager.GlobalStorageManager.getInstance().getCurrentUser().getUserToken();
    }

    /** Signs in as the sign-in screen does: the code, then the profile. Returns the token. */
    protected static String signInWithProfile(String phone) {
        String token = signIn(phone);
        fetchProfile();
        return token;
    }

    /** Loads the signed-in user's profile, as the profile tab does. */
    protected static void fetchProfile() {
        await(3, h -> new com.evdelin.cbs.auth.LoginPresenter(com.evdelin.cbs.app.application.CBSApplication.getInstance(), h).fetchProfile());
    }

    /** Makes a presenter call with a handler and waits for the message (presenters hold handlers weakly). */
    protected static void await(int what, java.util.function.Consumer<android.os.Handler> call) {
        java.util.List<Integer> messages = new java.util.ArrayList<>();
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper(), m -> messages.add(m.what));
        call.accept(handler);
        waitFor(() -> messages.contains(what));
        java.lang.ref.Reference.reachabilityFence(handler);
    }

    /** Whether the screen's loading dialog shows. */
    protected static boolean loading(androidx.fragment.app.FragmentActivity activity) {
        androidx.fragment.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag("a");
        return f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing();
    }

    /** The texts a person sees on the screen, in layout order, joined by " | ". */
    protected static String texts(android.app.Activity activity) {
        idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(android.view.View view, StringBuilder texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
            texts.append(((android.widget.TextView) view).getText()).append(" | ");
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
    }

    /** Lets pending work, answers and frames run for half a second of the app's time. */
    protected static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the start has filled the company table with the stub data's seven companies. */
    protected static void waitForCompanyTable() {
        waitFor(() -> com.evdelin.cbs.db.CBSDataBase.instance.easyCompanyDao().rowCount() == 7);
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
