/*
 * Keeps one shared Gson; getGsonInstance hands it out and parseGeneric turns a JSON string into an
 * instance of the given class with it.
 */
package com.zenbetra.android.data.util;

import com.google.gson.Gson;

/**
 * The Gson used for JSON kept on the device (cached server answers in the preferences). It maps
 * fields by reflection, so what it writes it reads back unchanged.
 */
public final class Parser {

    /**
     * Gson instances are thread-safe, so this one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private Parser() {
    }

    public static Gson getGsonInstance() {
        return GSON;
    }

    public static <T> T parseGeneric(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
