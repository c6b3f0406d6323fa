package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.garrilia.studio.apps.flash.notification.forall.R;

/**
 * A settings screen like SMSonReFlasher, without its ad: one switch over one flag in the
 * "FlashonCallSMS" preferences, showing the stored value and saving each change with a toast.
 */
public abstract class FlagSwitchScreen extends AppCompatActivity {

    private final String key;
    private final boolean defaultValue;
    private final String switchText;
    private final String toastName;

    protected FlagSwitchScreen(String key, boolean defaultValue, String switchText, String toastName) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.switchText = switchText;
        this.toastName = toastName;
    }

    /**
     * Called after each saved change of the flag.
     */
    protected void onFlagChanged(boolean on) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.flag_switch_re);

        final Switch flagSwitch = findViewById(R.id.switchFlag);
        flagSwitch.setText(switchText);

        // The same file the other settings screens use.
        final SharedPreferences prefs = this.getSharedPreferences("FlashonCallSMS", MODE_PRIVATE);
        flagSwitch.setChecked(prefs.getBoolean(key, defaultValue));

        // Attached after setChecked so the initial state does not trigger a write or a toast.
        flagSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    prefs.edit().putBoolean(key, isChecked).apply();
                    onFlagChanged(isChecked);
                    Toast.makeText(FlagSwitchScreen.this, toastName + (isChecked ? " Activated" : " Deactivated"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
