/*
 * Robolectric tests of the first page of PrimeLghtMainActvty, the edge-light settings. Each
 * control should save its value in BlockerPrefs and restart the service for the chosen light type:
 * PrimeFlasheServce for type 1 and PrimeCornerEdServce for the corner light. Without overlay
 * permission no light starts, until the grant comes back from system settings. Services are read
 * one at a time from the shadow's started-service queue.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeCornerEdServce;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeFlasheServce;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class EdgeLightFragmentTest {
    Application app = RuntimeEnvironment.getApplication();
    BlockerPrefs prefs = new BlockerPrefs(app);
    PrimeLghtMainActvty activity;
    View root;
    /**
     * This is filled by onStyle while the test is registered on the EventBus, so it holds the last
     * style the page posted.
     */
    PrimeStyle style;
    /**
     * This holds the service started while the screen opened, kept apart so later checks see only
     * services that a control started.
     */
    String startedOnOpen;

    @Subscribe
    public void onStyle(PrimeStyle s) {
        style = s;
    }

    void open(boolean overlay) {
        ShadowSettings.setCanDrawOverlays(overlay);
        activity = Robolectric.buildActivity(PrimeLghtMainActvty.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is found under the fragment tag that ends in position 0.
        root = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        startedOnOpen = nextService();
        shadowOf(app).clearStartedServices();
    }

    void drag(int bar, int progress) {
        SeekBar seekBar = root.findViewById(bar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener gets start and stop tracking around the change, as in a real drag, so code
        // that saves when tracking stops runs too.
        l.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        l.onStopTrackingTouch(seekBar);
    }

    String nextService() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void settingsAreSavedAndRestartTheChosenLight() {
        open(true);
        ((CompoundButton) root.findViewById(R.id.switch_enable_edge)).setChecked(true);
        assertTrue(prefs.isEdgeLightEnabled());
        assertEquals(PrimeCornerEdServce.class.getName(), nextService());

        EventBus.getDefault().register(this);
        drag(R.id.seekbar_oapcity, 80);
        EventBus.getDefault().unregister(this);
        // A bar value of 80 must reach both the posted style's size and the stored corner opacity,
        // and restart the corner light.
        assertEquals(80, style.getSize());
        assertEquals(80f, prefs.getCornerOpacity(), 0f);
        assertEquals(PrimeCornerEdServce.class.getName(), nextService());

        root.findViewById(R.id.flashing_radio).performClick();
        assertEquals(1, prefs.getLightType());
        assertEquals(PrimeFlasheServce.class.getName(), nextService());
        // The flashing type hides the colour card.
        assertEquals(View.GONE, root.findViewById(R.id.cardColor).getVisibility());
        drag(R.id.seek_custom_duration, 7);
        // A duration of 7 on the bar is stored as 7000 ms.
        assertEquals(7000L, prefs.getCornerTime());
        assertEquals(PrimeFlasheServce.class.getName(), nextService());

        root.findViewById(R.id.galaxy_radio).performClick();
        assertEquals(2, prefs.getLightType());
        assertEquals(PrimeCornerEdServce.class.getName(), nextService());
        root.findViewById(R.id.img_pick1).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup picker = d.getWindow().getDecorView().findViewWithTag(ColorPickerView.TAG);
        // The fifth swatch of the colour picker is expected to save Color.GREEN as corner colour 1
        // once the dialog is confirmed.
        picker.getChildAt(4).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, prefs.getCornerColor1());

        ((CompoundButton) root.findViewById(R.id.switch_button_gradient)).setChecked(false);
        assertFalse(prefs.isGradEnabled());
        // Turning the gradient off hides the fourth colour row.
        assertEquals(View.GONE, root.findViewById(R.id.color_rel_4).getVisibility());
    }

    @Test
    public void speedTicksAndThicknessBand() {
        open(true);
        int[] ticks = {100, 0, 33, 67};
        long[] speeds = {1000, 5000, 3000, 2000};
        for (int i = 0; i < ticks.length; i++) {
            drag(R.id.seek_custom_speed, ticks[i]);
            // The stored speed goes down as the bar goes up. Ticks 0, 33, 67 and 100 give 5000,
            // 3000, 2000 and 1000.
            assertEquals(speeds[i], prefs.getCornerSpeed());
        }
        int[] widths = {75, 30, 50};
        int[] saved = {63, 40, 50};
        for (int i = 0; i < widths.length; i++) {
            drag(R.id.seek_custom_thickness, widths[i]);
            // The saved width is not always the bar value: 75 is stored as 63, 30 as 40, and 50 as
            // 50.
            assertEquals(saved[i], prefs.getCornerWidth());
        }
    }

    @Test
    public void openingStartsTheSavedLightOnlyWhenEdgeLightingIsOnAndAllowed() {
        open(true);
        // In the first open edge lighting is off and nothing starts. In the second it is on but
        // overlays are refused, and nothing starts either. Only the third open, with both, starts
        // the corner light.
        assertNull(startedOnOpen);
        prefs.setEdgeLightEnabled(true);
        open(false);
        assertNull(startedOnOpen);
        open(true);
        assertEquals(PrimeCornerEdServce.class.getName(), startedOnOpen);
    }

    @Test
    public void refusedOverlayPermissionStartsNoLightUntilGranted() {
        open(false);
        // Without overlay permission the permission card shows and the main settings card stays
        // hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.cardTop).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.card_main).getVisibility());
        ((CompoundButton) root.findViewById(R.id.switch_enable_edge)).setChecked(true);
        assertNull(nextService());

        ((CompoundButton) root.findViewById(R.id.check_button_settings_enable)).setChecked(true);
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        // The request opens the overlay settings for this package alone.
        assertEquals("package:" + app.getPackageName(), request.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // After the grant the settings card appears, and the already enabled edge light starts.
        shadow.receiveResult(request, 0, null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.card_main).getVisibility());
        assertEquals(PrimeCornerEdServce.class.getName(), nextService());
    }
}
