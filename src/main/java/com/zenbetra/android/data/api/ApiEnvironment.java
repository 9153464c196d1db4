/*
 * Names the two country-list paths the app can fetch and stores the chosen one in API preferences
 * as its path string; reading it back matches that string against each constant's path.
 */
package com.zenbetra.android.data.api;

import com.zenbetra.android.data.prefs.AppPreferences;

import java.util.EnumSet;

public enum ApiEnvironment {

    LIVE("countries.php"),

    STAGING("countries-staging.php");

    public final String path;

    ApiEnvironment(String path) {
        this.path = path;
    }

    private static ApiEnvironment fromPath(String path) {
        for (ApiEnvironment environment : EnumSet.allOf(ApiEnvironment.class)) {
            if (environment.path.equals(path)) {
                return environment;
            }
        }
        // Any stored path that matches no constant, including null, throws here, so
        // getSelectedEnvironment fails rather than defaulting.
        throw new IllegalArgumentException("No " + ApiEnvironment.class.getSimpleName() + " with path " + path + "configured.");
    }

    static ApiEnvironment getSelectedEnvironment() {
        String selectedPath = AppPreferences.getInstance().getApiPrefs().getSelectedPath();
        return fromPath(selectedPath);
    }

    public static void setSelectedEnvironment(ApiEnvironment environment) {
        AppPreferences.getInstance().getApiPrefs().setSelectedPath(environment.path);
    }
}
