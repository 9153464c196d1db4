/*
 * Writes one float under its key through apply, so the in-memory value changes at once and the
 * disk write follows in the background.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

/**
 * A stored float in the setValue style of StringPreference.
 */
public class FloatPreference {
    private final SharedPreferences preferences;
    private final String key;

    FloatPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public void setValue(float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
