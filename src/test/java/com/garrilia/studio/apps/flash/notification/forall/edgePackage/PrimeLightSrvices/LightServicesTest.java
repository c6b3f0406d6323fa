/*
 * Robolectric tests for two overlay services: the corner (galaxy) light and the flashing edge
 * light. start() registers the service as running with the ActivityManager shadow, then creates it
 * with an intent carrying the name, message, package, two colours and status. Each test checks
 * that the window manager holds one overlay showing that banner. It then moves the main looper
 * clock to prove the service stops itself between 3000 and 5000 ms after its latest start. Other
 * tests cover a second start, onDestroy, live and sticky PrimeStyle events on the default
 * EventBus, and the edge light switched off.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeStyle;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BlockerPrefs prefs = new BlockerPrefs(app);
        prefs.setEdgeLightEnabled(true);
        // With a corner time of 3000, checkStopsAfterCornerTime expects no stop at 3000 ms and a
        // stop by 5000 ms.
        prefs.setCornerTime(3000);
        // The shimmer animates without end: frames run only as the tests move the clock.
        ShadowChoreographer.setPaused(true);
    }

    private Intent intent(Class<?> type, String pkg) {
        // checkOverlayAndBanner shows that color1 becomes the bubble background and color2 the
        // title's text colour.
        return new Intent(app, type).putExtra("pName", "Anna").putExtra("message", "Hello")
                .putExtra("package", pkg).putExtra("color1", 0xFF112233).putExtra("color2", 0xFF445566)
                .putExtra("status", 1);
    }

    private <T extends Service> T start(Class<T> type, String pkg) {
        // The device lists the started service as running; the stop checks that list.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // Only this one service is listed as running; setServices replaces any earlier list.
        info.service = new ComponentName(app, type);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
        // startCommand(0, 1) delivers start id 1. A later onStartCommand uses id 2.
        return Robolectric.buildService(type, intent(type, pkg)).create().startCommand(0, 1).get();
    }

    // A second notification 4000 ms in: after the flashing light's colours end (3000 ms), before
    // the first start's stop (5000 ms).
    private void startAgainBeforeTheFirstStop(Service service, String pkg) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Start id 2 comes 4000 ms after the first start. If the first stop still fired at 5000,
        // the check at 4000 + 3000 = 7000 would already see a stop.
        service.onStartCommand(intent(service.getClass(), pkg), 0, 2);
    }

    private View checkOverlayAndBanner() {
        // The window-manager shadow lists every view added to it. A size of 1 also shows that a
        // second start reuses the overlay instead of adding another.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertEquals(1, views.size());
        View overlay = views.get(0);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.achievementView).getVisibility());
        TextView title = overlay.findViewById(R.id.tv_titulo);
        assertEquals("Anna", title.getText().toString());
        assertEquals(0xFF445566, title.getCurrentTextColor());
        assertEquals("Hello", ((TextView) overlay.findViewById(R.id.tv_msg)).getText().toString());
        // The bubble is a GradientDrawable whose fill colour must equal color1.
        GradientDrawable bubble = (GradientDrawable) overlay.findViewById(R.id.ll_content_main).getBackground();
        assertEquals(0xFF112233, bubble.getColor().getDefaultColor());
        return overlay;
    }

    private void checkStopsAfterCornerTime(Service service) {
        // The stop is measured from the latest start: not yet after 3000 ms, but done after 5000
        // ms in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void cornerServiceShowsGalaxyOverlayWithBannerAndStopsItselfAfterCornerTime() {
        PrimeCornerEdServce service = start(PrimeCornerEdServce.class, app.getPackageName());
        View overlay = checkOverlayAndBanner();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.shimmer_view_container).getVisibility());
        checkStopsAfterCornerTime(service);
    }

    @Test
    public void cornerServiceStopsAfterItsLatestStartAndNotAfterDestroy() {
        PrimeCornerEdServce service = start(PrimeCornerEdServce.class, app.getPackageName());
        startAgainBeforeTheFirstStop(service, app.getPackageName());
        checkStopsAfterCornerTime(service);
        // A second service is started and destroyed at once. Five seconds later it has still not
        // stopped itself, so its pending stop does not run after onDestroy.
        PrimeCornerEdServce destroyed = start(PrimeCornerEdServce.class, app.getPackageName());
        destroyed.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(shadowOf(destroyed).isStoppedBySelf());
    }

    @Test
    public void cornerServiceTakesLiveStyleEvents() {
        PrimeCornerEdServce service = start(PrimeCornerEdServce.class, app.getPackageName());
        // Before any style event, the overlay's radius equals the corner radius stored in
        // BlockerPrefs.
        assertEquals(new BlockerPrefs(app).getCornerRadius(), service.gradientDrawable.getCornerRadius(), 0f);
        PrimeStyle style = new PrimeStyle();
        // A PrimeStyle with count 1 carries a new radius in its alpha field. The assert runs right
        // after post with no idling, so the service applies it before post returns.
        style.setCount(1);
        style.setAlpha(12f);
        EventBus.getDefault().post(style);
        assertEquals(12f, service.gradientDrawable.getCornerRadius(), 0f);
        // A style posted sticky before the service starts is applied to its overlay.
        style.setAlpha(14f);
        EventBus.getDefault().postSticky(style);
        try {
            service = start(PrimeCornerEdServce.class, app.getPackageName());
            assertEquals(14f, service.gradientDrawable.getCornerRadius(), 0f);
        } finally {
            // The default EventBus is shared by every test. Clearing the sticky style keeps it
            // from reaching services that later tests start.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void flasherServiceShowsEdgeOverlayWithBannerAndStopsItselfAfterCornerTime() {
        // An app that is not installed: the icon lookup fails and the banner still shows.
        PrimeFlasheServce service = start(PrimeFlasheServce.class, "com.example.gone");
        View overlay = checkOverlayAndBanner();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.rel_main).getVisibility());
        checkStopsAfterCornerTime(service);
        // Once the flasher stops, its overlay view is left GONE.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void flasherServiceSecondNotificationTakesOverTheOverlayAndTheStop() {
        PrimeFlasheServce service = start(PrimeFlasheServce.class, "com.example.gone");
        startAgainBeforeTheFirstStop(service, "com.example.gone");
        // After the second start there is still only one overlay, showing the banner from the
        // latest intent.
        View overlay = checkOverlayAndBanner();
        checkStopsAfterCornerTime(service);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void flasherServiceStopsItselfWithTheEdgeLightOff() {
        // With the edge light off, the flasher still shows the overlay and banner and keeps the
        // same stop timing.
        new BlockerPrefs(app).setEdgeLightEnabled(false);
        PrimeFlasheServce service = start(PrimeFlasheServce.class, "com.example.gone");
        checkOverlayAndBanner();
        checkStopsAfterCornerTime(service);
    }
}
