/*
 * Reads one int under a key from the given SharedPreferences; only this package builds one, and
 * getCount falls back to 0 when the key is absent.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

/**
 * A stored count; 0 when nothing is stored.
 */
public class CounterPref {
    private final SharedPreferences preferences;
    private final String key;

    CounterPref(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public int getCount() {
        return preferences.getInt(key, 0);
    }
}
