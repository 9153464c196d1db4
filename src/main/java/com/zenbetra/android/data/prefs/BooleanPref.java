/*
 * Wraps one boolean key of a SharedPreferences for the preference holders in this package.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

/**
 * A stored flag with get/set/clear; get returns the default given at construction when nothing is
 * stored.
 */
public class BooleanPref {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    BooleanPref(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        // apply persists asynchronously, but a get right after already returns the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        // After clear, get returns the constructor's default again, which need not be false.
        preferences.edit().remove(key).apply();
    }
}
