/*
 * Flashes the camera torch when a notification is posted, working as an accessibility service.
 * onCreate opens the "FlashonCallSMS" preferences that AppListAdapter writes. onAccessibilityEvent
 * reads them to decide, by notifying package and battery level, whether to start a
 * FlashBlinkThread. That thread opens the static camera, toggles the torch ten times 200 ms apart
 * and releases it, while the static blinking flag keeps a second thread off the camera meanwhile.
 * isAccessibilityEnabled is a static check of the system accessibility settings.
 */
package com.garrilia.studio.apps.flash.notification.forall.flasherDenotifications;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceReNotificationAccess extends AccessibilityService {

    private PowerManager.WakeLock wakeLock;
    /**
     * Tracks whether the torch is on, so toggleFlashLight knows which mode to set next.
     */
    private boolean flashOn = false;
    boolean keepFlashing = true;

    /**
     * Static and shared by every FlashBlinkThread. The blinking flag lets only one of them hold it
     * at a time.
     */
    private static Camera camera;
    private static Camera.Parameters cameraParams;
    /** Set while a FlashBlinkThread runs: the blinks share the one static camera. */
    private static final AtomicBoolean blinking = new AtomicBoolean();

    private SharedPreferences prefs;
    ActivityManager activityManager;


  /**
   * Returns true only when accessibility is enabled and the colon-separated
   * ENABLED_ACCESSIBILITY_SERVICES value holds the component string in service, ignoring case. A
   * missing setting leaves accessibilityEnabled at 0, and any exception gives false.
   */
  public static boolean isAccessibilityEnabled (Context context) {
        String service = "com.mytest.accessibility/com.mytest.accessibility.MyAccessibilityService";
        int accessibilityEnabled = 0;
        try {
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.e("Touch wala", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Touch wala", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.e("Touch wala", "***ACCESSIBILIY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
            colonSplitter.setString(settingValue);
            while (colonSplitter.hasNext()) {
            String accessibilityService = colonSplitter.next();
            Log.e("Touch wala", "-------------- > accessabilityService :: " + accessibilityService);
            if (accessibilityService.equalsIgnoreCase(service)) {
            Log.e("Touch wala", "We've found the correct setting - accessibility is switched on!");
            return true;
            }}}
        } else {  Log.e("Touch wala", "***ACCESSIBILIY IS DISABLED***");}
        } catch (Exception e) {}

        return false;
    }

    private void toggleFlashLight() {

        System.err.println("#toggleFlashLight()");

        // Does nothing without an open camera, so flashOn flips only when a mode was actually set.
        if (camera != null) {

                    cameraParams = camera.getParameters();

                    cameraParams.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);

                    camera.setParameters(cameraParams);


            flashOn = !flashOn;

                }
        }




    /**
     * Nulls the static field after release, so later calls, onDestroy included, skip a released
     * camera. Errors are only printed.
     */
    private void releaseCamera() {

        try {

            if (camera != null) {

                camera.stopPreview();

                camera.release();

                camera = null;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @SuppressLint("NewApi")

    private void openCamera() {

        // Created once per service instance and kept for later calls.
        if (wakeLock == null)

            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:NotifFlashlight");


        camera = Camera.open();
        // A freshly opened camera's torch is off, whatever mode a blink cut short left flashOn in.
        flashOn = false;

        // A preview target is set and the preview started before any torch toggle. An IOException
        // from setting the target is printed, and the preview is started anyway.
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) // no preview display if Android < 4.0

                camera.setPreviewDisplay(null);

            else

                // use a dummy SurfaceTexture if Android >= 4.0

                camera.setPreviewTexture(new SurfaceTexture(0));

        } catch (IOException e) {

            e.printStackTrace();
        }

        camera.startPreview();

    }
    /**
     * Passes when the "lowBattery" preference is off. When it is on, which is the default, the
     * level must be at least 20, so 19.5% fails and 20% passes.
     */
    private boolean isBatteryAboveThreshold() {
        if (prefs.getBoolean("lowBattery", true))
            return (getBatteryLevel() < 20) ? false : true;
        else
            return true;
    }




    public float getBatteryLevel() {

        // Passing a null receiver returns the sticky battery intent without registering anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to 50% when the level or scale is unavailable.

        if (level == -1 || scale == -1) {

            return 50.0f;

        }

        // Scales the raw level to a percentage: a level of 45 on a scale of 50 gives 90.0.
        return ((float) level / (float) scale) * 100.0f;

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {


       // Only notification postings are handled, and every other event type is ignored.
       if(accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED)  {
           //Device Notification received example="whatsapp sms"...
       Log.e( (String) accessibilityEvent.getPackageName(),"notification by");

            // With "flashAlertSMS" on, which is the default, every notifying app flashes. With it
            // off, only packages stored as true by AppListAdapter's checkboxes do.
            if(prefs.getBoolean("flashAlertSMS",true)){
                if (isBatteryAboveThreshold())
                        new FlashBlinkThread().start();
                }
                else{
                if(prefs.getBoolean((String)accessibilityEvent.getPackageName(),false)){

                    try {
                        if (isBatteryAboveThreshold())

                            new FlashBlinkThread().start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }


    @Override
    public void onCreate() {
        super.onCreate();
     prefs = getSharedPreferences("FlashonCallSMS", MODE_PRIVATE);
        activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
    }

    @Override
    public void onDestroy() {
        if (camera != null) {
            releaseCamera();
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }

    /**
     * Requests all event types, delivered at most every 100 ms, so notification events reach
     * onAccessibilityEvent. Any exception here is swallowed.
     */
    @Override
    public void onServiceConnected() {
        try{
            Log.e("ACCESS","***** onServiceConnected");


            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
            info.notificationTimeout = 100;
            info.feedbackType = AccessibilityEvent.TYPES_ALL_MASK;
            info.flags = AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE | AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS;
        isAccessibilityEnabled(getBaseContext());
            setServiceInfo(info);

        }catch (Exception e){}

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("access is on","yes On");
        // If the process is killed, the system does not recreate the service through this start
        // request.
        return START_NOT_STICKY;
    }

    private class FlashBlinkThread extends Thread {

        int blinkDelay = 200;

        int blinkCount = 5;

        public void run() {

            // A notification that comes while a blink runs is shown by that blink.
            if (!blinking.compareAndSet(false, true)) return;
            try {

                openCamera();


                    // Each blink takes two toggles. With blinkCount 5, the torch goes on and off
                    // five times and ends off after ten toggles. The sleep is skipped on the last
                    // toggle, so nine 200 ms pauses take about 1.8 s.
                    int times = blinkCount * 2;

                    while (times > 0) {

                        // When keepFlashing is false, the loop still counts down to zero, but it
                        // neither toggles nor sleeps.
                        if (keepFlashing) {

                            toggleFlashLight();

                            if (times != 1)

                                sleep(blinkDelay);

                        }

                        times--;

                    }


                releaseCamera();

            } catch (Exception e) {

                e.printStackTrace();
                // The camera is released on failure too, so the next blink can open it again.
                releaseCamera();

            } finally {
                // Cleared in finally, so an exception never leaves later notifications locked out.
                blinking.set(false);
            }

        }


}

    }
