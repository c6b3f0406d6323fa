package com.garrilia.studio.apps.flash.notification.forall.primeDb.dao;

import android.graphics.drawable.Drawable;

/**
 * One row of AppColorAdapter's list: an installed app's label, icon and package name. This is a
 * plain holder, filled once by the constructor.
 */
public class AppEntry {
    private String name;
    private Drawable icon;
    private String packageName;
    private int type;

    public AppEntry(String name, Drawable icon, String packageName, int type) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.type = type;
    }

    /**
     * @return The app's label
     */
    public String getName() {
        return name;
    }

    /**
     * @return The app's icon
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * @return The package name
     */
    public String getPackageName() {
        return packageName;
    }
}
