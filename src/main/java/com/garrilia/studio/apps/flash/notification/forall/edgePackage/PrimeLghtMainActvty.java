/*
 * Builds the edge-light screen from its layout, puts a MainPagerAdapter into the ViewPager and
 * links the TabLayout to that pager.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.garrilia.studio.apps.flash.notification.forall.R;

/**
 * Edge-light screen: MainPagerAdapter's two pages, "Lightning" and "Notifications", in a
 * ViewPager with tabs.
 */
public class PrimeLghtMainActvty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_lght_main);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter uses the support fragment manager, and the tests find its pages there under
        // the tags "android:switcher:<pager id>:<position>".
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this));

        TabLayout tabs = findViewById(R.id.tabs);
        // The tabs are filled from the adapter's pages, and choosing a tab or swiping a page keeps
        // the other one in step.
        tabs.setupWithViewPager(viewPager);
    }
}
