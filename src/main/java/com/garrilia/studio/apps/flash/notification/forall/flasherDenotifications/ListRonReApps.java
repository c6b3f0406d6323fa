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
        final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        listView = findViewById(R.id.appList);

        List<ApplicationInfo> Name = new ArrayList<ApplicationInfo>();

        ArrayList<AppItem> al = new ArrayList<AppItem>();

        for (ApplicationInfo packageInfo : packages) {

            if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                Name.add(packageInfo);
            } else {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                Name.add(packageInfo);

            // The label is made a String, and the package name becomes the preference key that
            // AppListAdapter writes and the service reads.
            al.add(new AppItem(   pm.getApplicationLabel(packageInfo).toString(),packageInfo.packageName,pm.getApplicationIcon(packageInfo),false));
            Log.e("This is App",pm.getApplicationLabel(packageInfo).toString());
        }
    }

 // The list shows only apps with neither system flag. Updated system apps are added to Name but
 // never reach al, so they get no row.
 adapter = new AppListAdapter(this, al);
        listView.setAdapter(adapter );

    }}
