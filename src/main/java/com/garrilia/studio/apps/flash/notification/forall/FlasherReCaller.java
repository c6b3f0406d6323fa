/*
 * Runs as a sticky service that blinks the camera torch from a background thread when the
 * speakCallerName broadcast arrives. The receiver registered in onCreate lets only the first
 * broadcast per service instance start a blink, and only when flashAlertCaller is on and the
 * battery check passes. onDestroy halts the blink loop through the flashing flag, releases the
 * camera, unregisters the receiver and starts the service again.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class FlasherReCaller extends Service {
	
	static boolean callActive = true;
	/**
	 * Static so the blink thread, toggleFlashLight and onDestroy share the one opened camera.
	 */
	private static Camera camera;
	private static Camera.Parameters cameraParams;
	private static boolean flashAvailable, torchOn;
    private SharedPreferences preferences;
    int repeatLimit = 100;
    /**
     * Cleared by onDestroy; BlinkThread checks it before each toggle, so the remaining iterations
     * run without toggling or sleeping.
     */
    boolean flashing = true;
	/**
	 * Allows one blink per instance; AlarmReceiver's stop and start yields a new instance where
	 * this is true again.
	 */
	boolean alertPending = true;
	
	@SuppressLint("NewApi")
	private void openCamera() {
		camera = Camera.open();  
		// A freshly opened camera's torch is off, whatever mode the last camera was left in.
		torchOn = false;
		
		try {  
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
				camera.setPreviewDisplay(null);  
			}else {  
				camera.setPreviewTexture(new SurfaceTexture(0));  
			}
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		camera.startPreview();  	
	}
	
	private void toggleFlashLight() {
		System.err.println("#toggleFlashLight()");
		if(camera != null) {
			cameraParams = camera.getParameters();
			// Picks the next mode from torchOn; the flag flips only after setParameters returns.
			cameraParams.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			torchOn = !torchOn;
		}
	}
	
	private boolean alertAllowed() {
		// True when the lowBattery preference is off or the level is at least 20%. With lowBattery
		// on, its default, 15% gives !true || !(15 < 20), which is false.
		return !preferences.getBoolean("lowBattery",true) || !(getBatteryLevel() < 20f);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.e("Ser Caller activated", "Yes");
		preferences = getSharedPreferences("FlashonCallSMS", MODE_PRIVATE);
		this.registerReceiver(callReceiver, new IntentFilter("speakCallerName"));
	}
	
	@Override
	public void onDestroy(){
            try {
        	flashing = false;
                try {
                    camera.release();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        	try {
        		unregisterReceiver(callReceiver);
        		}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        	super.onDestroy();

		// After teardown the service is started again, so a new instance re-registers the receiver
		// with alertPending true.
		startService(new Intent(this, FlasherReCaller.class));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            Log.e("Ser Caller from Onstart", "OnStart");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

		// START_STICKY asks the system to recreate the service if its process is killed.
		return Service.START_STICKY;
		
	}


	private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
		
		@Override  
		public void onReceive(Context context, Intent intent) {
            try {
                if (alertAllowed() && alertPending) {
                    alertPending =false;
                    Log.e("got Broadcast", "Yes");
                    try {
                        if (preferences.getBoolean("flashAlertCaller", true))
                            new BlinkThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
		}
		
	};
	
	private class BlinkThread extends Thread {
		int blinkCount = 20;
		/**
		 * Read once when the thread is built, so a speed change applies from the next blink.
		 */
		int blinkDelay = preferences.getInt("blinkSpeed",300);
		public void run() {
			try {
				openCamera();
				// Counts down 40 toggles, or 20 on-off pairs, sleeping blinkDelay between them but
				// not after the last. At the default 300 ms that is 39 × 300 = 11700 ms of sleep.
				for (int i = blinkCount * 2; i > 0; i--) {
					if (flashing) {
						toggleFlashLight();
						if (i != 1) sleep(blinkDelay);
					}
				}
			} catch (Exception e) {
			}
			// The camera is given back once the blink ends, also when it ends early.
			if (camera != null) camera.release();
		}
	}

	
	public float getBatteryLevel() {
		// A null receiver returns the sticky battery intent without registering anything.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);    					
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);    

		// Fall back to a mid value when level or scale is missing
		if(level == -1 || scale == -1) {     
			return 50.0f;    
		}     

		// For example, level 45 on scale 50 gives 90.0.
		return ((float)level / (float)scale) * 100.0f; 
	}	
	
}
