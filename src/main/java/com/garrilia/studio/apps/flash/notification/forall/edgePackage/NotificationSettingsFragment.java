/*
 * Settings page that lists the user-installed apps plus the default SMS app, holds two switches
 * that write BlockerPrefs, and shows a sample notification bubble in its own overlay window.
 * onCreateView binds the views, restores the switches and starts LoadAppsTask, which builds
 * appInfos on a background thread and then fills the RecyclerView on the main thread. Between
 * onStart and onStop the fragment is registered on EventBus, and each PrimeItem it receives is
 * matched against appInfos to preview that app's bubble. onStop hides and removes the overlay,
 * unregisters and cancels a running load; onStart restarts a load that was cancelled before the
 * list was filled.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.garrilia.studio.apps.flash.notification.forall.R;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.PrimeAchvementView;
import com.garrilia.studio.apps.flash.notification.forall.edgePackage.bubbleView.api.BubbleViewListener;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.AppEntry;
import com.garrilia.studio.apps.flash.notification.forall.primeDb.dao.PrimeItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationSettingsFragment extends Fragment {
    /**
     * Written once per load by the background thread and read on the main thread by populateList
     * and onMessageEvent; volatile makes the finished list visible across the two threads. Stays
     * null until the first load completes.
     */
    volatile ArrayList<AppInfo> appInfos;
    PrimeAchvementView achievementView;
    /**
     * Root of the preview currently added to the WindowManager, or null before any preview has
     * been shown; showAchievement and onStop use it to take the window down.
     */
    View overlayView;
    private RecyclerView recyclerView;
    private SwitchButton enableSwitch, edgeSwitch;
    BlockerPrefs settings;
    LoadAppsTask loadTask;
    Handler handler;
    Runnable hideRunnable;
    WindowManager windowManager;
    private ArrayList<AppEntry> items = new ArrayList<>();


    /**
     * Runs on the LoadAppsTask background thread and rebuilds appInfos from scratch on each call.
     * The activity is taken once, so a detach during the load does not leave it null, and the
     * new list replaces appInfos only once it is complete.
     */
    private void loadInstalledApps() {
        Context activity = getActivity();
        // Flags 0 asks for basic PackageInfo only; applicationInfo is still filled, and it is all
        // the loop reads.
        List<PackageInfo> pkgAppsList = activity.getPackageManager().getInstalledPackages(0);
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        // Null when no default SMS app is set; equals(null) is false, so no package is skipped in
        // that case.
        String defaultPackage = Telephony.Sms.getDefaultSmsPackage(activity);

        for (int i = 0; i < pkgAppsList.size(); i++) {
            PackageInfo packageInfo = pkgAppsList.get(i);
            // Only non-system packages are kept. The default SMS app is skipped here and added on
            // its own afterwards, so it appears once.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equals(defaultPackage)) {

                // Label and icon loading are wrapped per package, so one app that fails is left
                // out while the rest are still listed.
                try {
                    AppInfo newInfo = new AppInfo();
                    newInfo.label = packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                    newInfo.packageName = packageInfo.packageName;
                    newInfo.icon = packageInfo.applicationInfo.loadIcon(activity.getPackageManager());
                    appInfos.add(newInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        // If the default SMS package is not installed, NameNotFoundException leaves it out and the
        // rest of the list stands.
        try {
            ApplicationInfo smsAppInfo = activity.getPackageManager().getApplicationInfo(defaultPackage, 0);
            AppInfo newInfo = new AppInfo();
            newInfo.label = activity.getPackageManager().getApplicationLabel(smsAppInfo).toString();
            newInfo.packageName = defaultPackage;
            newInfo.icon = activity.getPackageManager().getApplicationIcon(smsAppInfo);
            appInfos.add(newInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.appInfos = appInfos;
    }

    private void showAchievement(Drawable appIcon, String appLabel, int cardColor, int titleColor) {

        // The service and inflater come from the current activity, so this must run while the
        // fragment is attached.
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The previous preview's window goes before a new one is added, so one preview shows at a
        // time and onStop removes it.
        if (overlayView != null && overlayView.getParent() != null) {
            windowManager.removeViewImmediate(overlayView);
        }
        // A fresh root is inflated for each preview; the null parent is fine because the
        // WindowManager params below set the size.
        overlayView = inflater.inflate(R.layout.achiev_notification, null);
        // shownView pins this call's root, so when an older bubble finishes hiding after a newer
        // preview has replaced overlayView, its onHidden removes its own window and not the newer
        // one.
        final View shownView = overlayView;
        achievementView = overlayView.findViewById(R.id.achievementView);
        achievementView.bringToFront();
        // The bubble shows the given label, icon and colors with a fixed sample message; tapping
        // its content dismisses it.
        achievementView
                .setTitle(appLabel)
                .setMessage("Your notification message")
                .setBubbleColor(cardColor)
                .setTextColor(titleColor)
                .setIcon(appIcon)
                .setDuration(2000)
                .setContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        achievementView.dismiss();
                    }
                })
                .setListener(new BubbleViewListener() {
                    @Override
                    public void onShowStart() {
                        Log.i("LOG", "start");
                    }

                    @Override
                    public void onShown() {
                        Log.i("LOG", "show");
                    }

                    @Override
                    public void onHide() {
                        Log.i("LOG", "dimiss");
                    }

                    @Override
                    public void onHidden() {
                        Log.i("LOG", "end");
                        // The hidden preview's window is removed, so it stops taking touches.
                        if (shownView.getParent() != null) {
                            windowManager.removeViewImmediate(shownView);
                        }
                    }
                })
                .show();


        // Handler() binds to the calling thread's Looper, here the main thread, and dismisses the
        // bubble 1800 ms after it is shown.
        Handler handler = new Handler();
        Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                achievementView.dismiss();
            }
        };
        handler.postDelayed(dismissRunnable, 1800);

        WindowManager.LayoutParams params;
        // From API 26 an app's overlay windows must use TYPE_APPLICATION_OVERLAY, so the type is
        // picked by SDK level and only that branch adds FLAG_SHOW_WHEN_LOCKED. In both,
        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        }

        // The window fills the screen from its top-left corner in portrait, whatever sizes the
        // inflated layout declares.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        params.x = 0;
        params.y = 0;
        // The freshly inflated root is not yet attached anywhere, which addView requires.
        windowManager.addView(overlayView, params);


    }


    /**
     * Sticky, so registering in onStart at once delivers the latest PrimeItem posted before, and
     * each later post arrives on the main thread, where the window work is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PrimeItem appItem) {
        // If no entry matches, the preview runs with a null icon and an empty label; if several
        // match, the last one wins.
        String appLabel = "";
        try {
            Drawable appIcon = null;
            // appInfos is null until the first load finishes; the loop then throws and the catch
            // means no preview is shown for that event.
            for (AppInfo info : appInfos) {

                Log.d("2asda", "onMessageEvent:     " + info);
                if (appItem.getName().equals(info.packageName)) {

                    appIcon = info.icon;
                    appLabel = info.label;
                }
            }
            // The item's level is passed as the bubble color and its id as the text color.
            showAchievement(appIcon, appLabel, appItem.getLevel(), appItem.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
        // A load that onStop cancelled before the list was filled starts again.
        if (loadTask != null && loadTask.isCancelled() && recyclerView.getAdapter() == null) {
            loadTask = new LoadAppsTask(this);
            loadTask.execute();
        }
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        enableSwitch = view.findViewById(R.id.swith_enable_notification);
        edgeSwitch = view.findViewById(R.id.switch_edge_without);

        settings = new BlockerPrefs(getActivity());
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        enableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                        enableSwitch.requestFocus();

                        // The sample bubble is shown only on a change from off to on, because the
                        // stored flag is checked before it is set; restoring an already-on switch
                        // in onCreateView shows nothing.
                        if (!settings.isNotificationEnabled()) {
                            showAchievement(getActivity().getResources().getDrawable(R.drawable.noti_icon), "Your app tittle", getActivity().getResources().getColor(R.color.white), getActivity().getResources().getColor(R.color.font));
                        }
                        settings.setNotificationEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    settings.setNotificationEnabled(false);
                    enableSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
                    enableSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }

            }
        });


        edgeSwitch.setOnCheckedChangeListener(this::onEdgeSwitchChanged);
    }

    /**
     * Stores the new state through setEdgeLightWithout and sets the switch colors to match; unlike
     * the enable switch it shows no preview.
     */
    private void onEdgeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            edgeSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            edgeSwitch.requestFocus();

            try {
                settings.setEdgeLightWithout( true);
            } catch (Exception e) {
                e.printStackTrace();
            }



        } else {

            settings.setEdgeLightWithout( false);
            edgeSwitch.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.indicator_2)));
            edgeSwitch.setThumbColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
    }

    /**
     * items is a field, so it is cleared first and each call lists every app once.
     */
    private void populateList() {
        items.clear();

        // Runs on the main thread from onAppsLoaded after the background load, so appInfos is
        // already set here.
        for (AppInfo info : appInfos) {
            items.add(new AppEntry(info.label, info.icon, info.packageName, 1));
        }
        // Each call installs a new adapter and layout manager; onStart checks for a missing
        // adapter to tell whether a cancelled load still has to run.
        AppColorAdapter adapter = new AppColorAdapter(getActivity(), items);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment, container, false);

        // bindViews must run first: it creates settings and attaches the switch listeners used
        // just below.
        bindViews(view);

        // setChecked runs the listeners attached in bindViews when the state changes, so restoring
        // the switches also rewrites the same values and colors.
        if (settings.isNotificationEnabled()) {
            enableSwitch.setChecked(true);
        } else {
            enableSwitch.setChecked(false);
        }

        if (settings.isEdgeLightWithout()){
            edgeSwitch.setChecked(true);
        } else {
            edgeSwitch.setChecked(false);
        }

        // The load starts after the views exist, since onAppsLoaded later writes into
        // recyclerView.
        try {

            loadTask = new LoadAppsTask(this);
            loadTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        loadTask.cancel(true);

        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Hiding and removal sit in separate try blocks, so a failure in the first, such as
        // overlayView still null when no preview was shown, does not skip window removal,
        // unregistering or cancelling.
        try {
            if( handler != null) {
                handler.removeCallbacks(hideRunnable);
            }

            if( overlayView.getVisibility() == View.VISIBLE) {
                overlayView.setVisibility(View.GONE);
            }

            if (achievementView.getVisibility() == View.VISIBLE) {
                achievementView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.d("onStop", "onStop: " + e.getMessage());
            e.printStackTrace();
        }

        // removeViewImmediate takes a window down at once; any exception, such as for a view that
        // was never added, is caught and logged.
        try {
            windowManager.removeViewImmediate(overlayView);
            windowManager.removeViewImmediate(achievementView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Unregisters only when onStart registered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so populateList does
        // not run after stop. onStart loads the apps again if the list was not filled.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        super.onStop();
    }

    /**
     * One app's label, package name and icon; label and packageName start as empty strings, and
     * icon may stay null.
     */
    class AppInfo {
        Drawable icon;
        String label = "";
        String packageName = "";
    }

    /**
     * Instances of static inner classes do not hold an implicit
     * reference to their outer class.
     */
    private static class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        /**
         * The fragment is held weakly, so a task still running after the fragment goes does not
         * keep it alive.
         */
        private final WeakReference<NotificationSettingsFragment> fragmentRef;

        LoadAppsTask(NotificationSettingsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadAppsInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onAppsLoaded(result);
        }

        protected Void loadAppsInBackground(Void... params) {
            fragmentRef.get().loadInstalledApps();

            return null;
        }

        protected void onAppsLoaded(Void result) {
            // Runs on the main thread after doInBackground returns, unless the task was cancelled;
            // super.onPostExecute is AsyncTask's own empty default.
            super.onPostExecute(result);
            fragmentRef.get().populateList();
        }
    }

}
