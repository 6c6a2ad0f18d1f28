package com.evdelin.cbs.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.auth.LoginPresenter;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.cbs.modules.orders.activity.PayOrderActivity;
import com.evdelin.cbs.modules.orders.activity.PlaceOrderActivity;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.AfterClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

/** Screens opened as the app opens them; each test's screens are closed and Ping++ reset after it. */
abstract class OrdersTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        Pingpp.setTestResult("cancel");
        for (ActivityController<?> c : opened)
            c.pause().stop().destroy();
        GlobalStorageManager.getInstance().logout();
    }

    /** Leaves no request of these tests for later ones to take. */
    @AfterClass
    public static void takeRequests() throws InterruptedException {
        while (server.takeRequest() != null)
            ;
    }

    /** Signs in and loads the profile (with its level) as the sign-in screen does; returns the token. */
    static String member(String phone) {
        GlobalStorageManager.getInstance().logout();
        String token = signIn(phone);
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(m.what));
        new LoginPresenter(CBSApplication.getInstance(), handler).fetchProfile();
        waitFor(() -> !messages.isEmpty());
        Reference.reachabilityFence(handler); // presenters hold their handler weakly
        assertEquals(List.of(3), messages);
        return token;
    }

    Activity host() {
        return start(Activity.class, null);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** Waits for the app to start a screen of this type; opens it with the app's intent. */
    <T extends Activity> T open(Class<T> type) {
        return start(type, started(type));
    }

    static Intent started(Class<?> type) {
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The order confirmation for this plan, with its info loaded, submitted: the pay screen that follows. */
    PayOrderActivity placeOrder(int planId) {
        Activity host = host();
        PlaceOrderActivity.Launcher.start(host, planId, false);
        PlaceOrderActivity place = open(PlaceOrderActivity.class);
        waitFor(() -> texts(place).contains("实付金额"));
        place.findViewById(R.id.btn_submit).performClick();
        return open(PayOrderActivity.class);
    }

    /** Taps pay; the Ping++ stand-in answers and its result returns to the pay screen. */
    static void pay(PayOrderActivity pay) {
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null
                && shadowOf(pay).peekNextStartedActivityForResult().requestCode == Pingpp.REQUEST_CODE_PAYMENT);
        Intent sent = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, sent).setup().get();
        shadowOf(pay).receiveResult(sent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }

    /** The next request by this method on this path that carries this session token. */
    static okhttp3.mockwebserver.RecordedRequest request(String method, String path, String token) throws InterruptedException {
        okhttp3.mockwebserver.RecordedRequest r;
        do r = request(path); while (!method.equals(r.getMethod()) || !token.equals(r.getHeader("Authorization")));
        return r;
    }
}
