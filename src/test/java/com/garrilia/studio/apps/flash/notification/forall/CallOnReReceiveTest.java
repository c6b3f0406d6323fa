/*
 * Robolectric tests of the incoming-call path. A ringing phone-state broadcast should announce the
 * caller through a "speakCallerName" broadcast. It should also make FlasherReCaller blink the
 * torch and start the light service that BlockerPrefs' light type picks. Idle and off-hook should
 * stop both services. The battery rule and the call flag decide whether the blink happens.
 * TorchThreads.DeviceCamera stands in for the camera, so a flash mode a device would refuse fails
 * here too.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeCornerEdServce;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeFlasheServce;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchThreads.DeviceCamera.class)
public class CallOnReReceiveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The flash settings of camera 0, which every Camera.open under Robolectric shares. */
    private static Camera.Parameters torch;

    @Before
    public void setUp() {
        // Each test starts with a stored blink speed and with overlay permission granted. The
        // camera-0 settings are fetched once, so blinked() can watch their flash mode.
        app.getSharedPreferences("FlashonCallSMS", 0).edit().putInt("blinkSpeed", 50).commit();
        ShadowSettings.setCanDrawOverlays(true);
        torch = Camera.open().getParameters();
    }

    private void battery(int level, int scale) {
        // This is sent sticky, as Android sends ACTION_BATTERY_CHANGED, so code that reads the
        // battery later gets the last level and scale. For example, 195 of 1000 is 19.5%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    private void phone(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        // Old broadcasts are cleared so that speakSent() sees only this call's broadcasts. Idling
        // the main looper afterwards lets the receivers run before the test checks anything.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean speakSent() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) if ("speakCallerName".equals(i.getAction())) return true;
        return false;
    }

    private String next(Intent service) {
        return service == null ? null : service.getComponent().getClassName();
    }

    @Test
    public void ringingBlinksAndStartsLightThenIdleAndOffHookStopThem() throws Exception {
        battery(80, 100);
        // Vibrate: the call gets only the announcement that every ringer mode gets.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The service is created and started the way the system would start it, so the ringing
        // call has a live FlasherReCaller to blink.
        ServiceController<FlasherReCaller> caller = Robolectric.buildService(FlasherReCaller.class).create().startCommand(0, 1);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertTrue(speakSent());
        assertTrue(TorchThreads.blinked(FlasherReCaller.class, torch)); // the blink ends while lit
        Intent light = shadowOf(app).getNextStartedService();
        assertEquals(PrimeCornerEdServce.class.getName(), next(light));
        // The corner light is told that it runs for a call through the "callTrue" extra.
        assertEquals(1, light.getIntExtra("callTrue", 0));
        // Listing PrimeCornerEdServce as running lets the test expect it to be stopped along with
        // FlasherReCaller on idle and on off-hook.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo(); // as Android lists it
        running.service = new ComponentName(app, PrimeCornerEdServce.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Both end-of-ringing states must stop the same two services, in this order.
        for (String state : new String[] {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            phone(state, null);
            assertEquals(FlasherReCaller.class.getName(), next(shadowOf(app).getNextStoppedService()));
            assertEquals(PrimeCornerEdServce.class.getName(), next(shadowOf(app).getNextStoppedService()));
        }
        // The stopped service is destroyed; the next call's whole blink ends with the torch off.
        caller.destroy();
        // A fresh instance is created but not started. The ringing broadcast alone must then
        // produce exactly one blink thread, which is joined to its end.
        Robolectric.buildService(FlasherReCaller.class).create();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        int blinks = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getEnclosingClass() == FlasherReCaller.class) { t.join(); blinks++; }
        assertEquals(1, blinks);
        // After a full blink the torch must be off and the camera released, not left lit.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch.getFlashMode());
        assertTrue(TorchThreads.DeviceCamera.last.isReleased()); // given back once the blink ends
    }

    /**
     * Traces of the cases: at 20 of 100 with the saver on it still blinks, since 20% is not below
     * 20%. At 195 of 1000 it does not blink, because 19.5% is below 20% even though the raw level
     * is above 20. At 5% with the saver off it blinks. With flashAlertCaller off it does not blink
     * at all.
     */
    @Test
    public void batteryRuleAndCallFlagDecideTheBlink() throws Exception {
        // lowBattery, level, scale, flashAlertCaller, blinks
        Object[][] cases = {{true, 20, 100, true, true}, {true, 195, 1000, true, false},
                {false, 5, 100, true, true}, {true, 80, 100, false, false}};
        for (Object[] c : cases) {
            app.getSharedPreferences("FlashonCallSMS", 0).edit().putBoolean("lowBattery", (Boolean) c[0])
                    .putBoolean("flashAlertCaller", (Boolean) c[3]).commit();
            battery((Integer) c[1], (Integer) c[2]);
            ServiceController<FlasherReCaller> caller = Robolectric.buildService(FlasherReCaller.class).create();
            // A bare "speakCallerName" broadcast is enough to make the created service blink, with
            // no phone-state broadcast involved.
            app.sendBroadcast(new Intent("speakCallerName"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.toString(c), c[4], TorchThreads.blinked(FlasherReCaller.class, torch));
            caller.destroy();
        }
    }

    @Test
    public void lightTypeChoosesServiceAndOverlayPermissionIsNeeded() {
        // Light type 1 chooses PrimeFlasheServce instead of the corner light.
        new BlockerPrefs(app).setLightType(1);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        assertEquals(PrimeFlasheServce.class.getName(), next(shadowOf(app).getNextStartedService()));

        // No overlay permission, and no number (Android 9+ leaves it out without READ_CALL_LOG):
        // the call is still announced for the flash, but no light service starts.
        ShadowSettings.setCanDrawOverlays(false);
        // With type 2, no overlay permission and no number, the call is still announced, but no
        // service starts.
        new BlockerPrefs(app).setLightType(2);
        phone(TelephonyManager.EXTRA_STATE_RINGING, null);
        assertTrue(speakSent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
