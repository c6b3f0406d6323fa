/*
 * Shows a splash for a fixed delay, then opens the main container screen, sometimes after an
 * interstitial. onCreate loads the ad, registers a close listener and schedules a delayed
 * runnable. If the ad has loaded when the runnable fires, it is shown and onAdClosed opens the
 * main screen; otherwise the runnable opens it directly.
 */
package com.garrilia.studio.apps.flash.notification.forall.newRebuilt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.fragmentRe.FragmentReReContainerMain;

public class SplashRe extends Activity {

    InterstitialAd interstitialAd;
    Handler handler;
    Runnable splashRunnable;

    /**
     * Example: if the ad has loaded at 3 s, it shows at 4.2 s. If it is still loading at 4.2 s,
     * the main screen opens and nothing here shows the ad later.
     */
    private void scheduleSplashTimeout() {
        try {
            // A no-argument Handler uses the calling thread's looper, so the runnable runs on the
            // main thread.
            handler = new Handler();
            splashRunnable = new Runnable() {
                @Override
                public void run() {

                    if (interstitialAd.isLoaded()) {

                        interstitialAd.show();
                    } else {
                        // CLEAR_TOP is used only on this path; the close-listener path omits it.
                        startActivity(new Intent(SplashRe.this, FragmentReReContainerMain.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                        Log.d("splashTest", "run: 111");

                    }

                }
            };

            handler.postDelayed(splashRunnable, 4200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        try {
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialAdRequest);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            // Removes the pending runnable so that leaving the splash does not later launch the
            // main screen.
            handler.removeCallbacks(splashRunnable);
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_re);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adintertitial));
        loadInterstitialAd();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(SplashRe.this, FragmentReReContainerMain.class));
                finish();

            }
        });
        try {
            scheduleSplashTimeout();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(splashRunnable);
        }
        if (interstitialAd != null) {
            // Dropping the listener stops a later close from starting the main screen.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        super.onDestroy();
    }
}
