package com.garrilia.studio.apps.flash.notification.forall.flashReclapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.PowerManager;

import com.garrilia.studio.apps.flash.notification.forall.TorchThreads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ClapReCheckerTest.Microphone.class, TorchThreads.DeviceCamera.class})
public class ClapReCheckerTest {

    /** The microphone's peak level, which ShadowMediaRecorder does not give, and its last recorder. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static int level;
        static Microphone last;

        {
            last = this;
        }

        @Implementation
        protected int getMaxAmplitude() {
            return level;
        }
    }

    /** After the next 300 ms sample: true once the torch thread turned the torch on (then ended). */
    private static boolean sampleBlinks(Camera.Parameters torch) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return TorchThreads.blinked(ClapReChecker.class, torch);
    }

    @Test
    public void clapOverThresholdBlinksQuietSampleDoesNot() throws Exception {
        Camera.Parameters torch = Camera.open().getParameters();
        ServiceController<ClapReChecker> clap = Robolectric.buildService(ClapReChecker.class).create().startCommand(0, 1);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // Only the processor is kept awake to listen: the screen may go off.
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(wakeLock, "mFlags"));
        Microphone.level = 6000; // about 7 against the threshold 8
        assertFalse(sampleBlinks(torch));
        Microphone.level = 30000; // about 21
        assertTrue(sampleBlinks(torch));
        clap.startCommand(0, 2); // the main screen opened again while the clap switch is on
        assertTrue(sampleBlinks(torch));
        clap.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void blinkThatFailsOrIsCutShortGivesBackTheCameraAndTheNextStartsFromOff() throws Exception {
        Camera.Parameters torch = Camera.open().getParameters();
        ServiceController<ClapReChecker> clap = Robolectric.buildService(ClapReChecker.class).create().startCommand(0, 1);
        Microphone.level = 30000;
        torch.remove("flash-mode-values"); // a device without a flash
        sampleBlinks(torch);
        assertTrue(TorchThreads.DeviceCamera.last.isReleased());
        torch.set("flash-mode-values", "off,torch");
        assertTrue(sampleBlinks(torch)); // cut short while lit
        assertTrue(TorchThreads.DeviceCamera.last.isReleased());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getEnclosingClass() == ClapReChecker.class) t.join();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch.getFlashMode()); // the whole blink ends off
        clap.destroy();
    }
}
