/*
 * Shows a full-screen, non-touchable overlay whose rounded frame shimmers between two colours,
 * optionally with a message bubble for the notification that triggered it. The overlay is built
 * once in onCreate from the stored settings. Each onStartCommand only updates the notification
 * fields, shows the bubble and reschedules the automatic stop, so repeated starts reuse the same
 * view. Sticky PrimeStyle events from EventBus restyle the shimmer and corner radius while the
 * service lives. A delayed stop posted on handler calls stopSelf. onDestroy then cancels pending
 * stops, unregisters from EventBus and removes the overlay window.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLightSrvices;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.PrimeLckActivty;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.RoundedCornerLayout;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.PrimeAchvementView;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.BlockerPrefs;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeStyle;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrimeCornerEdServce extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Holds rootView as an overlay window; onDestroy sets it to null after removing the view.
     */
    WindowManager windowManager;
    View rootView;
    Context context;
    Random random;
    WindowManager.LayoutParams layoutParams;
    BlockerPrefs settings;
    /**
     * Copied from the status extra; only 1 shows the message bubble, and stopIfRunning resets it
     * to 0.
     */
    int status;
    ShimmerFrameLayout shimmerContainer;
    Shimmer.ColorHighlightBuilder shimmerBuilder;
    Resources resources;
    Handler handler;
    /**
     * The stroke layer of the frame background. applyShimmer sets its stroke and radius, and
     * onMessageEvent may change the radius later.
     */
    GradientDrawable gradientDrawable;
    Canvas canvas;
    PrimeAchvementView achievementView;

    @Override
    public void onCreate() {
        random = new Random();
        handler = new Handler();
        canvas = new Canvas();
        context = this;
        resources = getResources();
        settings = new BlockerPrefs(this);
        setupOverlay();
        // Paired with the unregister in onDestroy, where the isRegistered check keeps a second
        // teardown from throwing. Registered after the overlay is built, because a sticky style
        // event is delivered during register.
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed stop so it cannot run after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            // The empty catch absorbs a failure from removeViewImmediate, for example when addView
            // in setupOverlay did not succeed and the view was never attached.
            if (windowManager != null) {
                if (rootView != null) {
                    windowManager.removeViewImmediate(rootView);
                    windowManager = null;
                }
            }
        } catch (Exception ex) {
        }

        super.onDestroy();

    }

    int color1 = 0;
    int color2 = 0;
    String pName = "";
    String message = "";
    String packageName = "";

    // Live preview of style changes; values of zero fall back to the stored settings.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PrimeStyle style) {


        // A new BlockerPrefs supplies the stored defaults for each event.
        BlockerPrefs settings = new BlockerPrefs(this);


        int colorOne = settings.getCornerColor1();
        int colorTwo = settings.getCornerColor2();
        long speed = settings.getCornerSpeed();
        // Opacity is stored as a percentage; a stored 80 becomes 0.8f.
        float opacity = settings.getCornerOpacity() * 1.0f / 100.0f;

        // A nonzero getSize replaces the opacity percentage, so 40 gives 0.4f, and a nonzero
        // getHeight replaces the base colour. Zero means keep the stored value, so an event cannot
        // set either one to zero.
        if (style.getSize() != 0) {
            opacity = style.getSize() * 1.0f / 100.0f;
        }
        if (style.getHeight() != 0) {
            colorOne = style.getHeight();
        }

        // With gradients off the highlight is transparent whatever the event carries. Otherwise a
        // nonzero getWidth replaces the second colour.
        if (!settings.isGradEnabled()) {
            colorTwo = getResources().getColor(R.color.transparent);
        } else {
            if (style.getWidth() != 0) {
                colorTwo = style.getWidth();
            }
        }

        shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(colorOne);
        shimmerBuilder.setHighlightColor(colorTwo);

        // When the resulting opacity is 0, the alpha calls are skipped and the builder keeps its
        // own alpha values.
        if (opacity != 0)
        {

        shimmerBuilder.setBaseAlpha(opacity);
        shimmerBuilder.setHighlightAlpha(opacity);
        }
        // The stored speed is always the shimmer duration; events do not change it. setShimmer
        // swaps in the rebuilt shimmer on the existing container.
        shimmerBuilder.setDuration(speed);
        shimmerContainer.setShimmer(shimmerBuilder.build());

        // getCount acts only as a switch here; the radius value comes from getAlpha, and the
        // stroke width and colour stay as applyShimmer set them.
        if (style.getCount() != 0) {
            gradientDrawable.setCornerRadius(style.getAlpha());
        }
    }

    /**
     * Shows the bubble above the frame for 2000 ms, with color1 as the bubble colour and color2 as
     * the text colour. Tapping its content dismisses it early.
     */
    private void showAchievement(View rootView, Drawable icon, String achievementTitle, String achievementMessage, int color1, int color2) {

        achievementView = rootView.findViewById(R.id.achievementView);
        achievementView.setVisibility(View.VISIBLE);
        achievementView.bringToFront();
        achievementView.setTitle(achievementTitle)
                .setMessage(achievementMessage)
                .setBubbleColor(color1)
                .setTextColor(color2)
                .setIcon(icon)
                .setDuration(2000)
                .setContentClickListener(view -> onAchievementClosed(view))
                .show();
    }

    private void onAchievementClosed(View view) {
        achievementView.dismiss();

    }


    /**
     * Defaults to 2, the value under which onStartCommand schedules the automatic stop. A start
     * whose callTrue extra holds any other value leaves the overlay up until the service is
     * stopped another way.
     */
    int callTrue = 2;

    /**
     * Runs once from onCreate. If the device is locked, it first opens PrimeLckActivty, then
     * inflates, styles and sizes the layout. A failure while building the parameters is logged and
     * the addView attempt still follows; a failed addView shows the permission toast.
     */
    private void setupOverlay() {


        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            startLockActivity(this);
        }

        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            rootView = layoutInflater.inflate(R.layout.edge_galaxy, null);
            LayerDrawable layerDrawable = (LayerDrawable) rootView.findViewById(R.id.relMainGalaxy).getBackground();
            gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradientDrawble2);
            shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);


            // With the edge light disabled the shimmer is hidden, but the overlay window is still
            // added and the bubble can still appear.
            if (settings.isEdgeLightEnabled()) {
                shimmerContainer.setVisibility(View.VISIBLE);
                applyShimmer();
            } else {
                shimmerContainer.setVisibility(View.GONE);
            }

            // From Android O overlays use TYPE_APPLICATION_OVERLAY; older releases use
            // TYPE_SYSTEM_OVERLAY and also ask to dismiss the keyguard. Not-focusable and
            // not-touchable let input reach the apps below, and the screen-on flags keep the
            // display lit while the overlay shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        PixelFormat.TRANSLUCENT
                );
            }else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                        PixelFormat.TRANSLUCENT
                );
            }

            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            if (hasSoftNavigationKeys()) {
                // With soft keys the navigation bar height is added so the overlay also spans the
                // bar's area. For example, a display height of 2000 px and a 126 px bar give 2126
                // px.
                layoutParams.height = windowManager.getDefaultDisplay().getHeight() + getNavigationBarHeight();
            } else {
                layoutParams.height = windowManager.getDefaultDisplay().getHeight();
            }

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            windowManager.addView(rootView, layoutParams);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Permissions required for this feature to work", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Styles the frame from stored settings only. Speed sets the duration, the opacity percentage
     * sets both alphas, and the stroke layer and the inner layout get the stored radius.
     */
    private void applyShimmer() {


        int colorOne = settings.getCornerColor1();

        long speed = settings.getCornerSpeed();


        float radius = settings.getCornerRadius();

        // The stored width is offset by 25, so a width setting of 40 draws a 15 px stroke in the
        // base colour.
        int strokeWidth = settings.getCornerWidth() - 25;
        float opacity = settings.getCornerOpacity() * 1.0f / 100.0f;
        int colorTwo;
        if (!settings.isGradEnabled()) {
            colorTwo = getResources().getColor(R.color.transparent);
        } else {
            colorTwo = settings.getCornerColor2();
        }

        shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(colorOne);
        shimmerBuilder.setHighlightColor(colorTwo);

        shimmerBuilder.setBaseAlpha(opacity);
        shimmerBuilder.setHighlightAlpha(opacity);
        shimmerBuilder.setDuration(speed);
        shimmerContainer.setShimmer(shimmerBuilder.build());

        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, colorOne);

        // The inner RoundedCornerLayout gets the same radius as the stroke layer, filled black at
        // opacity 250.
        RoundedCornerLayout layout = rootView.findViewById(R.id.corner_layout);
        layout.setColor(getResources().getColor(R.color.black));
        layout.setCornerRadius(radius);
        layout.setOpacity(250);
    }


    private int getNavigationBarHeight() {
        int result = 0;
        // Looks up the platform's navigation_bar_height dimension. getIdentifier returns 0 when it
        // does not exist, and the method then returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void scheduleStop() {

        try {
            // Each call replaces the earlier delayed stop. A corner time of 5000 ms stops the
            // service 7000 ms after the latest start.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> stopIfRunning(), settings.getCornerTime() + 2000L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares running service class names with this class; stopIfRunning calls stopSelf only when
     * this finds a match.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (PrimeCornerEdServce.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void stopIfRunning() {
        if (isServiceRunning()) {
            stopSelf();
            status = 0;

        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
     * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the lock activity out of the recent apps list.
     */
    private void startLockActivity(Context context) {
        Intent lockIntent = new Intent(context, PrimeLckActivty.class);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(lockIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default onStartCommand result is START_STICKY, so after a restart the intent can be
        // null and the fields keep their earlier values. Missing colour and status extras also
        // keep the current values, while missing string extras become null.
        if (intent != null) {
            if (intent.getExtras() != null) {
                color1 = intent.getIntExtra("color1", color1);
                color2 = intent.getIntExtra("color2", color2);
                pName = intent.getStringExtra("pName");
                message = intent.getStringExtra("message");
                packageName = intent.getStringExtra("package");
                status = intent.getIntExtra("status", status);
                callTrue = intent.getIntExtra("callTrue", 2);

            }

        }
        Drawable icon = null;

        try {
            // A package that is not installed throws NameNotFoundException, which is logged and
            // leaves the bubble without an icon.
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Only status 1, meaning a stored entry matched, shows the bubble, and
            // isEdgeLightWithout being true suppresses it.
            if (status == 1) {
                Log.d("status", "onStartCommand:        " + settings.isEdgeLightWithout());
                if (!settings.isEdgeLightWithout()) {

                    showAchievement(rootView, icon, pName, message, color1, color2);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d("calLFlFASG", "counter_timer:          " + callTrue);

        // Each start with callTrue 2 pushes the stop back, so the light stays up for the corner
        // time plus 2000 ms after the latest start.
        if (callTrue == 2)

        {

            scheduleStop();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    // True when the device lacks a hardware back or home key.
    public boolean hasSoftNavigationKeys() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !(hasBackKey && hasHomeKey);
    }
}
