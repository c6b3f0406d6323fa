package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

/**
 * Settings screen for the "lowBattery" flag in the "FlashonCallSMS" preferences. While it is on,
 * FlasherReCaller and ServiceReNotificationAccess refuse to flash below 20% battery; both default
 * it to true.
 */
public class BatteryReDeLow extends FlagSwitchScreen {

    public BatteryReDeLow() {
        super("lowBattery", true, "No flash below 20% battery", "Low Battery Saver");
    }
}
