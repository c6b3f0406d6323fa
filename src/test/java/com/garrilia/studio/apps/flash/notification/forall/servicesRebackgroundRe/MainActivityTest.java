/*
 * Robolectric tests of the PermissionsPrivacy screen and of MainActivity. They check the
 * permissions text, the toolbar title and collapsing toolbar, that the hamburger starts opening
 * the drawer, and that the backdrop image arrives from Glide. Destroying MainActivity before the
 * image arrives must leave the backdrop empty. Both tests use waitForGlide to let Glide's
 * background work reach the main looper.
 */
package com.garrilia.studio.apps.flash.notification.forall.servicesRebackgroundRe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.garrilia.studio.apps.flash.notification.forall.PermissionsPrivacy;
import com.garrilia.studio.apps.flash.notification.forall.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The backdrop is decoded on Glide's threads, then posted back to the main looper. */
    private static void waitForGlide(ImageView backdrop) throws InterruptedException {
        // At most 20 rounds of 50 ms, about one second. Each round runs whatever Glide posted, and
        // the loop ends early once a drawable is set.
        for (int i = 0; i < 20 && backdrop.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void screensOpenWithToolbarDrawerAndBackdrop() throws Exception {
        PermissionsPrivacy permissions = Robolectric.buildActivity(PermissionsPrivacy.class).setup().get();
        // The content view's first child is the scroll container, and that container's first child
        // is the permissions text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) permissions.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("Permissions\n\nCamera"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Flash Notification", main.getSupportActionBar().getTitle());
        // The collapsing layout's own title is off; the title checked above is the action bar's.
        assertFalse(((CollapsingToolbarLayout) main.findViewById(R.id.collapsing_toolbar)).isTitleEnabled());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // A one-element array lets the anonymous listener store the latest drawer state for the
        // test to read.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerStateChanged(int state) { drawerState[0] = state; }
        });
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The hamburger is found by type among the toolbar's children and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) // the hamburger starts the drawer opening
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        // STATE_SETTLING shows that the click started the drawer's animation; the looper is not
        // run, so the drawer has not finished opening.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        main.findViewById(R.id.cardInvite).performClick(); // the invite card is FragmentReReContainerMain's alone
        ImageView backdrop = main.findViewById(R.id.backdrop);
        waitForGlide(backdrop);
        assertNotNull(backdrop.getDrawable());
    }

    @Test
    public void leavingBeforeTheBackdropArrivesIsHarmless() throws Exception {
        // Setup followed at once by destroy, before Glide's result could be posted.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView backdrop = main.get().findViewById(R.id.backdrop);
        main.pause().stop().destroy();
        waitForGlide(backdrop); // the whole wait: nothing arrives
        // After the full wait the image is still empty, so the load was dropped along with the
        // activity.
        assertNull(backdrop.getDrawable());
    }
}
