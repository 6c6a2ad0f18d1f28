/*
 * Runs WelcomeActivity twice in one test, because the second run depends on the first having
 * marked the guide as seen. The first run shows the three-page guide, whose launch button opens
 * MainActivity with its four tabs. The second run shows only a splash, which moves on to
 * MainActivity after a delay.
 */
package com.evdelin.cbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdelin.cbs.R;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.main.activity.MainActivity;
import com.fenvavel.modules.welcome.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher: the guide on a first run, the splash later, then the main screen's four tabs. */
public class StartTest extends MainTestBase {

    @Test
    public void firstRunGuideLaunchesMainLaterRunsPassAfterSplash() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager guide = welcome.findViewById(R.id.view_pager);
        assertEquals(3, guide.getAdapter().getCount());
        // The launch button starts out GONE, so the pager is moved to its last page, index 2,
        // before it is tapped.
        assertEquals(View.GONE, welcome.findViewById(R.id.tv_launch).getVisibility());
        guide.setCurrentItem(2, false);
        tap(welcome, "立即体验");
        Intent intent = next(MainActivity.class);
        assertTrue(welcome.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(texts(main).endsWith("首页 | 广场 | 自选 | 我的 | "));
        tap(main, "自选");
        // A guest tapping 自选 is sent to sign-in with from = 主页-自选tab, and the pager stays at index
        // 0.
        assertEquals("主页-自选tab", next(AuthActivity.class).getStringExtra("from"));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // The guide was seen: the next start has no guide and moves on after 1.5 s.
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // No guide pager on later runs.
        assertNull(splash.findViewById(R.id.view_pager));
        idle();
        // After one idle the splash has started nothing and is still open; MainActivity starts
        // only after two more idles.
        assertNull(next());
        assertFalse(splash.isFinishing());
        idle();
        idle();
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
