package com.garrilia.studio.apps.flash.notification.forall.flasherDenotifications;

import android.graphics.drawable.Drawable;

public class AppItem implements Comparable {
    String appName, packageName;
    Drawable icon;//Application icon..
    private boolean checked;//variable to represent if this item is checked or not

    //constructor without parameters
    public AppItem(){}


    public AppItem(String appName, String packageName, Drawable icon, boolean mChecked) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.checked = mChecked;
    }


    /**
     * Orders by the number in characters 1 to 14 of appName. For example, "#00000000000012" gives
     * 12.
     */
    public int compareKeys(AppItem y)
    {

        int key = 1;

        // appName must be at least 15 characters long, with only digits in that range. Otherwise
        // substring or Long.valueOf throws.
        Long x = Long.valueOf(this.appName.substring(1, 15));
        Long y1 = Long.valueOf(y.appName.substring(1, 15));

        // A larger key in y puts this item first. Equal keys give 0, and otherwise the result is
        // 1.
        if(y1>x) key = (-1); //less
        else if (y1.equals(x)) key= (0);

        return key;
    }


    public String getAppName() {
        return appName;
    }
public void setChecked (boolean chech){
        this.checked=chech;
}
    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Object o) {
        int x=  this.compareKeys((AppItem) o);
        return x;
    }


    public boolean isChecked() {
        return checked;
    }
}
