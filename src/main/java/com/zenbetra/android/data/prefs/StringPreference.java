/*
 * Wraps a single SharedPreferences key as a string setting. Reads fall back to the stored default,
 * which is null when the two-argument constructor is used. Writes and removals go through an
 * editor committed with apply, so they are written to disk asynchronously.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

public class StringPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    StringPreference(SharedPreferences preferences, String key) {
        this(preferences, key, null);
    }

    StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Reports whether the key is stored at all, which tells a stored value apart from getValue
     * returning the default.
     */
    public boolean hasValue() {
        return preferences.contains(key);
    }

    public void setValue(String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clearValue() {
        preferences.edit().remove(key).apply();
    }
}
