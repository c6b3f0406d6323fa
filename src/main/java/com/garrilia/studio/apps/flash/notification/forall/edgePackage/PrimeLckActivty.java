/*
 * Full-screen activity shown over the lock screen that wakes the screen, hosts a
 * LockScreenFragment when edge light is enabled and closes itself on a timer. It finishes after
 * getCornerTime() plus 500 ms, on volume down, or when TouchGestureListener reaches it through the
 * static instance and calls dismissLayout. For example, a corner time of 3000 gives a finish 3500
 * ms after onCreate.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public class PrimeLckActivty extends AppCompatActivity {

    BlockerPrefs settings;
    PowerManager powerManager;
    private Handler handler;
    /**
     * Set in every onCreate, so it holds the most recently created activity. getInstance() returns
     * null until the first one is created, and again once the latest one is destroyed.
     */
    public static PrimeLckActivty instance;

    public static PrimeLckActivty getInstance() {
        return instance;
    }

    /**
     * The tag lets onCreate find a fragment the FragmentManager restored after recreation, so it
     * is reused instead of a second one being built.
     */
    private enum FragmentTag {
        OVERLAY("overlay");

        private String value;

        FragmentTag(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @SuppressWarnings ("deprecation")
    @SuppressLint ("NewApi")
    public void hideSystemUi() {
        if (getWindow() != null) {
            // Immersive sticky hides the status and navigation bars; a swipe from the edge shows
            // them briefly, and they hide again.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    public void dismissLayout() {
        Log.d ("finish_layout", "finish_layout:      ");
        // setMsgCode(false) is written before finish(); the timer and volume-down paths call
        // finish() directly and leave it unchanged.
        settings.setMsgCode(false);
        finish();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (getWindow() != null) {
                // These flags let the window show above the keyguard, dismiss a non-secure
                // keyguard, turn the screen on and keep it on while shown.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings = new BlockerPrefs(this);
        instance = this;

        Fragment fragment = getSupportFragmentManager().
                findFragmentByTag(FragmentTag.OVERLAY.getValue());


        // With no restored fragment and edge light disabled, fragment stays null and the empty
        // transaction leaves the content area blank.
        if (fragment == null && settings.isEdgeLightEnabled()) {
            fragment = LockScreenFragment.newInstance();
        }

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                transaction.replace(android.R.id.content, fragment, FragmentTag.OVERLAY.getValue());
            }
            transaction.commit();

            // hideSystemUi runs only when the commit does not throw.
            hideSystemUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler = new Handler();
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }

            }, settings.getCornerTime() + 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older activity's destroy from clearing the reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d("onKeyDown", "onKeyDown:  " + keyCode + "         " + event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            Log.i("iamind", " Volume Down");
            finish();
        }
        // Returning true for every key marks each one handled, so no key, the back key included,
        // reaches the activity's default handling.
        return true;
    }
}
