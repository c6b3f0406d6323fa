/*
 * Robolectric tests of the main screen FragmentReReContainerMain. They check that setting the
 * screen up starts its services, and that its cards and drawer items launch the expected screens
 * or system settings. They also check that missing runtime permissions are requested instead of
 * opening anything, that the privacy dialog shows the bundled asset as HTML, and that back must be
 * pressed twice within two seconds to exit. Each test builds a fresh activity, acts on it, then
 * reads what was launched from the shadow application's queues of started activities and services.
 * Each read takes one intent off its queue. Preferences are written just before the action they
 * should change.
 */
package com.garrilia.studio.apps.flash.notification.forall.fragmentRe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.text.Html;
import android.widget.TextView;
import com.garrilia.studio.apps.flash.notification.forall.FlasherReCaller;
import com.garrilia.studio.apps.flash.notification.forall.PermissionsPrivacy;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLghtMainActvty;
import com.garrilia.studio.apps.flash.notification.forall.flashReclapper.ClapReChecker;
import com.garrilia.studio.apps.flash.notification.forall.newRebuilt.*;
import com.jzz.the.it.solution.market.library.activity.PromotionalApps;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentReReContainerMainTest {
    /**
     * The application under test; its shadow holds the queues of started activities and services
     * that the assertions drain one intent at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the views exist and accept clicks before the
     * activity is returned.
     */
    private FragmentReReContainerMain open() {
        return Robolectric.buildActivity(FragmentReReContainerMain.class).setup().get();
    }

    /**
     * Clicks the view and names what it started: the target class when the intent has a component,
     * otherwise the intent's action, as for a system settings screen. If nothing was started,
     * getNextStartedActivity gives null and this throws NullPointerException. Consecutive calls
     * read consecutive launches, so one extra launch would shift every later comparison.
     */
    private String clickOpens(FragmentReReContainerMain main, int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void startsFlasherAndClapCheckerOnlyWhenClapperIsOn() {
        // With no clapper flag stored, setup starts exactly one service: FlasherReCaller comes off
        // the queue first and the queue is then empty.
        Robolectric.buildActivity(FragmentReReContainerMain.class).setup();
        assertEquals(FlasherReCaller.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // Mode 0 is Context.MODE_PRIVATE; commit writes at once, so the second activity sees the
        // flag when it is created.
        app.getSharedPreferences("FlashonCallSMS", 0).edit().putBoolean("flashOnCalpper", true).commit();
        Robolectric.buildActivity(FragmentReReContainerMain.class).setup();
        assertEquals(FlasherReCaller.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The order is fixed: the caller service is started before the clap checker.
        assertEquals(ClapReChecker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void cardsAndDrawerOpenTheirScreens() {
        // Granting all three permissions up front lets each card open its screen instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        FragmentReReContainerMain main = open();
        assertEquals(CallonReFlasher.class.getName(), clickOpens(main, R.id.rel2));
        assertEquals(SMSonReFlasher.class.getName(), clickOpens(main, R.id.rel3));
        assertEquals(NotificationSettingsFlash.class.getName(), clickOpens(main, R.id.rel1));
        assertEquals(ClapnReFlasher.class.getName(), clickOpens(main, R.id.rel4));
        assertEquals(BatteryReDeLow.class.getName(), clickOpens(main, R.id.rel5));
        assertEquals(PromotionalApps.class.getName(), clickOpens(main, R.id.rel6));
        assertEquals(PrimeLghtMainActvty.class.getName(), clickOpens(main, R.id.rel8));
        main.findViewById(R.id.cardInvite).performClick();
        assertEquals("market://details?id=com.garrilia.studio.apps.incoming.caller.name.announcer",
                shadowOf(app).getNextStartedActivity().getDataString());

        // With "edge light without banner" on, both notification cards lead to notification access.
        app.getSharedPreferences("BlockerPrefrences", 0).edit().putBoolean("edge_light_without", true).commit();
        // The same activity is reused after the flag is written, so the test expects each click to
        // read the flag at click time, not at creation.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, clickOpens(main, R.id.rel3));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, clickOpens(main, R.id.rel1));

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer menu item as if the user had chosen it.
        drawer.getMenu().performIdentifierAction(R.id.permissions, 0);
        assertEquals(PermissionsPrivacy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.rate_us, 0);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating points at this app's own package, unlike the invite card's fixed package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void missingPermissionIsRequestedAndOpensNothing() {
        // CAMERA is granted, but READ_PHONE_STATE and RECORD_AUDIO are not, so the call and clap
        // cards must ask instead of open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // phone state and microphone refused
        FragmentReReContainerMain main = open();
        main.findViewById(R.id.rel2).performClick();
        PermissionsRequest call = shadowOf(main).getLastRequestedPermission();
        // The call card asks with request code 0 for phone state, contacts and camera, in that
        // order. Camera is included even though it is already granted.
        assertEquals(0, call.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CAMERA}, call.requestedPermissions);
        main.findViewById(R.id.rel4).performClick();
        PermissionsRequest clap = shadowOf(main).getLastRequestedPermission();
        // The clap card uses request code 4 and asks for the microphone and the camera.
        assertEquals(4, clap.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                clap.requestedPermissions);
        // Draining the whole queue proves that every launch was a permission prompt, so neither
        // card opened its screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) // only the system's prompts
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
    }

    @Test
    public void privacyDialogShowsTheAssetAsHtml() throws Exception {
        FragmentReReContainerMain main = open();
        StringBuilder asset = new StringBuilder();
        // The expected text is built from the asset itself, with lines joined without separators,
        // so the check follows any edit to the policy file.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("privacy_policy.txt")))) {
            for (String line; (line = in.readLine()) != null; ) asset.append(line);
        }
        main.findViewById(R.id.imagePrivacy).performClick();
        // getLatestDialog returns the last dialog shown, which is the one the privacy image click
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.privacyData);
        // Up to 100 rounds of 10 ms, about one second. Each round idles the main looper so that
        // text posted back from the reading thread gets set, and the loop stops as soon as any
        // text appears.
        for (int i = 0; i < 100 && text.length() == 0; i++) { // the asset is read on its own thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Comparing against Html.fromHtml output means the markup in the asset must be rendered,
        // not shown as tags.
        assertEquals(Html.fromHtml(asset.toString().trim()).toString(), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("Privacy policy"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        FragmentReReContainerMain main = open();
        // The first press only shows a toast and keeps the activity open.
        main.onBackPressed();
        assertEquals("Back press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2001 ms is one millisecond past the two-second window, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001)); // too late: starts over
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // 1500 ms is inside the window that the previous press opened, so this press finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
