/*
 * Robolectric tests of the second page of PrimeLghtMainActvty, the notification settings. The page
 * lists installed apps, loaded through an AsyncTask, in a RecyclerView. A row's switch inserts or
 * deletes that app's PrimeDbModel row with its background and border colours. Switching a row on
 * or notifications on shows a preview banner as a window in the WindowManager. The tests control
 * the AsyncTask executor and reset the shared database and EventBus state around each test,
 * because both outlive a single test.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.PrimeApDatabse;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDao;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDbModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragmentTest {
    static final String CHAT = "com.example.chat";
    Application app = RuntimeEnvironment.getApplication();
    BlockerPrefs prefs = new BlockerPrefs(app);
    Fragment fragment;
    ActivityController<PrimeLghtMainActvty> controller;

    @Before
    @After
    public void reset() throws Exception {
        if (controller != null) {
            controller.pause().stop(); // so this test's page no longer takes events
        }
        EventBus.getDefault().removeAllStickyEvents();
        Field f = PrimeApDatabse.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    PrimeDao dao() {
        return PrimeApDatabse.getInstance(app).primeDao();
    }

    void install(String name, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        // The non-localized label gives the package a readable name, so the row shows "Chat".
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    RecyclerView list() {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    // Opens the Notifications page with "Chat" installed and returns Chat's row.
    View openChatRow() {
        install(CHAT, "Chat");
        // Background tasks now run at once on the calling thread, so the app list is loaded before
        // the page is searched.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(PrimeLghtMainActvty.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        RecyclerView list = list();
        // Only rows already laid out are searched, so Chat must be among the rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Chat".equals(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("Chat is not listed");
    }

    List<View> windows() {
        // Preview banners are added straight to the WindowManager, so the test counts its views.
        ShadowWindowManagerImpl wm = Shadow.extract(fragment.getActivity().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    int swatch(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    /**
     * Opens the colour dialog from a swatch, clicks the child at that index in the picker and
     * confirms. Idling then lets the saved colour reach the database and the row.
     */
    void pick(View swatch, int child) {
        swatch.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup picker = d.getWindow().getDecorView().findViewWithTag(ColorPickerView.TAG);
        picker.getChildAt(child).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toggleStoresAppWithPickedColoursAndPreviewsIt() {
        View row = openChatRow();
        // This is the window count before any preview, used later to check that the banner is
        // gone.
        int noPreview = windows().size();
        int yellow = app.getResources().getColor(R.color.yellow);
        int blue = app.getResources().getColor(R.color.blue);
        ((CompoundButton) row.findViewById(R.id.switch_button_apps_list)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching on a row with no stored colours stores the package with a yellow background
        // and a blue border.
        PrimeDbModel stored = dao().getAll().get(0);
        assertEquals(CHAT, stored.names);
        assertEquals(yellow, stored.bgColor);
        assertEquals(blue, stored.borderColor);
        List<View> windows = windows();
        // The newest window is the preview, shown with the app's label in the border colour over
        // the background colour.
        View banner = windows.get(windows.size() - 1);
        TextView title = banner.findViewById(R.id.tv_titulo);
        assertEquals("Chat", title.getText().toString());
        assertEquals(blue, title.getCurrentTextColor());
        assertEquals(yellow, ((GradientDrawable) banner.findViewById(R.id.ll_content_main).getBackground())
                .getColor().getDefaultColor());

        pick(row.findViewById(R.id.img_colors_apps_list1), 0);
        pick(row.findViewById(R.id.img_colors_apps_list2), 4);
        // Picking colours updates the one stored row in place: swatch 0 gives red and swatch 4
        // gives green.
        stored = dao().getAll().get(0);
        assertEquals(Color.RED, stored.bgColor);
        assertEquals(Color.GREEN, stored.borderColor);

        ((CompoundButton) fragment.getView().findViewById(R.id.swith_enable_notification)).setChecked(true);
        assertTrue(prefs.isNotificationEnabled());
        // The new preview takes the first one's place, and its window goes once it has hidden.
        assertEquals(windows.size(), windows().size());
        assertFalse(windows().contains(banner));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(noPreview, windows().size());
        ((CompoundButton) fragment.getView().findViewById(R.id.switch_edge_without)).setChecked(true);
        assertTrue(prefs.isEdgeLightWithout());

        ((CompoundButton) row.findViewById(R.id.switch_button_apps_list)).setChecked(false);
        // Switching the row off deletes the stored app and hides its colour swatches.
        assertEquals(0, dao().getAll().size());
        assertEquals(View.GONE, row.findViewById(R.id.img_colors_apps_list1).getVisibility());
    }

    @Test
    public void storedAppShowsItsOwnColoursAndCanBeSwitchedOffAndOnAgain() {
        PrimeDbModel m = new PrimeDbModel();
        m.names = CHAT;
        m.bgColor = 0xFF112233;
        m.borderColor = 0xFF445566;
        dao().insert(m);
        View row = openChatRow();
        CompoundButton toggle = row.findViewById(R.id.switch_button_apps_list);
        // A row for a stored app opens switched on and shows the stored colours, not the defaults.
        assertTrue(toggle.isChecked());
        assertEquals(0xFF112233, swatch(row, R.id.img_colors_apps_list1));
        assertEquals(0xFF445566, swatch(row, R.id.img_colors_apps_list2));

        // Switching off and on again deletes the row and then inserts one new row, not two.
        toggle.setChecked(false);
        assertEquals(0, dao().getAll().size());
        toggle.setChecked(true);
        assertEquals(1, dao().getAll().size());
    }

    @Test
    public void rowsReusedWhileScrollingShowOnlyTheStoredAppSwitchedOn() {
        install(CHAT, "Chat");
        // With 31 apps installed, the list scrolls in 30 steps of 60 px, so rows are rebound for
        // other apps. Every bound row may be checked only if it is Chat, and binding must never
        // add database rows.
        for (int i = 10; i < 40; i++) {
            install("com.example.d" + i, "D" + i);
        }
        PrimeDbModel m = new PrimeDbModel();
        m.names = CHAT;
        dao().insert(m);
        openChatRow();
        for (int step = 0; step < 30; step++) {
            list().scrollBy(0, 60);
            for (int i = 0; i < list().getChildCount(); i++) {
                View row = list().getChildAt(i);
                String name = ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString();
                assertEquals(name, name.equals("Chat"), ((CompoundButton) row.findViewById(R.id.switch_button_apps_list)).isChecked());
            }
        }
        assertEquals(1, dao().getAll().size());
    }

    @Test
    public void appsLoadOnceMoreAfterLeavingEarlyAndAreListedOnceWhenTheViewIsRebuilt() {
        List<Runnable> queued = new ArrayList<>();
        // Background tasks are queued instead of run, so the page can be left before its apps
        // load.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<PrimeLghtMainActvty> c = Robolectric.buildActivity(PrimeLghtMainActvty.class).setup();
        controller = c;
        fragment = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        c.pause().stop(); // left before the apps were loaded
        c.restart().resume();
        // The list is copied before running, so tasks queued while it runs do not change the list
        // being walked.
        new ArrayList<>(queued).forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // After leaving early and coming back, the apps are still loaded.
        int listed = list().getAdapter().getItemCount();
        assertTrue(listed > 0);

        // Detaching and attaching rebuilds the page's view and may load again. The count must stay
        // the same, so no app is listed twice.
        c.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        c.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        new ArrayList<>(queued).forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listed, list().getAdapter().getItemCount());
    }

    @Test
    public void bubbleWithoutAColourAttributeIsThePrimaryColour() {
        // An inflated bubble with no colour attribute falls back to colorPrimary as its
        // background.
        View bubble = LayoutInflater.from(app).inflate(R.layout.achiev_notification, null);
        assertEquals(app.getResources().getColor(R.color.colorPrimary),
                ((GradientDrawable) bubble.findViewById(R.id.ll_content_main).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void reopeningWithNotificationsOnShowsNoPreview() {
        prefs.setNotificationEnabled(true);
        openChatRow();
        assertTrue(((CompoundButton) fragment.getView().findViewById(R.id.swith_enable_notification)).isChecked());
        // Opening with notifications already on keeps the switch checked. Only one window is
        // present, so no preview banner was added.
        assertEquals(1, windows().size());
        assertTrue(prefs.isNotificationEnabled());
    }
}
