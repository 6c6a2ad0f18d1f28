package com.evdelin.cbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.modules.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers for the start and home screens: the main screen as the app opens it, taps, intents. */
public abstract class MainTestBase extends AppTestBase {

    /** MainActivity from the intent MainActivity.start builds. */
    protected static ActivityController<MainActivity> main(int tab) {
        MainActivity.start(CBSApplication.getInstance(), tab);
        return Robolectric.buildActivity(MainActivity.class, next()).setup();
    }

    /** The next screen the app started, with its component checked. */
    protected static Intent next(Class<? extends Activity> screen) {
        Intent intent = next();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static Intent next() {
        idle();
        return shadowOf(CBSApplication.getInstance()).getNextStartedActivity();
    }

    /** Taps the visible view that shows this text (or the first clickable parent of it). */
    protected static void tap(Activity activity, String text) {
        idle();
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A request to the stub server from outside the app (another device of the user, or another user). */
    protected static String call(String method, String path, String token, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2)
            body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url(server.url() + path).header("Authorization", token)
                .method(method, method.equals("GET") ? null : body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String answer = response.body().string();
            assertEquals(answer, 200, response.code());
            return answer;
        }
    }
}
