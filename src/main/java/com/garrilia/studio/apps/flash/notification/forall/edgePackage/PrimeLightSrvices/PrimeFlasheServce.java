/*
 * Shows a full-screen, non-touchable overlay whose rounded stroke flashes random colours,
 * optionally with a message bubble for the triggering notification. It rebuilds the overlay on
 * every onStartCommand: setupOverlay removes the previous view and its scheduled stops, inflates a
 * new one and adds it. A java.util.Timer picks a random colour on its own thread and posts the
 * repaint to handler on the main thread. delayHandler holds two delayed actions: stopFlashing
 * after the corner time, which cancels the timer and hides the view, and stopSelf 2000 ms later.
 * onDestroy cancels all of these and removes the window.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLckActivty;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.RoundedCornerLayout;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.PrimeAchvementView;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PrimeFlasheServce extends Service {
    private WindowManager windowManager;
    private LinearLayout mainLayout;
    /**
     * The runnable most recently created by the timer task; stopFlashing and onDestroy remove its
     * pending posts from handler.
     */
    Runnable colorRunnable;
    Runnable stopRunnable;
    /**
     * Written by the timer thread before each post and read by the posted runnable when it runs on
     * the main thread.
     */
    int red, green, blue;
    Random random;
    Timer timer;

    GradientDrawable gradientDrawable;
    Context context;
    private WindowManager.LayoutParams layoutParams;
    BlockerPrefs settings;
    /**
     * Read from settings in each setupOverlay and applied both to the stroke layer and to the
     * inner corner layout.
     */
    float cornerRadius;
    Handler handler;
    View rootView;
    Resources resources;
    RoundedCornerLayout cornerLayout;
    private PrimeAchvementView achievementView;
    Handler delayHandler;

    private void startLockActivity(Context context) {
        Intent lockIntent = new Intent(context, PrimeLckActivty.class);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(lockIntent);
    }




    private void dismissAchievement(View view) {
        achievementView.dismiss();

    }

    private void showAchievement(View rootView, Drawable icon, String achievementTitle, String achievementMessage, int color1, int color2) {
        achievementView = rootView.findViewById(R.id.achievementView);
        if (achievementView != null) {
            try {
                achievementView.setVisibility(View.VISIBLE);
                achievementView.bringToFront();
                achievementView.setTitle(achievementTitle)
                        .setMessage(achievementMessage)
                        .setBubbleColor(color1)
                        .setTextColor(color2)
                        .setIcon(icon)
                        .setDuration(2000)
                        .setContentClickListener(view -> dismissAchievement(view))
                        .show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    int color1 = 0;
    int color2 = 0;
    String pName = "";
    String message = "";
    String packageName = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        random = new Random();
        // Created on the main thread in onCreate, so posted colour updates run on the main thread,
        // where the views may be changed.
        handler = new Handler();
        // A separate handler holds the delayed stops so a later start and onDestroy can remove
        // them apart from the colour updates.
        delayHandler = new Handler();
        context = this;
        settings = new BlockerPrefs(this);
        // A java.util.Timer cannot be scheduled again after cancel, which stopFlashing and
        // onDestroy both call, so startColorTimer replaces it with a fresh one.
        timer = new Timer();
        resources = getResources();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d("windoweViewImmediate", "onDestroy:         ");
        try {

            // Pending repaints, delayed stops and the timer are cancelled before the view is
            // removed, so none of them run against a detached view.
            if (handler != null) {
                handler.removeCallbacks(colorRunnable);
            }
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
            if (timer != null) {
                timer.cancel();
            }
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            // If rootView is null or was never attached, removeViewImmediate throws and the catch
            // only logs it.
            if (windowManager != null) {
                windowManager.removeViewImmediate(rootView);
                windowManager = null;
            }


        } catch (Exception e) {
            Log.d("ExceptionException", "onDestroy:         " + e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();
    }

    int status;
    int callTrue = 2;



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null)

        {
            color1 = intent.getIntExtra("color1", color1);
            color2 = intent.getIntExtra("color2", color2);
            pName = intent.getStringExtra("pName");
            message = intent.getStringExtra("message");
            packageName = intent.getStringExtra("package");
            // A missing status extra defaults to 1 here, so a start without it shows the bubble.
            status = intent.getIntExtra("status", 1);
            callTrue = intent.getIntExtra("callTrue", 2);

            Log.d("sstatuysssasd", "turnOnScreen: " + packageName + "           " + pName + "           " + message + "          " + status + "        " + color1 + "           " + color2 + "             ");

        }
        // The overlay is rebuilt before the bubble is shown, so showAchievement finds the
        // achievementView of the new view.
        setupOverlay();
        Drawable icon = null;
        try {

            // Any failure here, such as a package that is not installed, leaves icon null for the
            // bubble.
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bubble appears only for status 1 and only when isEdgeLightWithout is false.
        if (status == 1) {
            Log.d("sstatuysssasd", "turnOnScreen: " + settings.isEdgeLightWithout());
            try {

                if (!settings.isEdgeLightWithout()) {

                    showAchievement(rootView, icon, pName, message, color1, color2);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return super.onStartCommand(intent, flags, startId);

    }


    private void setupOverlay() {
        cornerRadius = settings.getCornerRadius();
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                startLockActivity(this);
            }
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // A later start replaces the earlier start's overlay and its scheduled stops.
            delayHandler.removeCallbacksAndMessages(null);
            // The previous view is removed only while it is still attached, so the first start and
            // a failed earlier addView skip the removal.
            if (rootView != null && rootView.getParent() != null) {
                windowManager.removeViewImmediate(rootView);
            }
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            rootView = layoutInflater.inflate(R.layout.main_screen_light, null);
            mainLayout = rootView.findViewById(R.id.rel_main);
            // The background must be a LayerDrawable whose drawable_edge layer is a
            // GradientDrawable; otherwise a cast throws and the outer catch logs it.
            LayerDrawable layerDrawable = (LayerDrawable) mainLayout.getBackground();
            gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.drawable_edge);
            // The corner layout setup has its own catch, so a failure there does not stop the rest
            // of the setup or the addView.
            try {
                cornerLayout = rootView.findViewById(R.id.corner_layout2);
                cornerLayout.setOpacity(250);
                cornerLayout.setColor(getResources().getColor(R.color.black));
                cornerLayout.setCornerRadius(cornerRadius);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With the edge light enabled the automatic stop is scheduled from startColorTimer.
            if (settings.isEdgeLightEnabled()) {
                mainLayout.setVisibility(View.VISIBLE);
                startColorTimer();
            } else {
                mainLayout.setVisibility(View.GONE);
                // Without the edge light only the final stop is scheduled, so the bubble alone
                // shows until the corner time plus 2000 ms.
                if (callTrue == 2) {
                    scheduleStop();
                }
            }

            // Neither flag set keeps the screen on or turns it on, and the pre-O set also lacks
            // show-when-locked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.TRANSLUCENT


                );
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.TRANSLUCENT


                );
            }
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            if (hasSoftNavigationKeys()) {
                // With soft keys the navigation bar height is added so the overlay also spans the
                // bar's area.
                layoutParams.height = windowManager.getDefaultDisplay().getHeight() + getNavigationBarHeight();
            } else {
                layoutParams.height = windowManager.getDefaultDisplay().getHeight();
            }

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A failed addView, for example when the overlay permission is missing, is only
            // logged; no toast is shown here.
            windowManager.addView(rootView, layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int getNavigationBarHeight() {
        int result = 0;
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Repaints the edge stroke with a random colour at a rate derived from the speed setting.
    private void startColorTimer() {

        // The period is speed/100 ms when speed exceeds 100, else 1000 ms, and the first tick
        // waits speed/10 ms. Speed 3000 gives a 300 ms delay and a 30 ms period; speed 80 gives 8
        // ms and 1000 ms.
        long speed = settings.getCornerSpeed();

        long period = 1000L;
        if (speed > 100L) {
            period = speed / 100L;
        }
        // The previous start's colour task ends with its timer.
        timer.cancel();
        timer = new Timer();

        // scheduleAtFixedRate runs the task on the timer's own thread, so the view change is
        // wrapped in a runnable and posted to the main-thread handler.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                red = random.nextInt(256);
                green = random.nextInt(256);
                blue = random.nextInt(256);

                colorRunnable = new Runnable() {
                    @Override
                    public void run() {


                        // The stored width is offset by 28, so a width setting of 40 gives a 12 px
                        // stroke. Each colour component is 0 to 255, and alpha is fully opaque.
                        int strokeWidth = settings.getCornerWidth() - 28;
                        gradientDrawable.setStroke(strokeWidth, Color.argb(255, red, green, blue));
                        gradientDrawable.setCornerRadius(cornerRadius);
                    }
                };

                postRunnable(colorRunnable);

            }
        }, speed / 10, period);
        Log.d("sharedPreferenUtilClass", "counter_timer:          " + callTrue);

        // With callTrue 2, the flashing stops after the corner time and the service stops 2000 ms
        // later; a corner time of 5000 gives 5000 ms and 7000 ms after this start. Any other value
        // leaves the colours cycling.
        if (callTrue == 2) {

            stopRunnable = () -> stopFlashing();
            delayHandler.postDelayed(stopRunnable, settings.getCornerTime());
            scheduleStop();
        }

    }

    /**
     * Posts to delayHandler without clearing it first. setupOverlay does the clearing, so a later
     * start cancels this stop.
     */
    private void scheduleStop() {
        try {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stopSelf leads to onDestroy, which cancels the rest and removes the window.
                    if (isServiceRunning()) {
                        stopSelf();
                        status = 0;
                    }
                }


            }, settings.getCornerTime() + 2000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (PrimeFlasheServce.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the colour cycle but leaves the service and its window in place, hidden, until the
     * scheduled stopSelf or the next start.
     */
    private void stopFlashing() {
        handler.removeCallbacks(colorRunnable);
        timer.cancel();
        rootView.setVisibility(View.GONE);
    }

    private void postRunnable(final Runnable runnable) {
        handler.post(runnable);
    }

    // True when the device lacks a hardware back or home key.
    public boolean hasSoftNavigationKeys() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        return !(hasBackKey && hasHomeKey);
    }

}
