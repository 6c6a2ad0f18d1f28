package com.evdelin.cbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenvavel.modules.welcome.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app from its launcher against the stub API server. It prints the
 * visible texts of each screen it reaches and writes a PNG of it under target/start/. On a first
 * run the guide's last page has the launch button, which leads to the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "welcome");
        ViewPager guide = welcome.findViewById(R.id.view_pager);
        if (guide != null) {
            guide.setCurrentItem(2, false);
            waitFor(() -> true);
            show(welcome, "welcome-last-page");
            welcome.findViewById(R.id.tv_launch).performClick();
        }
        Intent next = shadowOf(welcome).getNextStartedActivity();
        for (int i = 0; next == null && i < 300; i++) {
            waitFor(() -> true);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        for (int i = 0; i < 100; i++)
            waitFor(() -> true);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts(activity));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
