/*
 * Turns a posted notification into an edge-light effect. startLookup wraps the notification's
 * large icon and runs a NotificationLookupTask. Its doInBackground searches the stored app entries
 * for the posting package and copies that entry's two colours and the notification's title and
 * text into task fields. onPostExecute then runs on the main thread. When a match was found or the
 * mode argument is 1, it wakes the screen and starts one of two overlay services, passing the
 * fields as intent extras named pName, package, message, color1, color2 and status. The task
 * fields are the only state carried from the background step to the main-thread step.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.PrimeApDatabse;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeDbModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class FlashLauncher {


    /**
     * Each call starts a separate task and returns at once. The lookup and any service start
     * happen later, on the AsyncTask background and main threads.
     */
    public void startLookup(Context context, StatusBarNotification notification, BlockerPrefs pref,int mode) {
        Bitmap largeIcon = notification.getNotification().largeIcon;
        Drawable icon = new BitmapDrawable(context.getResources(), largeIcon);
        new NotificationLookupTask(notification, context, icon,pref,mode)
                .execute();
        Log.d("bitmap", "create:        " + "bitmapbitmapbitmapbitmap ");


    }



    /**
     * Carries one notification through the lookup. Its fields are written in doInBackground and
     * read in onPostExecute and startFlashService, which AsyncTask runs after doInBackground
     * returns, so those reads see the lookup's results.
     */
    public static class NotificationLookupTask extends AsyncTask<Void, Void, Void> {
        StatusBarNotification notification;
        /**
         * Held through a WeakReference so a pending task does not by itself keep the caller's
         * context reachable. contextRef.get() is read in doInBackground, onPostExecute and
         * isFlashServiceRunning.
         */
        private WeakReference<Context> contextRef;
        Drawable icon;
        /**
         * Set to 1 once a stored entry matches the posting package, otherwise 0. It is forwarded
         * as the status extra, and both services check it before showing the message bubble.
         */
        private int shouldFlash = 0;
        List<PrimeDbModel> entries;
        private PrimeApDatabse database ;
        /**
         * Stays empty when no entry matches, so a start forced by mode 1 sends an empty package
         * name and empty strings.
         */
        String packageName = "";

        int color1 = 0;
        int color2 = 0;
        String title = "";
        String text = "";
        BlockerPrefs settings;
        /**
         * A value of 1 starts the light even when no stored entry matches or notifications are
         * disabled.
         */
        int mode;

        PowerManager.WakeLock wakeLock;

        NotificationLookupTask(StatusBarNotification notification, Context context, Drawable icon,BlockerPrefs prefs,int mode) {
            super();
            contextRef = new WeakReference<>(context);
            this.notification = notification;
            this.icon = icon;
            this.mode=mode;
            this.settings=prefs;


        }

        /**
         * Scans the running services for the class name of PrimeFlasheServce only.
         * startFlashService uses this same check for both light types.
         */
        private boolean isFlashServiceRunning() {
            ActivityManager manager = (ActivityManager) contextRef.get().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

                if (PrimeFlasheServce.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        // Looks up the stored colours for the posting app and reads the notification's title and text.
        @Override
        protected Void doInBackground(Void... voids) {
            // When notifications are disabled the lookup is skipped and shouldFlash stays 0, so
            // only mode 1 can still start a light.
            if (settings.isNotificationEnabled()) {

                try {
                    database = PrimeApDatabse.getInstance(contextRef.get());
                    entries = database.primeDao().getAll();
                    // An empty table leaves every field at its default. If several entries share
                    // the package name, each match overwrites the fields, so the last one in list
                    // order wins.
                    if (entries.size() != 0) {
                        for (PrimeDbModel model : entries) {
                            if (notification.getPackageName().equals(model.names)) {
                                packageName = model.names;
                                color1 = model.bgColor;
                                color2 = model.borderColor;
                                // A notification without a title or text gets an empty one.
                                title = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
                                text = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();
                                shouldFlash = 1;
                                Log.d("56AS6D5AS56DAS65D", "turnOnScreen: " + packageName + "           " + title + "           " + text + "          " + shouldFlash + "        " + color1 + "           " + color2 + "             ");
                            }
                        }
                    }


                } catch (Exception ex) {
                    // A failing database read is only logged. Fields set before the failure keep
                    // their values, and onPostExecute still runs.
                    ex.printStackTrace();
                }
            } else {
                shouldFlash=0;
            }

            return null;
        }

        // Wakes the screen and starts the light service chosen in the settings, unless the flash service is already running.
        void startFlashService(Context context) {
            Log.d("eed222222age", "initiateViews:             " + settings.getLightType());
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The wake lock turns the screen on and keeps it bright. acquire with a timeout
            // releases it by itself after the corner time in milliseconds, for example 5000 ms. It
            // is taken before the light type is checked, so it is acquired even when no service is
            // started.
            this.wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
            this.wakeLock.acquire(settings.getCornerTime());
            Log.d("tTIIIMNMEMEEE", "turnOnScreen: " + settings.getCornerTime());
            // Light type 1 starts PrimeFlasheServce and type 2 starts PrimeCornerEdServce; any
            // other value starts nothing. From Android M the overlay permission must be granted or
            // the start is skipped without notice; below M no permission check is made.
            if (settings.getLightType() == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        if (!isFlashServiceRunning()) {
                            // These extra keys must match the keys each service reads in
                            // onStartCommand; both light types send the same set.
                            Intent mIntent = new Intent(context, PrimeFlasheServce.class);
                            mIntent.putExtra("pName", title);
                            mIntent.putExtra("package", packageName);
                            mIntent.putExtra("message", text);
                            mIntent.putExtra("color1", color1);
                            mIntent.putExtra("color2", color2);
                            mIntent.putExtra("status",shouldFlash);
                            context.startService(mIntent);
                        }
                    }
                } else {
                    if (!isFlashServiceRunning()) {
                        Intent mIntent = new Intent(context, PrimeFlasheServce.class);
                        mIntent.putExtra("pName", title);
                        mIntent.putExtra("package", packageName);
                        mIntent.putExtra("message", text);
                        mIntent.putExtra("color1", color1);
                        mIntent.putExtra("color2", color2);
                        mIntent.putExtra("status",shouldFlash);
                        context.startService(mIntent);

                    }

                }
            } else if (settings.getLightType() == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        if (!isFlashServiceRunning()) {
                            Intent mIntent = new Intent(context, PrimeCornerEdServce.class);
                            mIntent.putExtra("pName", title);
                            mIntent.putExtra("package", packageName);
                            mIntent.putExtra("message", text);
                            mIntent.putExtra("color1", color1);
                            mIntent.putExtra("color2", color2);
                            mIntent.putExtra("status",shouldFlash);
                            context.startService(mIntent);

                        }
                    }
                } else {
                    if (!isFlashServiceRunning()) {
                        Intent mIntent = new Intent(context, PrimeCornerEdServce.class);
                        mIntent.putExtra("pName", title);
                        mIntent.putExtra("package", packageName);
                        mIntent.putExtra("message", text);
                        mIntent.putExtra("color1", color1);
                        mIntent.putExtra("color2", color2);
                        mIntent.putExtra("status",shouldFlash);
                        context.startService(mIntent);

                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void voids) {
            Log.d("eed222222age", "initiateViews:             " + shouldFlash);
            // Either the lookup result or mode 1 starts a light. With mode 1 and no match, the
            // services receive status 0 and empty strings, so they show the light without the
            // message bubble.
            if (shouldFlash==1||mode==1){
                startFlashService(contextRef.get());

            }



            super.onPostExecute(voids);

        }
    }


}
