/*
 * Robolectric tests for an accessibility service that blinks the torch when a notification event
 * arrives, plus the app list that picks which apps do so. setUp takes the parameters of the
 * shadowed camera (TorchThreads.DeviceCamera), sends a sticky battery broadcast at 80% and creates
 * the service. Tests edit these parameters to stand for a device with or without a flash. Choices
 * live in the "FlashonCallSMS" preferences: flashAlertSMS selects all apps, and a key per package
 * marks a chosen app. notificationBlinks posts a TYPE_NOTIFICATION_STATE_CHANGED event, then uses
 * TorchThreads.blinked to wait and report whether the torch came on.
 */
package com.garrilia.studio.apps.flash.notification.forall.flasherDenotifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.studio.apps.flash.notification.forall.R;

import org.junit.Before;
import com.garrilia.studio.apps.flash.notification.forall.TorchThreads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.view.accessibility.AccessibilityEvent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchThreads.DeviceCamera.class)
public class ServiceReNotificationAccessTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writing flashAlertSMS and package keys in this file changes which apps blink, so the service
     * reads the same file.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("FlashonCallSMS", 0);
    private Camera.Parameters torch;
    private ServiceReNotificationAccess service;

    @Before
    public void setUp() {
        torch = Camera.open().getParameters();
        // Starting at 80% keeps every test above the 20% floor checked below.
        battery(80);
        service = Robolectric.buildService(ServiceReNotificationAccess.class).create().get();
    }

    private void battery(int percent) {
        // The broadcast is sent sticky, so the latest level stays available after it is sent. With
        // scale 100, the level is the percentage itself.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void post(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    /** Delivers a notification event; true once the torch thread turned the torch on (then ended). */
    private boolean notificationBlinks(String packageName) throws InterruptedException {
        post(packageName);
        return TorchThreads.blinked(ServiceReNotificationAccess.class, torch);
    }

    @Test
    public void notificationFromAnyAppBlinksWhileAllAppsChosen() throws Exception {
        assertTrue(notificationBlinks("com.whatsapp"));
    }

    @Test
    public void onlyChosenAppsBlinkAndNotBelowTwentyPercent() throws Exception {
        // commit writes synchronously, so the choice is in place before the next event.
        prefs.edit().putBoolean("flashAlertSMS", false).putBoolean("com.whatsapp", true).commit();
        assertTrue(notificationBlinks("com.whatsapp"));
        assertFalse(notificationBlinks("com.other.app"));
        // At 19% even a chosen app no longer blinks, while at 80% it did.
        battery(19);
        assertFalse(notificationBlinks("com.whatsapp"));
    }

    @Test
    public void cameraIsReleasedWhenTheBlinkFailsOrTheServiceStopsMidBlink() throws Exception {
        // Without flash-mode-values the blink fails, and the camera must still be released.
        torch.remove("flash-mode-values"); // a device without a flash
        notificationBlinks("com.whatsapp");
        assertTrue(TorchThreads.DeviceCamera.last.isReleased());

        torch.set("flash-mode-values", "off,torch");
        post("com.whatsapp");
        // Polls for up to about 5000 ms, 1 ms at a time, until the flash mode reads torch, meaning
        // the blink holds the camera.
        for (int i = 0; i < 5000 && !Camera.Parameters.FLASH_MODE_TORCH.equals(torch.getFlashMode()); i++) Thread.sleep(1);
        service.onDestroy(); // the accessibility service is switched off while the blink holds the camera
        assertTrue(TorchThreads.DeviceCamera.last.isReleased());
        // Waits for the cut-short torch thread to finish before the test returns.
        TorchThreads.blinked(ServiceReNotificationAccess.class, torch);
    }

    @Test
    public void appListStoresTheTickedPackage() {
        // The second label is a styled Spanned. Its toString is "Styled", so its package becomes
        // "com.styled", just as "WhatsApp" gives "com.whatsapp".
        for (CharSequence label : new CharSequence[] {"WhatsApp", Html.fromHtml("<b>Styled</b>")}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com." + label.toString().toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ListView list = Robolectric.buildActivity(ListRonReApps.class).setup().get().findViewById(R.id.appList);
        // Only rows that are laid out as children of the list are scanned for the com.whatsapp
        // row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("com.whatsapp".equals(((TextView) row.findViewById(R.id.PackageName)).getText().toString())) {
                row.findViewById(R.id.AppCheckBox).performClick();
            }
        }
        // Ticking the row stores true under the package name itself, the key the service checks.
        assertTrue(prefs.getBoolean("com.whatsapp", false));
    }
}
