/*
 * Supplies a ViewPager with two fixed pages, an EdgeLightFragment at position 0 and a
 * NotificationSettingsFragment at position 1, labelled from the titles array. FragmentPagerAdapter
 * calls getItem only when the FragmentManager holds no fragment for that position, so each page is
 * built once and then reused.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.Toast;

/**
 * Two pages. titles and count must stay in step with the positions handled in getItem().
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = { "Lightning", "Notifications" };
    private Context context;
    private int count = 2;

    public MainPagerAdapter(FragmentManager fragmentManager, PrimeLghtMainActvty context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                try {
                    return  new EdgeLightFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,"Soryy an error occured!", Toast.LENGTH_SHORT).show();
                }

            case 1:
                return new NotificationSettingsFragment();

        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 1 throws ArrayIndexOutOfBoundsException; getCount keeps the
        // pager inside that range.
        return titles[position];
    }
}
