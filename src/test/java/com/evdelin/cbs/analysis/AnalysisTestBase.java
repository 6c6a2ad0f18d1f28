package com.evdelin.cbs.analysis;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.manager.GlobalStorageManager;
import com.evdelin.framework.widget.LoadingView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The analysis screens, opened from the intents the company detail builds, by a guest unless a test signs in. */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AnalysisTestBase extends AppTestBase {
    /** The screen the launchers start from, as the company detail is. */
    protected Activity host;

    @Before
    public void asGuest() throws Exception {
        requestsSinceMark();
        GlobalStorageManager.getInstance().logout();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The analysis requests the server received since the last call; a request of the test's own marks the place. */
    protected static List<String> requestsSinceMark() throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.url() + "/mark").openStream()) {
        } catch (java.io.IOException notFound) {
        }
        List<String> paths = new ArrayList<>();
        for (String path = server.takeRequest().getPath(); !path.equals("/mark"); path = server.takeRequest().getPath())
            if (path.startsWith("/api/v1/companies/"))
                paths.add(path);
        return paths;
    }

    /** The intent the screen started last. */
    protected static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** Builds the screen the last step started and waits for its first answer. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = started(from);
        T screen = (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idle();
        waitFor(() -> {
            View loading = screen.findViewById(com.evdelin.cbs.R.id.loading_view);
            return !(loading instanceof LoadingView) || !((LoadingView) loading).isLoadingVisible();
        });
        idle();
        return screen;
    }

    /** The texts of the shown text views under root, in layout order, those scrolled off screen too. */
    protected static List<String> shown(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown())
            out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(shown(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    protected static void rightButton(Activity screen) {
        ((com.evdelin.cbs.base.BaseCbsActivity) screen).getMCustomActionBar().getRightButton().performClick();
    }
}
