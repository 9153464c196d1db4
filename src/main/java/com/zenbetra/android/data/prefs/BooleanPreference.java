/*
 * Reads one boolean key and cannot write it; the value has to be stored under the same key by
 * other code.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

/**
 * A stored flag in the getValue style of StringPreference; false when nothing is stored.
 */
public class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;

    BooleanPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public boolean getValue() {
        return preferences.getBoolean(key, false);
    }
}
