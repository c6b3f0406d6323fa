package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

/**
 * Settings screen for the "flashAlertCaller" flag in the "FlashonCallSMS" preferences, which
 * FlasherReCaller reads before blinking on a call.
 */
public class CallonReFlasher extends FlagSwitchScreen {

    public CallonReFlasher() {
        super("flashAlertCaller", true, "Flash on calls", "Flash on Call");
    }
}
