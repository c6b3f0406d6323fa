package com.garrilia.studio.apps.flash.notification.forall.flasherDenotifications;

import android.graphics.drawable.Drawable;

public class AppItem implements Comparable {
    String appName, packageName;
    Drawable icon;//Application icon..
    private boolean checked;//variable to represent if this item is checked or not

    //constructor without parameters
    public AppItem(){}


    public AppItem(String appName, String packageName, Drawable icon, boolean checked) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.checked = checked;
    }


    /**
     * Orders by the number in characters 1 to 14 of appName. For example, "#00000000000012" gives
     * 12.
     */
    public int compareKeys(AppItem other)
    {

        int key = 1;

        // appName must be at least 15 characters long, with only digits in that range. Otherwise
        // substring or Long.valueOf throws.
        Long thisKey = Long.valueOf(this.appName.substring(1, 15));
        Long otherKey = Long.valueOf(other.appName.substring(1, 15));

        // A larger otherKey puts this item first. Equal keys give 0, and otherwise the result is
        // 1.
        if(otherKey>thisKey) key = -1; //less
        else if (otherKey.equals(thisKey)) key= 0;

        return key;
    }


    public String getAppName() {
        return appName;
    }
public void setChecked (boolean checked){
        this.checked=checked;
}
    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareKeys((AppItem) o);
    }


    public boolean isChecked() {
        return checked;
    }
}
