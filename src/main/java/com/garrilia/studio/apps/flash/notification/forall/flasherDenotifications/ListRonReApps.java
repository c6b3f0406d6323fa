package com.garrilia.studio.apps.flash.notification.forall.flasherDenotifications;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.garrilia.studio.apps.flash.notification.forall.R;

import java.util.ArrayList;
import java.util.List;

public class ListRonReApps extends AppCompatActivity {

    AppListAdapter adapter;
  ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list_re );
        final PackageManager packageManager = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        listView = findViewById(R.id.appList);

        List<ApplicationInfo> updatedOrUserApps = new ArrayList<ApplicationInfo>();

        ArrayList<AppItem> appItems = new ArrayList<AppItem>();

        for (ApplicationInfo packageInfo : packages) {

            if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                updatedOrUserApps.add(packageInfo);
            } else {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                updatedOrUserApps.add(packageInfo);

            // The label is made a String, and the package name becomes the preference key that
            // AppListAdapter writes and the service reads.
            appItems.add(new AppItem(   packageManager.getApplicationLabel(packageInfo).toString(),packageInfo.packageName,packageManager.getApplicationIcon(packageInfo),false));
            Log.e("This is App",packageManager.getApplicationLabel(packageInfo).toString());
        }
    }

 // The list shows only apps with neither system flag. Updated system apps are added to
 // updatedOrUserApps but never reach appItems, so they get no row.
 adapter = new AppListAdapter(this, appItems);
        listView.setAdapter(adapter );

    }}
