/*
 * Lets the user turn flash-on-notification on or off, and shows two ads around that screen.
 * onCreate creates and loads an interstitial, starts a native ad load, sets the switch from the
 * "flashOnNotification" boolean in the "FlashonCallSMS" preferences, and then attaches a listener
 * that writes each change back. The native ad reaches the screen through its listener: onAdLoaded
 * passes the loaded ad to showNativeAd, which inflates and binds the ad layout. The interstitial
 * is shown, if it has loaded, when the user presses back, and onDestroy releases both ads.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garrilia.studio.apps.flash.notification.forall.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsFlash extends AppCompatActivity {

    /**
     * Root of the inflated native ad layout; showNativeAd replaces it with a new inflation each
     * time it runs.
     */
    private LinearLayout nativeAdView;
    InterstitialAd interstitialAd;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    LinearLayout adContainer;
    private NativeAd nativeAd;

    /**
     * Builds a default request and starts loading the interstitial created in onCreate. Any
     * exception is printed and not rethrown, so a failed request does not stop onCreate.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialAdRequest);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Called only from onAdLoaded, once the ad has loaded. Binds the ad's text fields into a
     * freshly inflated layout and registers that layout for interaction.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        adContainer = findViewById(R.id.ad_container_fb);
        adContainer.setVisibility(View.VISIBLE);
        // Because attachToRoot is false, the container supplies the layout params, and the view is
        // added on the next line.
        nativeAdView = (LinearLayout) LayoutInflater.from(NotificationSettingsFlash.this).inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(NotificationSettingsFlash.this, nativeAd, true);
        // Index 0 places the choices view ahead of any children the container already has.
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
        // INVISIBLE rather than GONE keeps the button's space, so the ad's shape stays the same
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    private void loadNativeAd() {
        // The placement ID comes from a string resource. Overwriting the field here means the
        // listener's identity check accepts callbacks only for this newest instance.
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
                // Skips the callback unless it reports the ad currently held in the field, so a
                // stale load does not bind old content.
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
        // ALL requests caching of every media asset along with the ad.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    @Override
    public void onBackPressed() {
        try {
            // If the interstitial is ready it is shown, and super.onBackPressed still finishes
            // this activity right after. An exception from either call is printed, and the back
            // press then does nothing further.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            super.onBackPressed();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification_settings_flash);

        final Switch notiFlashSwitch = findViewById(R.id.flashonNotiSwitch);

        // SMSonReFlasher uses the same file for "flashAlertSMS".
        prefs = this.getSharedPreferences("FlashonCallSMS", MODE_PRIVATE);

        // One editor is reused by the switch listener. Each apply() updates the in-memory values
        // at once and writes to disk in the background.
        prefsEditor = prefs.edit();


        // The interstitial must exist and have its unit ID before loadInterstitialAd runs, because
        // that method calls loadAd on this field.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adintertitial));

        loadInterstitialAd();

        try{
            loadNativeAd();
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            // A missing key reads as false, so on a fresh install the switch starts off.
            if (prefs.getBoolean("flashOnNotification", false)) {
                notiFlashSwitch.setChecked(true);
            } else {
                notiFlashSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached after the initial setChecked, so restoring the saved state neither writes the
        // preference back nor shows a toast. Attaching it earlier would fire both every time the
        // screen opens.
        notiFlashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    if (isChecked) {
                        prefsEditor.putBoolean("flashOnNotification", true).apply();
                        Toast.makeText(NotificationSettingsFlash.this, "Flash on Notification Activated", Toast.LENGTH_SHORT).show();
                    } else {
                        prefsEditor.putBoolean("flashOnNotification", false).apply();
                        Toast.makeText(NotificationSettingsFlash.this, "Flash on Notification Deactivated", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the listener and drops the reference before teardown; anything touching this
        // field afterwards finds null.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }

        // Releases the native ad's resources; the field itself is not cleared.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
