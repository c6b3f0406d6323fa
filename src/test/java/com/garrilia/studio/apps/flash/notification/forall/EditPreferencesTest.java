/*
 * Robolectric tests of EditPreferences. Sound URIs stored in the default preferences under
 * "ringtone", "notification" and "alarm" should become the system defaults when the screen opens.
 * A sound picked through the ringtone picker should replace only the default of its own row.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class EditPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is a base for media content URIs; appending a number gives distinct sounds such as
     * SOUNDS + 1, SOUNDS + 2 and SOUNDS + 3.
     */
    private static final String SOUNDS = "content://media/internal/audio/media/";

    private Uri systemDefault(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(app, type);
    }

    /** Clicks the sound's row (0 ringtone, 1 notification, 2 alarm) and answers the picker with it. */
    private void pick(ActivityController<EditPreferences> screen, int row, Uri picked) {
        ListView list = screen.get().getListView();
        // Clicking the row must launch the system ringtone picker for a result.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        IntentForResult picker = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The activity is paused around the result, as Android delivers a result before resuming.
        // Its handler therefore runs in the same lifecycle order as on a device.
        screen.pause();
        shadowOf(screen.get()).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        screen.resume();
    }

    @Test
    public void storedAndPickedSoundsBecomeSystemDefaults() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ringtone", SOUNDS + 1)
                .putString("notification", SOUNDS + 2).putString("alarm", SOUNDS + 3).commit();
        ActivityController<EditPreferences> screen = Robolectric.buildActivity(EditPreferences.class).setup();
        // Opening the screen alone copies all three stored sounds into the system defaults.
        assertEquals(Uri.parse(SOUNDS + 1), systemDefault(RingtoneManager.TYPE_RINGTONE));
        assertEquals(Uri.parse(SOUNDS + 2), systemDefault(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(Uri.parse(SOUNDS + 3), systemDefault(RingtoneManager.TYPE_ALARM));

        // Picking sound 20 on row 1 changes the notification default, while the ringtone and alarm
        // defaults keep 1 and 3.
        pick(screen, 1, Uri.parse(SOUNDS + 20));
        assertEquals(Uri.parse(SOUNDS + 20), systemDefault(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(Uri.parse(SOUNDS + 1), systemDefault(RingtoneManager.TYPE_RINGTONE));
        assertEquals(Uri.parse(SOUNDS + 3), systemDefault(RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void alarmPickedSilentBecomesSilentDefault() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ringtone", SOUNDS + 1)
                .putString("notification", SOUNDS + 2).putString("alarm", SOUNDS + 3).commit();
        ActivityController<EditPreferences> screen = Robolectric.buildActivity(EditPreferences.class).setup();
        // A null picked URI stands for "Silent".
        pick(screen, 2, null); // "Silent" in the picker: the preference keeps ""
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("alarm", null));
        Uri alarm = systemDefault(RingtoneManager.TYPE_ALARM);
        // Either a null or an empty default counts as silent, and the ringtone default is left as
        // it was.
        assertTrue(String.valueOf(alarm), alarm == null || alarm.toString().isEmpty());
        assertEquals(Uri.parse(SOUNDS + 1), systemDefault(RingtoneManager.TYPE_RINGTONE));
    }
}
