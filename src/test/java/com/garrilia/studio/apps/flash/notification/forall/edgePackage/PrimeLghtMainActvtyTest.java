/*
 * Robolectric test that the main activity shows two tabs, "Lightning" and "Notifications", backed
 * by a ViewPager. The test finds each page's fragment by the tag the pager adapter gives it, then
 * checks that selecting the second tab moves the pager to page 1.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.garrilia.studio.apps.flash.notification.forall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimeLghtMainActvtyTest {

    @Test
    public void showsLightningAndNotificationsTabs() {
        PrimeLghtMainActvty activity = Robolectric.buildActivity(PrimeLghtMainActvty.class).setup().get();
        // Runs pending main-looper work so that the pager's fragment transactions have finished
        // before the lookups.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Lightning", tabs.getTabAt(0).getText().toString());
        assertEquals("Notifications", tabs.getTabAt(1).getText().toString());
        FragmentManager fm = activity.getSupportFragmentManager();
        // FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<position>", so
        // positions 0 and 1 are appended below.
        String page = "android:switcher:" + R.id.viewpager + ":";
        assertTrue(fm.findFragmentByTag(page + 0) instanceof EdgeLightFragment);
        assertTrue(fm.findFragmentByTag(page + 1) instanceof NotificationSettingsFragment);

        // Selecting a tab must change the pager's current item. The idle lets that change settle
        // before the assert.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }
}
