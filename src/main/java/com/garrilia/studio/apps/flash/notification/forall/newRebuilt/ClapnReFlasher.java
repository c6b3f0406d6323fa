package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import android.content.Intent;

import com.garrilia.studio.apps.flash.notification.forall.flashReclapper.ClapReChecker;

/**
 * Settings screen for the "flashOnCalpper" flag in the "FlashonCallSMS" preferences. Turning it on
 * starts ClapReChecker and turning it off stops it.
 */
public class ClapnReFlasher extends FlagSwitchScreen {

    public ClapnReFlasher() {
        super("flashOnCalpper", false, "Flash on clap", "Flash on Clap");
    }

    @Override
    protected void onFlagChanged(boolean on) {
        Intent clapChecker = new Intent(this, ClapReChecker.class);
        if (on) {
            startService(clapChecker);
        } else {
            stopService(clapChecker);
        }
    }
}
