/*
 * Lets the user turn the SMS flash alert on or off, and shows a native ad on the same screen.
 * onCreate opens the shared "FlashonCallSMS" preferences, starts the native ad load, sets the
 * switch from the "flashAlertSMS" boolean, and then attaches a listener that writes every change
 * back. The ad reaches the screen through its listener: onAdLoaded passes the loaded ad to
 * showNativeAd, which inflates and binds the ad layout into the container. onDestroy releases the
 * ad.
 */
package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.garrilia.studio.apps.flash.notification.forall.R;

import java.util.ArrayList;
import java.util.List;

public class SMSonReFlasher extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Set by loadNativeAd; the load listener compares incoming callbacks against this field.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    LinearLayout adContainer;

    /**
     * Creates a new native ad for the placement ID in the string resource, installs a listener and
     * starts the load. Results arrive later through onAdLoaded or onError, not as a return value.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.FACEBOOKnative));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("ad", "Native ad finished downloading all assets.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ad", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("ad", "Native ad is loaded and ready to be displayed!");
                // Ignores the callback unless it reports the instance currently held in the field,
                // so an older load cannot bind its content.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("ad", "Native ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("ad", "Native ad impression logged!");

            }
        });
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Runs only after a successful load. Each call inflates another ad layout into the container,
     * puts the choices view at index 0 of its container, binds the text fields, and registers the
     * layout with only the title and button as clickable views.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        adContainer = findViewById(R.id.ad_container_fb);
        adContainer.setVisibility(View.VISIBLE);
        // Not attached during inflation, so the container's layout params apply; the view is added
        // on the next line.
        nativeAdView = (LinearLayout) LayoutInflater.from(SMSonReFlasher.this).inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(SMSonReFlasher.this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sms_flasher_re);

        final Switch smsSwitch = findViewById(R.id.switchSmsSender);

        // NotificationSettingsFlash also reads and writes this file.
        prefs = this.getSharedPreferences("FlashonCallSMS", MODE_PRIVATE);

        // One editor serves the whole life of the screen and is reused by the switch listener.
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefsEditor = prefs.edit();

        loadNativeAd();

        try {
            // A missing key reads as true, so on a fresh install the SMS switch starts checked.
            // The notification switch's key in the same file defaults to false instead.
            if (prefs.getBoolean("flashAlertSMS", true)) {
                smsSwitch.setChecked(true);
            } else {
                smsSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached after the initial setChecked, so restoring the saved state does not write the
        // value back or show a toast.
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        prefsEditor.putBoolean("flashAlertSMS", true).apply();
                        Toast.makeText(SMSonReFlasher.this, "SMS Flasher Activated", Toast.LENGTH_SHORT).show();
                    } else {
                        prefsEditor.putBoolean("flashAlertSMS", false).apply();
                        Toast.makeText(SMSonReFlasher.this, "SMS Flasher Deactivated", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the ad is released here, and the field keeps its reference
        // afterwards.
        super.onDestroy();

        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }
}
