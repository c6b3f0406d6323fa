/*
 * Robolectric tests of the boot receiver. A BOOT_COMPLETED broadcast must start FlasherReCaller.
 * It must reset the light type to 2 while edge light is off, and keep the stored type while edge
 * light is on. Settings are written through BlockerPrefs before the broadcast.
 */
package com.garrilia.studio.apps.flash.notification.forall.servicesRebackgroundRe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrilia.studio.apps.flash.notification.forall.FlasherReCaller;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockerPrefs prefs = new BlockerPrefs(app);

    private void boot() {
        // Robolectric delivers broadcasts through the main looper, so idle() makes the receiver
        // run before the assertions.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsCallerAndRestoresLightDefaultsWhileEdgeLightOff() {
        // 1 differs from the 2 that the receiver restores, so a reset shows up in the assertion.
        prefs.setLightType(1);
        boot();
        assertEquals(FlasherReCaller.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, prefs.getLightType());
    }

    @Test
    public void bootKeepsLightSettingsWhileEdgeLightOn() {
        prefs.setEdgeLightEnabled(true);
        prefs.setLightType(1);
        boot();
        assertEquals(FlasherReCaller.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, prefs.getLightType());
    }
}
