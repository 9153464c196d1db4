/*
 * Holds one float distance in its own private preferences file, reached through a lazily created
 * singleton that exposes the FloatPreference for writing.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * The search distance filter.
 */
public class DistancePreferences {
    private static final String FILE_NAME = "distance_prefs";

    private static DistancePreferences instance;

    private final FloatPreference distancePreference;

    private DistancePreferences() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        distancePreference = new FloatPreference(preferences, "distance");
    }

    /**
     * Synchronized so two first calls still build one instance; the file is opened once and then
     * reused.
     */
    public static synchronized DistancePreferences getInstance() {
        if (instance == null) {
            instance = new DistancePreferences();
        }
        return instance;
    }

    public FloatPreference getDistancePreference() {
        return distancePreference;
    }
}
