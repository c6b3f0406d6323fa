/*
 * Reads and writes edge-light settings in the app-private SharedPreferences file named
 * BlockerPrefrences, with one typed setter or getter per key and restoreDefaults clearing the
 * file. The constructor stores the context in a static field, and that must happen before any
 * other method runs, because each method fetches the file again through that context. Setters
 * write through a fresh local Editor with apply, not through the static editor the constructor
 * creates. Getters fall back to fixed defaults when a key is absent. The static prefs, editor and
 * context are shared by all instances and replaced by each new one.
 */
package com.garrilia.studio.apps.flash.notification.forall.edgePackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class BlockerPrefs {

    /**
     * Static and shared by all instances; every method reassigns it before use.
     */
    public static SharedPreferences prefs;
    /**
     * The file is private to this app.
     */
    public static int mode = Context.MODE_PRIVATE;
    /**
     * Static keys shared by every instance; setMsgCode writes under keyMsgCode, so reassigning
     * that public field changes where it writes.
     */
    public static String keyMsgCode = "u_msgcode";
    public static String keyIsLocked = "islocked";
    public static String keyIsAlarm = "ishaalarm";
    public static String keyChargingOptions = "charg_optios";
    public static String keyChargingStatus = "charging_status";
    public static String keyEdgeLightWithout = "edge_light_without";
    /**
     * Holds the same string as keyEdgeLightWithout, so the Alt setter and getter read and write
     * the very same entry as the plain ones.
     */
    public static String keyEdgeLightWithoutAlt = "edge_light_without";
    /**
     * Created by the constructor; the setters build their own local Editor instead.
     */
    private static Editor editor;
    /**
     * Static, so the most recently constructed instance's context serves every instance.
     */
    private static Context context;
    /**
     * Instance keys; each setter and getter below uses one of them for its single value.
     */
    public String keyEdgeLightEnabled = "edgelightenabled";
    public String keyLightType = "edgelighttype";
    public String keyCornerOpacity = "edgecornerOpacity";
    public String keyCornerRadius = "edgecornerRadius";
    public String keyGradEnabled = "gradEnabled";
    public String keyCornerColor1 = "edgecornerColor1";
    public String keyCornerColor2 = "edgecornerColor2";
    public String keyFirstTimeEntry = "firsttimeentryedgelight";
    public String keyCornerTime = "edgecornerTime";
    public String keyCornerSpeed = "edgecornerSpeed";
    public String keyCornerWidth = "edgecornerWidth";
    public String keyNotificationEnabled = "notificationenabled";
    public String keyHuaweiSettings = "huaweisettings";

    /**
     * Lint flags edit() without commit or apply, and the editor kept here gets neither.
     */
    @SuppressLint({"CommitPrefEdits"})
    public BlockerPrefs(Context context) {
        BlockerPrefs.context = context;
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        editor = prefs.edit();
    }

    /**
     * Every setter follows this pattern: fetch the file, take a local Editor, put one value and
     * apply it. apply updates the in-memory values at once and writes to disk in the background.
     */
    public void setCornerRadius(float value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putFloat(keyCornerRadius, value);
        editor.apply();
    }

    public void setLightType(int value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putInt(keyLightType, value);
        editor.apply();
    }

    public void setCornerTime(long value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putLong(keyCornerTime, value);
        editor.apply();
    }

    public void setEdgeLightEnabled(boolean value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putBoolean(keyEdgeLightEnabled, value);
        editor.apply();
    }

    /**
     * Returns false until setEdgeLightEnabled has stored a value.
     */
    public boolean isEdgeLightEnabled() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(keyEdgeLightEnabled, false);
    }

    public int getLightType() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns 2 until setLightType has stored a value.
        return prefs.getInt(keyLightType, 2);
    }

    public void setCornerOpacity(float value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putFloat(keyCornerOpacity, value);
        editor.apply();
    }

    public void setCornerColor1(int value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putInt(keyCornerColor1, value);
        editor.apply();
    }

    public void setCornerSpeed(long value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putLong(keyCornerSpeed, value);
        editor.apply();
    }

    public void setNotificationEnabled(boolean value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putBoolean(keyNotificationEnabled, value);
        editor.apply();
    }

    public float getCornerRadius() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns 32.0f until setCornerRadius has stored a value.
        return prefs.getFloat(keyCornerRadius, 32.0f);
    }

    public void setCornerColor2(int value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putInt(keyCornerColor2, value);
        editor.apply();
    }

    public void setEdgeLightWithout(boolean value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putBoolean(keyEdgeLightWithout, value);
        editor.apply();
    }

    public void setCornerWidth(int value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putInt(keyCornerWidth, value);
        editor.apply();
    }



    public void setEdgeLightWithoutAlt(boolean value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putBoolean(keyEdgeLightWithoutAlt, value);
        editor.apply();
    }

    public boolean isNotificationEnabled() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns false until setNotificationEnabled has stored a value.
        return prefs.getBoolean(keyNotificationEnabled, false);
    }

    public void setGradEnabled(boolean value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putBoolean(keyGradEnabled, value);
        editor.apply();
    }

    public boolean isEdgeLightWithout() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns false until setEdgeLightWithout or setEdgeLightWithoutAlt has stored a value,
        // since both write this entry.
        return prefs.getBoolean(keyEdgeLightWithout, false);
    }

    public void setMsgCode(boolean value) {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        editor.putBoolean(keyMsgCode, value);
        editor.apply();
    }

    public boolean isEdgeLightWithoutAlt() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        return prefs.getBoolean(keyEdgeLightWithoutAlt, false);
    }


    public float getCornerOpacity() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns 99.0f until setCornerOpacity has stored a value.
        return prefs.getFloat(keyCornerOpacity, 99.0f);
    }

    public boolean isGradEnabled() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Unlike the other flags, defaults to true, so the gradient setting reads as on until it
        // is turned off.
        return prefs.getBoolean(keyGradEnabled, true);
    }

    public int getCornerColor1() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Fixed colour int returned until setCornerColor1 stores one; restoreDefaults brings it
        // back.
        return prefs.getInt(keyCornerColor1, -822282240);
    }

    public int getCornerColor2() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Fixed colour int returned until setCornerColor2 stores one; restoreDefaults brings it
        // back.
        return prefs.getInt(keyCornerColor2, -822325179);
    }

    public long getCornerTime() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns 4000L until setCornerTime has stored a value.
        return prefs.getLong(keyCornerTime, 4000L);
    }

    public int getCornerWidth() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns 45 until setCornerWidth has stored a value; width is stored as an int, while
        // radius and opacity are floats.
        return prefs.getInt(keyCornerWidth, 45);
    }


    public long getCornerSpeed() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns 3000L until setCornerSpeed has stored a value.
        return prefs.getLong(keyCornerSpeed, 3000L);
    }

    /**
     * Empties the whole file, so every getter returns its default again.
     */
    public void restoreDefaults() {
        prefs = context.getSharedPreferences("BlockerPrefrences", mode);
        @SuppressLint({"CommitPrefEdits"}) Editor editor = prefs.edit();
        // The editor holds no puts, so applying it only removes every key, including keys that
        // have no accessor here.
        editor.clear();
        editor.apply();
    }

}
