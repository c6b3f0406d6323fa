/*
 * Robolectric tests of AlarmReceiver. Each alarm should stop and then start FlasherReCaller again
 * until CallOnReReceive.repeatCount passes the stored "RepeatSpeakCount". The ringer mode decides
 * whether a restart may happen at all.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void setUp() {
        // repeatCount is static and survives between tests, so each test starts again from 1.
        CallOnReReceive.repeatCount = 1;
        // The write uses commit rather than apply, so the limit of 2 is on disk before the
        // receiver reads it.
        app.getSharedPreferences("SpeakCallerName", 0).edit().putInt("RepeatSpeakCount", 2).commit();
    }

    /** Delivers one alarm; true when it stopped and started FlasherReCaller again. */
    private boolean alarmRestartsCaller() {
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) return false;
        assertEquals(FlasherReCaller.class.getName(), started.getComponent().getClassName());
        // A restart counts only when the service is both started and stopped.
        assertEquals(FlasherReCaller.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        return true;
    }

    @Test
    public void normalModeRestartsCallerUntilRepeatLimit() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(alarmRestartsCaller());
        assertTrue(alarmRestartsCaller());
        // Starting at 1 with a limit of 2, the first two alarms restart the service and the third
        // does nothing. That leaves the count at 3, so the refused alarm does not advance it.
        assertFalse(alarmRestartsCaller());
        assertEquals(3, CallOnReReceive.repeatCount);
    }

    @Test
    public void silentNeedsAnnounceSettingAndVibrateNeverRestarts() {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // In vibrate mode nothing restarts, and the count stays at 1. That is why the silent-mode
        // alarms below still get two restarts.
        assertFalse(alarmRestartsCaller());
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertTrue(alarmRestartsCaller());
        assertTrue(alarmRestartsCaller());
        assertFalse(alarmRestartsCaller());
        // With "AnnouncewhileSilentMode" never written, silent mode restarts the service, so a
        // missing value counts as on. Setting it to false stops restarts even with the count back
        // at 1.
        CallOnReReceive.repeatCount = 1;
        app.getSharedPreferences("SpeakCallerName", 0).edit().putBoolean("AnnouncewhileSilentMode", false).commit();
        assertFalse(alarmRestartsCaller());
    }
}
