/*
 * Reacts to phone-state broadcasts to drive the incoming-call alert. When the phone rings, it
 * sends the speakCallerName broadcast that FlasherReCaller's receiver waits for, marks
 * FlasherReCaller.callActive, and starts the light service chosen by BlockerPrefs.getLightType().
 * When the call ends or is answered, it clears callActive, stops FlasherReCaller and the light
 * service, and cancels the AlarmReceiver alarm. Every broadcast first resets the static
 * repeatCount to 1; AlarmReceiver later reads and advances it to bound its restarts.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeCornerEdServce;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices.PrimeFlasheServce;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;

public class CallOnReReceive extends BroadcastReceiver {

	/**
	 * Static, so the number from the latest broadcast outlives this receiver object; the fallback
	 * branch sets it to an empty string.
	 */
	static String lastNumber;
	private SharedPreferences preferences;
	private BlockerPrefs flashSettings;
	AudioManager audioManager;
	Intent flasherIntent;
    /**
     * Shared with AlarmReceiver, which compares it with its limit and increments it on each
     * restart.
     */
    static int repeatCount = 1;

    /**
     * Compares the class name with each service ActivityManager lists; Integer.MAX_VALUE asks for
     * the whole list rather than a capped number.
     */
    private boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Light type 1 starts PrimeFlasheServce and type 2 starts PrimeCornerEdServce, both with the
     * extra callTrue set to 1; other types start nothing. From API 23 the start also needs overlay
     * permission and is skipped without it, and a service that is already running is not started
     * again. flashSettings must already be set, which only onReceive does.
     */
    public void startRespectiveService(Context context) {


        if (flashSettings.getLightType() ==1) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // overlay permission is needed from API level 23
                if (Settings.canDrawOverlays(context)) {

                    // start only if the service is not already running
                    if (isServiceRunning(PrimeFlasheServce.class, context)) {
                        return;
                    }else
                    {
                        // Failures starting type 1 are swallowed here, while type 2 lets them
                        // reach the catch around the call in onReceive.
                        try {
                            Intent intent = new Intent(context, PrimeFlasheServce.class);
                            intent.putExtra("callTrue",1);
                            context.startService(intent);
                        } catch (Exception ex) {
                        }

                    }
                }
            }else { // below API level 23 no overlay permission is needed
                if (isServiceRunning(PrimeFlasheServce.class, context)) {
                    return;
                }else
                {
                    try {
                        Intent intent = new Intent(context, PrimeFlasheServce.class);
                        intent.putExtra("callTrue",1);
                        context.startService(intent);
                    } catch (Exception ex) {
                    }
                }

            }
        }
        else if (flashSettings.getLightType() ==2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // overlay permission is needed from API level 23
                if (Settings.canDrawOverlays(context)) {

                    // start only if the service is not already running
                    if (isServiceRunning(PrimeCornerEdServce.class, context)) {
                        return;
                    }else
                    {
                        Intent intent = new Intent(context, PrimeCornerEdServce.class);
                        intent.putExtra("callTrue",1);
                        context.startService(intent);
                    }
                }
            }else { // below API level 23 no overlay permission is needed
                if (isServiceRunning(PrimeCornerEdServce.class, context)) {
                    return;
                }else
                {
                    Intent intent = new Intent(context, PrimeCornerEdServce.class);
                    intent.putExtra("callTrue",1);
                    context.startService(intent);
                }

            }
        }

    }

    /**
     * Type 1 always stops PrimeFlasheServce. Type 2 stops PrimeCornerEdServce only while it runs and,
     * on API 23 and up, overlay permission is held.
     */
    public void stopRespectiveService(Context context) {

        Log.d("stoptRespectiveService", "stoptRespectiveService: ");
        // Type 1 needs no running check, because stopService on a service that is not running
        // simply returns false.
        if (flashSettings.getLightType() ==1) {


            try {
                Intent intent = new Intent(context, PrimeFlasheServce.class);
                context.stopService(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (flashSettings.getLightType() ==2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {

                    if (!isServiceRunning(PrimeCornerEdServce.class, context)) {
                        return;
                    }else
                    {

                        Intent intent = new Intent(context, PrimeCornerEdServce.class);
                        context.stopService(intent);

                    }
                }
            }else {
                if (!isServiceRunning(PrimeCornerEdServce.class, context)) {
                    return;
                }else
                {

                    Intent intent = new Intent(context, PrimeCornerEdServce.class);
                    context.stopService(intent);

                }

            }
        }

    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
        // Same preference file that FlasherReCaller reads; only AnnouncewhileSilentMode is used
        // here.
        preferences=context.getSharedPreferences("FlashonCallSMS",Context.MODE_PRIVATE);

        // Rebuilt on every broadcast, so starting and stopping the light service both use the
        // current light type.
        flashSettings= new BlockerPrefs(context);

        flasherIntent = new Intent(context, FlasherReCaller.class);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each phone-state change gives AlarmReceiver a new restart budget, counted from 1.
        repeatCount=1;

		// Ringing starts the alert, and idle and off-hook tear it down; any other state only
		// clears lastNumber and stops FlasherReCaller.
		if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)){
			// For an Incoming Call

            lastNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);


			if (lastNumber != "") {
	            // Message for received call

	            context.sendBroadcast(new Intent("speakCallerName"));
				// A failure in starting the light service is logged and does not stop the
				// broadcasts and flags below.
				try {
					startRespectiveService(context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

	            
	            Log.e("Send Broadcast2", "Sent2");
	            FlasherReCaller.callActive = true;
	            
	            // Ring sound is dependent upon Ringer Mode
		        switch (audioManager.getRingerMode()) {
		
		        	// In normal mode the broadcast goes out a second time; FlasherReCaller's
		        	// alertPending flag lets only one of them start a blink.
		        	case AudioManager.RINGER_MODE_NORMAL:
		        		context.sendBroadcast(new Intent("speakCallerName"));
		                Log.e("Send Broadcast2", "Sent2");
		                FlasherReCaller.callActive = true;
		                break;
		
		        	case AudioManager.RINGER_MODE_SILENT:
		    			// This return only skips the second broadcast: the first broadcast and the
		    			// light service start above have already happened.
		    			if (!preferences.getBoolean("AnnouncewhileSilentMode",true)) return;
		        		context.sendBroadcast(new Intent("speakCallerName"));
		                Log.e("Send Broadcast2", "Sent2");
		                FlasherReCaller.callActive = true;
		                break;
		                
		        	// Vibrate mode adds nothing beyond what was sent above.
		        	case AudioManager.RINGER_MODE_VIBRATE:
		                break;
		                
		        }
				
			}
		
		} else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			// For a cancelled call or a completed call
	        lastNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
	    	
	        // An ended or cancelled call stops FlasherReCaller, whose onDestroy halts a running
	        // blink, then cancels the alarm and stops the light service.
	        if (lastNumber != "") {
	            // Message for ended call

                FlasherReCaller.callActive = false;
                context.stopService(flasherIntent);
                AlarmManager am= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // AlarmManager.cancel removes any alarm whose PendingIntent matches this one, that
                // is request code 0 with an Intent for AlarmReceiver, so no more restarts follow.
                am.cancel(PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmReceiver.class), 0));
                try {
                    stopRespectiveService(context);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Returning here skips the second stopService below, which only the other path
                // reaches.
                return;
	
	        } else {
	        	FlasherReCaller.callActive = false;
	        }
	        context.stopService(flasherIntent);

		}
		else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
			// For an Established Call
	        lastNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Answering the call tears down the alert exactly as the idle branch does.
            if (lastNumber != "") {
                FlasherReCaller.callActive = false;
                context.stopService(flasherIntent);
                AlarmManager am= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(PendingIntent.getBroadcast(context, 0,
                    new Intent(context, AlarmReceiver.class), 0));
                try {
                    stopRespectiveService(context);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
            } else {
                FlasherReCaller.callActive = false;
            }
            context.stopService(flasherIntent);

	        
		}
		else {
			// Unknown states leave the alarm and the light service as they are.
			lastNumber = "";
			context.stopService(flasherIntent);
		}
	
	}

}
