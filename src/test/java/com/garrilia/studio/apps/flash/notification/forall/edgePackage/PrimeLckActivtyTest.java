/*
 * Robolectric tests for the lock-screen activity. setUp turns the edge light on and sets a 3000 ms
 * corner time in BlockerPrefs, builds the activity, and keeps the view of the fragment tagged
 * "overlay". The touch helpers send synthetic MotionEvents straight to that view, and the main
 * looper's clock is moved on by hand so that timed work runs. Each test checks one way the
 * activity finishes: a double tap, an upward fling, volume down, or the corner time running out.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrimeLckActivtyTest {
    private PrimeLckActivty activity;
    private View overlay;

    @Before
    public void setUp() {
        BlockerPrefs prefs = new BlockerPrefs(RuntimeEnvironment.getApplication());
        // The preferences are written before the activity is built, so the 3000 ms set here is the
        // corner time that closesItselfAfterTheCornerTime waits out.
        prefs.setEdgeLightEnabled(true);
        prefs.setCornerTime(3000);
        activity = Robolectric.buildActivity(PrimeLckActivty.class).setup().get();
        overlay = activity.getSupportFragmentManager().findFragmentByTag("overlay").getView();
    }

    /**
     * All events of one gesture share downTime, while eventTime is the current clock. x stays at
     * 100 and meta state is 0. The event is recycled after dispatch because obtain takes it from a
     * shared pool.
     */
    private void touch(int action, long downTime, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        overlay.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The down and up are 60 ms apart at y 300. The 60 ms idle after the up spaces the next tap.
     */
    private void tap() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        touch(MotionEvent.ACTION_UP, down, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    @Test
    public void doubleTapOnTheLockScreenDismissesIt() {
        tap();
        // A single tap is not enough; only the second tap completes the double tap.
        assertFalse(activity.isFinishing());
        tap();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flingDismissesIt() {
        // Down at y 800, then moves to 700, 500, 300 and 100, each 10 ms apart, then up at 100.
        // That is a 700 px upward swipe in about 40 ms.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 800);
        for (int y = 700; y >= 100; y -= 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            touch(MotionEvent.ACTION_MOVE, down, y);
        }
        touch(MotionEvent.ACTION_UP, down, 100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeDownDismissesItButVolumeUpDoesNot() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesItselfAfterTheCornerTime() {
        // At exactly 3000 ms the activity is still open. By 3500 ms it is finishing, so the close
        // falls after the corner time and within the next 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
