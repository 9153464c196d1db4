/*
 * Keeps a typed list as a JSON string under one key, pairing a shared plain writer with a reader
 * and list Type that the owner supplies.
 */
package com.zenbetra.android.data.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A list of config items stored as one JSON array. Items are written with plain Gson (their public
 * fields) and read back with the Gson given at construction, which holds the items' adapter.
 * getItems returns null when nothing is stored.
 */
public class JsonListPref<T> {
    /**
     * Shared by every instance; Gson keeps no state between calls.
     */
    private static final Gson WRITER = new Gson();

    private final SharedPreferences preferences;
    private final String key;
    private final Gson reader;
    private final Type listType;

    /**
     * listType must describe List<T> for what getItems returns to match T.
     */
    JsonListPref(SharedPreferences preferences, String key, Gson reader, Type listType) {
        this.preferences = preferences;
        this.key = key;
        this.reader = reader;
        this.listType = listType;
    }

    public List<T> getItems() {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // Parses on every call, so each call returns new objects; a stored empty array gives an
        // empty list, not null, and changes to that list are not stored until set is called.
        return reader.fromJson(json, listType);
    }

    /**
     * Setting null removes the key.
     */
    public void set(List<T> items) {
        preferences.edit().putString(key, items == null ? null : WRITER.toJson(items)).apply();
    }
}
