/*
 * Runs as a sticky service that listens to the microphone and flashes the camera torch when the
 * sound level passes a threshold. onStartCommand creates a NoiseMonitor and a partial wake lock.
 * startMonitoring then begins recording and schedules clapCheckTask, which polls the level every
 * 300 ms and reposts itself. A level above clapThreshold starts a FlashBlinker thread, which opens
 * the shared static camera, toggles the torch six times and releases it, and the blinking flag
 * lets only one blinker run at a time. onDestroy stops the polling, the recording and the wake
 * lock.
 */
package com.garrilia.studio.apps.flash.notification.forall.flashReclapper;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClapReChecker extends Service {

    private static Camera camera;
    private static Camera.Parameters cameraParams;
    /** Set while a FlashBlinker runs: the blinks share the one static camera. */
    private static final AtomicBoolean blinking = new AtomicBoolean();
    private boolean flashOn = false;
    /**
     * When false, FlashBlinker still opens and releases the camera but skips every toggle.
     */
    boolean active = true;
    private int clapThreshold;
    private NoiseMonitor noiseMonitor;

    private boolean monitoring = false;



    private PowerManager.WakeLock wakeLock;
    /**
     * Created on the thread that builds the service, the main thread, so the posted checks run
     * there.
     */
    private Handler handler = new Handler();
    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            startMonitoring();
        }
    };

    /**
     * Set the noise threshold used to detect a clap
     */
    private void setThreshold() {
        // Compared with getNoiseLevel's result. Because of its 2700 divisor, a level of 8 needs a
        // peak amplitude above about 6782, since 20·log10(6782/2700) ≈ 8.
        this.clapThreshold = 8;
    }

    private Runnable clapCheckTask = new Runnable() {
        @Override
        public void run() {
            double amp = noiseMonitor.getNoiseLevel();


            if (amp > clapThreshold) {
                // We have a clap!
                try {


                    // Each detection starts a new thread; one that finds a blink already running
                    // returns at once.
                    new FlashBlinker().start();



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reposted whether or not a clap was heard, so polling goes on until stopMonitoring
            // removes it.
            handler.postDelayed(clapCheckTask, 300);
        }
    };

    @SuppressLint("WakelockTimeout")
    private void startMonitoring() {
        try {

            noiseMonitor.startRecording();
            if (!wakeLock.isHeld()) wakeLock.acquire();
            handler.postDelayed(clapCheckTask, 300);
        } catch (Exception e) {
            e.printStackTrace();
            // The microphone could not start: its recorder is released and monitoring is off, so
            // the next start makes a new one.
            stopMonitoring();
        }
    }

    private void stopMonitoring() {
        Log.e("Noise", "==== Stop Noise Monitoring===");
        // The release sits before the try, so the lock is let go even if removing the callbacks or
        // stopping the recorder throws.
        if (wakeLock.isHeld()) wakeLock.release();
        try {
            handler.removeCallbacks(monitorTask);
            handler.removeCallbacks(clapCheckTask);

            noiseMonitor.stopRecording();
            this.monitoring = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class FlashBlinker extends Thread {
        /**
         * Six toggles in all, starting from off, so the torch ends off. With 200 ms sleeps between
         * toggles and none after the last, one sequence takes about 5 × 200 = 1000 ms.
         */
        int blinkCount = 3;
        int blinkIntervalMs = 200;

        public void run() {
            // A clap heard while a blink runs is shown by that blink.
            if (!blinking.compareAndSet(false, true)) return;
            try {


                openCamera();




                // Start with On
                for (int i = blinkCount * 2; i > 0; i--) {


                    if (active) {
                        toggleFlashLight();
                        if (i != 1) sleep(blinkIntervalMs);
                    }
                }



                releaseCamera();


            } catch (Exception e) {
                e.printStackTrace();
                // The camera is released on failure too, so the next blinker can open it.
                releaseCamera();
            } finally {
                blinking.set(false);
            }

        }
    }

    private void openCamera() {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "notific:NotifFlashlight");
        }
        try {
            camera = Camera.open();
            // A freshly opened camera's torch is off, whatever mode a blink cut short left flashOn in.
            flashOn = false;
            // From API 14 on, the preview is pointed at an off-screen SurfaceTexture so
            // startPreview can run without a visible view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                camera.setPreviewDisplay(null);
            else camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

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
    private void toggleFlashLight() {
        System.err.println("#toggleFlashLight()");
        if(camera!= null) {
            // Parameters are read fresh on each toggle; with a null camera nothing happens and
            // flashOn stays as it was.
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(
                    flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            flashOn = !flashOn;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
         stopMonitoring();



    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setThreshold();


        // Start monitoring unless it is already running; a running monitor keeps its recorder and
        // wake lock.
        if (!this.monitoring) {
            noiseMonitor = new NoiseMonitor();
            wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "notific:NoiseAlert");
            this.monitoring = true;
            startMonitoring();
        }
        Log.e("Clap Service started", "Yees");

        // START_STICKY asks the system to recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;

    }


}
