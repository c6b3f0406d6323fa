/*
 * On any broadcast it receives, starts the FlasherReCaller service and, when the edge light
 * setting is off, restores the BlockerPrefs defaults.
 */
package com.garrilia.studio.apps.flash.notification.forall.servicesRebackgroundRe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garrilia.studio.apps.flash.notification.forall.FlasherReCaller;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;

public class MyDeReceiver extends BroadcastReceiver {

    /**
     * Recreated on every onReceive call from the given context.
     */
    BlockerPrefs settings;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("StartUp Receiver", "Active");
        Intent serviceIntent = new Intent(context, FlasherReCaller.class);
        context.startService(serviceIntent);

        settings = new BlockerPrefs(context);
        // Errors from the prefs calls are logged and swallowed, so the service start above still
        // stands.
        try {

            if (!settings.isEdgeLightEnabled()) {
                settings.restoreDefaults();
            }
        } catch (Exception e) {
            Log.i("reboot", "onReceive: " + e.toString());
        }
    }
}
