/*
 * Clears in two ways: holders whose files mix values to keep and values to reset expose
 * clearSettings, and files that hold only server data are wiped whole by name. For brands and
 * colors only the cached response and its load time are removed, so isOutdated turns true while
 * the selections stay.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;

import com.zenbetra.android.App;

/**
 * Called when the country list is reloaded: removes what was cached from the country settings and
 * the searchable brands and colors, so they are loaded again for the selected country and no value
 * the server no longer sends (such as an old custom message) is kept. The selected country and
 * language, the session and user, the referrer and the user's own choices (such as the selected
 * brands and colors) stay.
 */
public final class PrefsReset {

    private PrefsReset() {
    }

    public static void clearAll() {
        AppPreferences.getInstance().clearSettings();
        OtpPrefs.getInstance().clearSettings();
        AnalyticsPreferences.getInstance().clearSettings();
        clearFile(CategoryPriceRangePrefs.FILE_NAME);
        clearFile(CustomMessagePrefs.FILE_NAME);
        SearchableBrandsPrefs.getInstance().getBrandsPreference().clearValue();
        SearchableBrandsPrefs.getInstance().getLastUpdatePreference().clearValue();
        SearchableColorsPrefs.getInstance().getColorsPreference().clearValue();
        SearchableColorsPrefs.getInstance().getLastUpdatePreference().clearValue();
    }

    /**
     * getSharedPreferences returns the same object for a name, so singletons that read these files
     * see the cleared state at once.
     */
    private static void clearFile(String fileName) {
        App.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
