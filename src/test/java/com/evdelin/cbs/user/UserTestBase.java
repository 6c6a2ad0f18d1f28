package com.evdelin.cbs.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.modules.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.RecordedRequest;

/** The user's screens as the app opens them: from the main screen's profile tab onwards. */
abstract class UserTestBase extends AppTestBase {

    /** The main screen on its profile tab. */
    static MainActivity profileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        idle();
        return main;
    }

    /** Taps the view and starts the screen it opened, as the system would. */
    static <T extends Activity> T tapOpens(Activity from, int id, Class<T> type) {
        return tapStarts(from, id, type).get();
    }

    static <T extends Activity> ActivityController<T> tapStarts(Activity from, int id, Class<T> type) {
        drain(from);
        from.findViewById(id).performClick();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Forgets the screens started so far. */
    static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next request on this path whose body holds the text (earlier tests' requests are skipped). */
    static String body(String path, String text) throws InterruptedException {
        for (;;) {
            RecordedRequest r = request(path);
            String body = r.getBody().clone().readUtf8();
            if (body.contains(text))
                return r.getMethod() + " " + body;
        }
    }
}
