/*
 * Handles an alarm broadcast by stopping and restarting the FlasherReCaller service. It does so
 * only when the ringer mode allows it and CallOnReReceive.repeatCount has not passed the
 * RepeatSpeakCount limit read from the SpeakCallerName preferences.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class AlarmReceiver extends BroadcastReceiver{

Intent serviceIntent;
AudioManager audioManager;
private SharedPreferences preferences;

@Override
public void onReceive(Context context, Intent intent) {
    preferences=context.getSharedPreferences("SpeakCallerName",Context.MODE_PRIVATE);
    serviceIntent = new Intent(context, FlasherReCaller.class);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    switch (audioManager.getRingerMode()) {

        case AudioManager.RINGER_MODE_NORMAL:
            // CallOnReReceive resets the counter to 1, so the default limit of 100 allows 100
            // restarts; at 101 this check returns.
            if (CallOnReReceive.repeatCount>preferences.getInt("RepeatSpeakCount",100)) return;
            CallOnReReceive.repeatCount++;
            // A fresh instance has alertPending true again, so it can blink once more.
            context.stopService(serviceIntent);
            context.startService(serviceIntent);
            break;

        case AudioManager.RINGER_MODE_SILENT:
            if (!preferences.getBoolean("AnnouncewhileSilentMode",true) ||CallOnReReceive.repeatCount>preferences.getInt("RepeatSpeakCount",100))
            return;
            CallOnReReceive.repeatCount++;
            context.stopService(serviceIntent);
            context.startService(serviceIntent);
            break;

        case AudioManager.RINGER_MODE_VIBRATE:


            break;
    }
}
}
