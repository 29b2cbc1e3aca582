/*
 * Wraps one private SharedPreferences file with typed accessors for fixed keys, plus plain get and
 * put passthroughs that other classes use with their own keys. Every setter except putStringCommit
 * uses apply, so the value can be read at once and reaches disk later; putStringCommit writes
 * synchronously. The two static checks read only system properties and Build fields and touch no
 * stored state.
 */
package com.free.movie.ultis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.free.movie.model.Config;
import com.google.gson.Gson;

/**
 * The app's stored settings (App.prefs), over one SharedPreferences file. The config is kept as
 * JSON.
 */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    /**
     * True while this process has an HTTP proxy set.
     */
    public static boolean hasProxy() {
        // Null and empty both count as no proxy, so a cleared property ends the match.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /**
     * A rooted (test-keys) build or an emulator. Read from the build only, so one device always
     * gives the same answer.
     */
    public static boolean isUnsafeDevice(Context context) {
        // Any single match is enough: a device whose HARDWARE is ranchu is flagged even with
        // release-keys tags.
        return (Build.TAGS != null && Build.TAGS.contains("test-keys"))
                || Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    public Config getConfig() {
        // A missing key gives null, and each call parses a new Config, so edits to the returned
        // object are kept only after setConfig.
        String json = prefs.getString("config", null);
        return json == null ? null : new Gson().fromJson(json, Config.class);
    }

    public void setConfig(Config config) {
        prefs.edit().putString("config", new Gson().toJson(config)).apply();
    }

    public int getCfgCount() {
        // getCfgCount and setConfigCount share the cfg_count key despite their different names;
        // the count starts at 0.
        return prefs.getInt("cfg_count", 0);
    }

    public void setConfigCount(int count) {
        prefs.edit().putInt("cfg_count", count).apply();
    }

    public int getNormal() {
        // Defaults to -1, so a caller can tell the value was never set, as long as -1 itself is
        // never stored.
        return prefs.getInt("normal", -1);
    }

    public void setNormal(int normal) {
        prefs.edit().putInt("normal", normal).apply();
    }

    public boolean isReferrerHandled() {
        return prefs.getBoolean("referrer_handled", false);
    }

    public void setReferrerHandled(boolean handled) {
        prefs.edit().putBoolean("referrer_handled", handled).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).apply();
    }

    public boolean isHomeShown() {
        return prefs.getBoolean("home_shown", false);
    }

    public void setHomeShown(boolean shown) {
        prefs.edit().putBoolean("home_shown", shown).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putStringCommit(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
