package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.garrilia.studio.apps.flash.notification.forall.R;

/**
 * Settings screen for the "flashAlertCaller" flag in the "FlashonCallSMS" preferences, which
 * FlasherReCaller reads before blinking on a call.
 */
public class CallonReFlasher extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.flag_switch_re);

        final Switch flagSwitch = (Switch) findViewById(R.id.switchFlag);
        flagSwitch.setText("Flash on calls");

        // Mode 0 is MODE_PRIVATE, the same file the other settings screens use.
        prefs = this.getSharedPreferences("FlashonCallSMS", 0);

        prefsEditor = prefs.edit();

        try {
            flagSwitch.setChecked(prefs.getBoolean("flashAlertCaller", true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached after setChecked so the initial state does not trigger a write or a toast.
        flagSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                try {
                    if (z) {
                        prefsEditor.putBoolean("flashAlertCaller", true).apply();
                        Toast.makeText(CallonReFlasher.this, "Flash on Call Activated", Toast.LENGTH_SHORT).show();
                    } else {
                        prefsEditor.putBoolean("flashAlertCaller", false).apply();
                        Toast.makeText(CallonReFlasher.this, "Flash on Call Deactivated", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
