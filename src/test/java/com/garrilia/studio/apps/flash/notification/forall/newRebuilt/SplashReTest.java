/*
 * Robolectric tests of the splash screen SplashRe. With no ad, it must open
 * FragmentReReContainerMain with FLAG_ACTIVITY_CLEAR_TOP exactly 4200 ms after onCreate and then
 * finish. Pressing back or destroying it earlier must open nothing. The timing is checked on the
 * paused main looper's clock.
 */
package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import com.garrilia.studio.apps.flash.notification.forall.fragmentRe.FragmentReReContainerMain;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashReTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<SplashRe> launch() {
        // Starts the splash with the package's launcher intent, as the home screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashRe.class, launcher).setup();
    }

    @Test
    public void withNoAdOpensMainScreenAfter4200ms() {
        long created = SystemClock.uptimeMillis(); // the 4.2 s wait is posted in onCreate
        SplashRe splash = launch().get(); // showing the window moves the clock a frame
        // Idles to 4199 ms after creation, whatever setup cost. For example, if setup moved the
        // clock 16 ms, this idles 4199 - 16 = 4183 ms.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(created + 4199 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches 4200 ms, so the posted start runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentReReContainerMain.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOrDestroyBeforeTimeoutOpensNothing() {
        SplashRe backed = launch().get();
        // Two splashes wait side by side on the same clock, one to be backed out and one to be
        // destroyed.
        ActivityController<SplashRe> destroyed = launch();
        // After 1 s both are still well inside their 4.2 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        destroyed.pause().stop().destroy();

        // 10 s passes both deadlines, so an empty queue shows that both pending starts were
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
