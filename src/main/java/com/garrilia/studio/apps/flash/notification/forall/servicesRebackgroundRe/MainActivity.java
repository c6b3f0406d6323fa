/*
 * Builds the main screen. It inflates main_view, makes the toolbar the action bar and hooks a
 * drawer toggle to the drawer layout. It then turns off the collapsing toolbar's own title so that
 * the toolbar's title shows, and loads the bg_top backdrop with Glide.
 */
package com.garrilia.studio.apps.flash.notification.forall.servicesRebackgroundRe;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrilia.studio.apps.flash.notification.forall.R;

public class MainActivity extends AppCompatActivity {

    private void loadBackdrop() {
        // Glide loads the drawable off the main thread and ties the request to this activity's
        // lifecycle.
        final ImageView imageView = findViewById(R.id.backdrop);
        Glide.with(this)
                .load(R.drawable.bg_top)
                .into(imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before the drawer toggle takes its menu button.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        // syncState after adding the listener sets the menu icon to match whether the drawer is
        // currently open or closed.
        toggle.syncState();

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // With the collapsing layout's title disabled, the title set on the action bar and the
        // toolbar below is the one that appears.
        collapsingToolbar.setTitleEnabled(false);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("Flash Notification");
        toolbar.setTitle("Flash Notification");

        loadBackdrop();
    }
}
