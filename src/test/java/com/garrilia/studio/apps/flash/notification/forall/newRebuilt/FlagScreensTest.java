/*
 * Robolectric tests of the on/off switches on the call, SMS, notification, battery and clap
 * screens, all stored in the FlashonCallSMS preferences. Each switch must show the stored flag or
 * its default, flip and save it on a click with a toast, and show the new value in a freshly
 * opened screen. The clap switch must also start and stop ClapReChecker.
 */
package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Switch;

import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.flashReclapper.ClapReChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlagScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file these screens share; it is read after each click to see what was saved.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("FlashonCallSMS", 0);

    /**
     * Takes Object arguments because the table rows are Object arrays; the casts throw
     * ClassCastException if a row holds the wrong types.
     */
    @SuppressWarnings("unchecked")
    private Switch open(Object screen, Object switchId) {
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
        return activity.findViewById((Integer) switchId);
    }

    @Test
    public void eachScreenShowsItsFlagAndSavesAChange() {
        // Each row holds the screen class, the switch id, the preference key, and the value shown
        // while nothing is stored, which is the screen's default.
        Object[][] screens = {
                {CallonReFlasher.class, R.id.switchFlag, "flashAlertCaller", true},
                {SMSonReFlasher.class, R.id.switchSmsSender, "flashAlertSMS", true},
                {NotificationSettingsFlash.class, R.id.flashonNotiSwitch, "flashOnNotification", false},
                {BatteryReDeLow.class, R.id.switchFlag, "lowBattery", true}};
        for (Object[] s : screens) {
            String key = (String) s[2];
            boolean stored = (Boolean) s[3];
            Switch flag = open(s[0], s[1]);
            assertEquals(key, stored, flag.isChecked());
            flag.performClick();
            // The default passed to getBoolean is the old value, so the assertion fails if the
            // click wrote nothing.
            assertEquals(key, !stored, prefs.getBoolean(key, stored));
            // A switch that starts on must toast a text ending in "Deactivated" after the click,
            // and one that starts off a text ending in " Activated" with its leading space.
            assertTrue(key, ShadowToast.getTextOfLatestToast().endsWith(stored ? "Deactivated" : " Activated"));
            // A new instance of the screen must read the saved value back at creation.
            assertEquals(key, !stored, open(s[0], s[1]).isChecked());
        }
    }

    @Test
    public void clapSwitchStartsAndStopsClapChecker() {
        // The clap flag is off while nothing is stored.
        Switch flag = open(ClapnReFlasher.class, R.id.switchFlag);
        assertFalse(flag.isChecked());
        flag.performClick();
        assertTrue(prefs.getBoolean("flashOnCalpper", false));
        // Turning the switch on starts ClapReChecker; turning it off must show up in the queue of
        // stopped services.
        assertEquals(ClapReChecker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        flag.performClick();
        assertFalse(prefs.getBoolean("flashOnCalpper", true));
        assertEquals(ClapReChecker.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
