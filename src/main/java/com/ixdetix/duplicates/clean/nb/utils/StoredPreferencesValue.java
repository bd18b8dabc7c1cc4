/*
 * Keeps one process-wide wrapper around a private SharedPreferences file and offers typed get and
 * set calls for the keys declared below. initializeInstance must run before getInstance, which
 * otherwise returns null; the tests read the same instance through getInstance. Every setter uses
 * apply, so a new value can be read from this object at once while the disk write happens later.
 */
package com.ixdetix.duplicates.clean.nb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: refresh flags and cached sizes per storage, the recovered and deleted
 * totals and the SD card's tree URI.
 */
public class StoredPreferencesValue {
    public static final String PREF_KEY_INTERNAL = "internal_refresh";
    public static final String PREF_KEY_SDCARD = "sdcard_refresh";
    public static final String PREF_KEY_INTERNAL_VALUE = "internal_value";
    public static final String PREF_KEY_SDCARD_VALUE = "sdcard_value";
    public static final String PREF_KEY_RECOVERED = "recovered_bytes";
    public static final String PREF_KEY_DELETED = "deleted";
    public static final String PREF_KEY_STORAGE_ACCESS = "storage_access_uri";

    private static final String PREFERENCES_NAME = "duplicates_finder";
    private static StoredPreferencesValue instance;
    private final Context context;
    private final SharedPreferences preferences;

    private StoredPreferencesValue(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance once per application.
     */
    public static synchronized void initializeInstance(Context context) {
        // Only the application context is stored, so an Activity passed in is never held by the
        // static instance.
        Context application = context.getApplicationContext();
        // Contexts are compared by identity, so repeat calls from the same application keep the
        // existing instance and its preferences.
        if (instance == null || instance.context != application) {
            instance = new StoredPreferencesValue(application);
        }
    }

    /**
     * Returns null until initializeInstance has run at least once.
     */
    public static synchronized StoredPreferencesValue getInstance() {
        return instance;
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
