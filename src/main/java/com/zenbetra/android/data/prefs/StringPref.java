/*
 * Wraps one string key of a given SharedPreferences; writes use apply, so reads see them at once
 * while the disk write follows later.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

/**
 * A stored string with get/set/clear; get returns null when nothing is stored.
 */
public class StringPref {
    private final SharedPreferences preferences;
    private final String key;

    StringPref(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public String get() {
        return preferences.getString(key, null);
    }

    /**
     * Setting null removes the key.
     */
    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Removes the key, so the next get returns null, just as after set(null).
     */
    public void clear() {
        preferences.edit().remove(key).apply();
    }
}
