package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.garrilia.studio.apps.flash.notification.forall.R;

/**
 * Settings screen for the "lowBattery" flag in the "FlashonCallSMS" preferences. While it is on,
 * FlasherReCaller and ServiceReNotificationAccess refuse to flash below 20% battery; both default
 * it to true.
 */
public class BatteryReDeLow extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.flag_switch_re);

        final Switch flagSwitch = (Switch) findViewById(R.id.switchFlag);
        flagSwitch.setText("No flash below 20% battery");

        // Mode 0 is MODE_PRIVATE, the same file the other settings screens use.
        prefs = this.getSharedPreferences("FlashonCallSMS", 0);

        prefsEditor = prefs.edit();

        try {
            flagSwitch.setChecked(prefs.getBoolean("lowBattery", true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached after setChecked so the initial state does not trigger a write or a toast.
        flagSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                try {
                    if (z) {
                        prefsEditor.putBoolean("lowBattery", true).apply();
                        Toast.makeText(BatteryReDeLow.this, "Low Battery Saver Activated", Toast.LENGTH_SHORT).show();
                    } else {
                        prefsEditor.putBoolean("lowBattery", false).apply();
                        Toast.makeText(BatteryReDeLow.this, "Low Battery Saver Deactivated", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
