/*
 * Drives the spa launcher to its next screen and then checks the main screen. awaitNext waits
 * through Async until the splash has started something, then takes that intent. The first test
 * follows the splash to maa and then to the menu. The second passes a shortcut extra that leads to
 * loa with the package. The third calls the timeout runnable and a LaunchTask by hand and checks
 * that only one start results.
 */
package com.garralia.chromer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.garralia.chromer.activity.alias.ChromerApplication;
import com.garralia.chromer.activity.alias.hoga;
import com.garralia.chromer.activity.alias.loa;
import com.garralia.chromer.activity.alias.maa;
import com.garralia.chromer.activity.alias.spa;
import com.parallel.privacybrowser.arm32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import testutil.Async;

/** Job 1 (start, splash) and job 2 (main screen). */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private static Intent awaitNext(SplashActivity splash) {
        // peek leaves the intent queued, so the get on the next line returns the same intent and
        // removes it.
        Async.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startReachesMainScreenWhoseMenuIconOpensMenu() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChromerApplication);
        SplashActivity splash = Robolectric.buildActivity(spa.class).setup().get();
        Intent next = awaitNext(splash);
        assertEquals(maa.class.getName(), next.getComponent().getClassName());
        // The task that navigated cancelled the 2 s timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // peek is used rather than get so that the check removes nothing; null means the timeout
        // started no second activity.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The splash leaves no history, so Back from the main screen leaves the app.
        assertTrue((splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags
                & ActivityInfo.FLAG_NO_HISTORY) != 0);

        // Builds maa from the intent the splash sent, so any extras it carries reach the main
        // screen.
        maa main = Robolectric.buildActivity(maa.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The main pager holds two pages.
        assertEquals(2, pager.getAdapter().getCount());
        main.findViewById(R.id.img_back).performClick();
        ShadowActivity.IntentForResult menu = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(hoga.class.getName(), menu.intent.getComponent().getClassName());
        // The menu opens for a result with request code 10001, which the main screen's result
        // handling has to match.
        assertEquals(10001, menu.requestCode);
    }

    @Test
    public void shortcutArgumentOpensLoaWithPackage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), spa.class)
                .putExtra("MODEL_ARGUMENT", "com.example.clone");
        // MODEL_ARGUMENT is the extra a pinned clone shortcut puts on spa, and the splash passes
        // its value on as pkg.
        SplashActivity splash = Robolectric.buildActivity(spa.class, intent).setup().get();
        Intent next = awaitNext(splash);
        assertEquals(loa.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.clone", next.getStringExtra("pkg"));
    }

    @Test
    public void slowLaunchTaskAfterTimeoutOpensNothingMore() {
        // Not created, so no task of its own is running: the test plays timeout first, task last.
        SplashActivity splash = Robolectric.buildActivity(spa.class).get();
        splash.timeoutRunnable.run();
        new LaunchTask(splash).run();
        // The timeout alone starts maa, and the second peek returning null proves the late task
        // added nothing.
        assertEquals(maa.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
