/*
 * Stores a list of strings as a JSON array under one key and parses it again on each read.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * An ordered list of strings, stored as one JSON array; get returns null when nothing is stored.
 */
public class StringListPref {
    /**
     * One Gson shared by all instances; it keeps no state between calls.
     */
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;
    private final String key;

    StringListPref(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public List<String> get() {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps List<String> at runtime; order and duplicates
        // come back as stored, and a stored empty list returns empty, not null.
        return GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Setting null removes the key.
     */
    public void set(List<String> values) {
        preferences.edit().putString(key, values == null ? null : GSON.toJson(values)).apply();
    }

    /**
     * Same effect as set(null).
     */
    public void clear() {
        preferences.edit().remove(key).apply();
    }
}
