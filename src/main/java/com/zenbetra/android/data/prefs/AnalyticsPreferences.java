/*
 * Keeps analytics counters and flags in a private preferences file behind one lazily created
 * instance. registerVehicleView raises a stored count, and isEngagementReached compares that count
 * with a threshold stored as text, so engagement turns true once enough views add up after the
 * threshold is saved. clearSettings removes only the threshold; the view count and location-prompt
 * flag stay.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * Analytics state: the engagement threshold from the country settings, the count of vehicle
 * views, whether Braze was started, and the login source.
 */
public class AnalyticsPreferences {
    private static final String FILE_NAME = "analytics_prefs";
    private static final String KEY_VEHICLE_VIEWS = "vehicle_views";
    private static final String KEY_LOCATION_PROMPT_SHOWN = "location_prompt_shown";

    private static AnalyticsPreferences instance;

    private final SharedPreferences preferences;
    private final StringPref anonymousUserThresholdPref;
    private final BooleanPref brazePrefs;
    private final StringPreference loginSourcePreference;

    private AnalyticsPreferences() {
        // App.getContext must already be available when getInstance is first called.
        preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        anonymousUserThresholdPref = new StringPref(preferences, "anonymous_user_threshold");
        brazePrefs = new BooleanPref(preferences, "braze_started", false);
        loginSourcePreference = new StringPreference(preferences, "login_source");
    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AnalyticsPreferences getInstance() {
        if (instance == null) {
            instance = new AnalyticsPreferences();
        }
        return instance;
    }

    /**
     * Number of vehicle views after which an anonymous user counts as engaged, as a string.
     */
    public StringPref getAnonymousUserThresholdPref() {
        return anonymousUserThresholdPref;
    }

    public BooleanPref getBrazePrefs() {
        return brazePrefs;
    }

    public StringPreference getLoginSourcePreference() {
        return loginSourcePreference;
    }

    public static void registerVehicleView() {
        SharedPreferences preferences = getInstance().preferences;
        // The count starts at 0, so the first call stores 1. apply writes to disk later, but the
        // in-memory value changes at once, so a following read sees the new count.
        preferences.edit().putInt(KEY_VEHICLE_VIEWS, preferences.getInt(KEY_VEHICLE_VIEWS, 0) + 1).apply();
    }

    /**
     * True once the vehicle views reach the stored threshold; false while no numeric threshold is
     * stored.
     */
    public static boolean isEngagementReached() {
        AnalyticsPreferences prefs = getInstance();
        String threshold = prefs.anonymousUserThresholdPref.get();
        if (threshold == null) {
            return false;
        }
        try {
            // Example: threshold " 3 " trims to 3; 2 views give false and 3 give true.
            return prefs.preferences.getInt(KEY_VEHICLE_VIEWS, 0) >= Integer.parseInt(threshold.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean hasShownLocationPrompt() {
        return getInstance().preferences.getBoolean(KEY_LOCATION_PROMPT_SHOWN, false);
    }

    public static void setLocationPromptShown() {
        // clearSettings does not remove this flag.
        getInstance().preferences.edit().putBoolean(KEY_LOCATION_PROMPT_SHOWN, true).apply();
    }

    /**
     * Only the threshold is removed; the view count is kept.
     */
    void clearSettings() {
        anonymousUserThresholdPref.clear();
    }
}
