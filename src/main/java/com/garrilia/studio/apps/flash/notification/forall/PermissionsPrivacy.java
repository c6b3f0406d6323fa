/*
 * Displays the activity_permissions_privacy layout and adds no behaviour of its own beyond setting
 * that content view.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PermissionsPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_privacy);
    }
}
