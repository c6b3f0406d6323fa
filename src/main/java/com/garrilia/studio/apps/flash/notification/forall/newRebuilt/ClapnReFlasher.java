package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.flashReclapper.ClapReChecker;

/**
 * Settings screen for the "flashOnCalpper" flag in the "FlashonCallSMS" preferences. Turning it on
 * starts ClapReChecker and turning it off stops it.
 */
public class ClapnReFlasher extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.flag_switch_re);

        final Switch flagSwitch = (Switch) findViewById(R.id.switchFlag);
        flagSwitch.setText("Flash on clap");

        // Mode 0 is MODE_PRIVATE, the same file the other settings screens use.
        prefs = this.getSharedPreferences("FlashonCallSMS", 0);

        prefsEditor = prefs.edit();

        try {
            flagSwitch.setChecked(prefs.getBoolean("flashOnCalpper", false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached after setChecked so the initial state does not trigger a write or a toast.
        flagSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                try {
                    if (z) {
                        prefsEditor.putBoolean("flashOnCalpper", true).apply();
                        startService(new Intent(ClapnReFlasher.this, ClapReChecker.class));
                        Toast.makeText(ClapnReFlasher.this, "Flash on Clap Activated", Toast.LENGTH_SHORT).show();
                    } else {
                        prefsEditor.putBoolean("flashOnCalpper", false).apply();
                        stopService(new Intent(ClapnReFlasher.this, ClapReChecker.class));
                        Toast.makeText(ClapnReFlasher.this, "Flash on Clap Deactivated", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
