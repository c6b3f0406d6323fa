/*
 * Robolectric tests for PrimeNotificationListener. A posted StatusBarNotification is matched
 * against the packages stored in PrimeApDatabse. A match starts either the corner service or the
 * flashing service, with the stored colours and the notification's title and text as extras.
 * post() builds a new listener, delivers the notification, idles the main looper for the lookup's
 * result, and returns the next started service intent, or null when none was started. setUp resets
 * the cached database, runs AsyncTasks inline, grants the overlay permission, turns notifications
 * on and stores one row for com.example.mail.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.PrimeApDatabse;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDbModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationLightTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockerPrefs prefs = new BlockerPrefs(app);

    @Before
    public void setUp() {
        // The database is cached statically; each test has its own files.
        ReflectionHelpers.setStaticField(PrimeApDatabse.class, "instance", null);
        // The lookup runs as soon as it is handed over; its result comes back on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Overlay permission is granted by default, so a test only takes it away when it checks
        // that case.
        ShadowSettings.setCanDrawOverlays(true);
        prefs.setNotificationEnabled(true);
        // The stored colours are 0xFF0000AA for the background and 0xFFFFFF00 for the text.
        // checkStarted expects exactly these values.
        store("com.example.mail", 0xFF0000AA, 0xFFFFFF00);
    }

    private void store(String pkg, int bg, int text) {
        PrimeDbModel row = new PrimeDbModel();
        // names holds the package to match. checkStarted shows that bgColor reaches the service as
        // color1 and borderColor as color2.
        row.names = pkg;
        row.bgColor = bg;
        row.borderColor = text;
        PrimeApDatabse.getInstance(app).primeDao().insert(row);
    }

    private Intent post(String pkg) {
        return post(pkg, "See you at 8");
    }

    private Intent post(String pkg, String text) {
        // "Anna" is the title that becomes pName, and text becomes the message extra.
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.star_on)
                .setContentTitle("Anna").setContentText(text).build();
        // Both package arguments are the posted package; the listener is matched on it.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 7, null, 10123, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        Robolectric.buildService(PrimeNotificationListener.class).create().get().onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes the intent it returns from the shadow's queue, so each
        // post sees only its own start.
        return shadowOf(app).getNextStartedService();
    }

    private void checkStarted(Intent started, Class<?> service) {
        assertEquals(service.getName(), started.getComponent().getClassName());
        assertEquals("com.example.mail", started.getStringExtra("package"));
        assertEquals(0xFF0000AA, started.getIntExtra("color1", 0));
        assertEquals(0xFFFFFF00, started.getIntExtra("color2", 0));
        assertEquals("Anna", started.getStringExtra("pName"));
        assertEquals("See you at 8", started.getStringExtra("message"));
        // Every started intent carries status 1.
        assertEquals(1, started.getIntExtra("status", 0));
    }

    @Test
    public void storedAppsNotificationStartsTheGalaxyLightWithItsColoursTitleAndText() {
        checkStarted(post("com.example.mail"), PrimeCornerEdServce.class);
    }

    @Test
    public void onlyTheExactStoredPackageLightsUp() {
        // A second stored row must not affect matching: "com.example.other" and "com.example.Mail"
        // start nothing, and only the exact "com.example.mail" matches.
        store("com.example.chat", 0xFF00AA00, 0xFF000000);
        assertNull(post("com.example.other"));
        assertNull(post("com.example.Mail"));
        checkStarted(post("com.example.mail"), PrimeCornerEdServce.class);
    }

    @Test
    public void aNotificationWithoutTextStillLightsUp() {
        // A notification with null text still starts the light, and its message extra becomes ""
        // rather than null.
        Intent started = post("com.example.mail", null);
        assertEquals(1, started.getIntExtra("status", 0));
        assertEquals("Anna", started.getStringExtra("pName"));
        assertEquals("", started.getStringExtra("message"));
    }

    @Test
    public void lightTypeOneStartsTheFlashingLight() {
        // Light type 1 chooses PrimeFlasheServce; without it the default in the other tests is
        // PrimeCornerEdServce.
        prefs.setLightType(1);
        checkStarted(post("com.example.mail"), PrimeFlasheServce.class);
    }

    @Test
    public void nothingStartsWithNotificationsOffOrWithoutOverlayPermission() {
        // Either condition alone, notifications off or no overlay permission, is enough to start
        // nothing for a stored package.
        prefs.setNotificationEnabled(false);
        assertNull(post("com.example.mail"));
        prefs.setNotificationEnabled(true);
        ShadowSettings.setCanDrawOverlays(false);
        assertNull(post("com.example.mail"));
    }
}
