/*
 * Shows the settings screen built from R.xml.preferences. Each time the screen pauses or resumes,
 * it copies the ringtone, notification and alarm sound URIs saved in the default SharedPreferences
 * into the system defaults through RingtoneManager.setActualDefaultRingtoneUri.
 */
package com.garrilia.studio.apps.flash.notification.forall;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class EditPreferences extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
	}
	
	/**
	 * Runs when the user leaves the screen, so choices made in it are written to the system
	 * settings.
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    // A missing key falls back to the text <unset>, which Uri.parse accepts and which is then
	    // written like any chosen value.
	    Uri ringtoneUri = Uri.parse(sharedPreferences.getString("ringtone", "<unset>"));
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);
		Uri notificationUri = Uri.parse(sharedPreferences.getString("notification", "<unset>"));
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, notificationUri);
		Uri alarmUri = Uri.parse(sharedPreferences.getString("alarm", "<unset>"));
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, alarmUri);
	}
	
	/**
	 * Repeats the onPause writes, so the stored values are applied again whenever the screen comes
	 * to the front.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    Uri ringtoneUri = Uri.parse(sharedPreferences.getString("ringtone", "<unset>"));
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);
		Uri notificationUri = Uri.parse(sharedPreferences.getString("notification", "<unset>"));
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, notificationUri);
		Uri alarmUri = Uri.parse(sharedPreferences.getString("alarm", "<unset>"));
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, alarmUri);
	}
}
