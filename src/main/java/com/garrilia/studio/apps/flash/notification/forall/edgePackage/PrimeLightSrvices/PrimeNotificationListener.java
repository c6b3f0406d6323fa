package com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;

/**
 * Hands each posted notification to FlashLauncher, which starts the edge light when the posting
 * app is stored in the database.
 */
public class PrimeNotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        try {
            new FlashLauncher().startLookup(this, notification, new BlockerPrefs(this), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
