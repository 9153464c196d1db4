/*
 * Lazily created holder for the cached colors JSON, the selected colors and the load time, each a
 * string in one private file. PrefsReset removes the JSON and the load time, which makes
 * isOutdated report true, but keeps the selection.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

import org.joda.time.DateTime;

/**
 * The cached searchable colors response (JSON), the user's color selection, and when the cache
 * was last loaded (DateTime.toString()).
 */
public class SearchableColorsPrefs {
    private static final String FILE_NAME = "searchable_colors_prefs";

    private static SearchableColorsPrefs instance;

    private final StringPreference colorsPreference;
    private final StringPreference selectedColorsPreference;
    private final StringPreference lastUpdatePreference;

    private SearchableColorsPrefs() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        colorsPreference = new StringPreference(preferences, "colors");
        selectedColorsPreference = new StringPreference(preferences, "selected_colors");
        // Shares its key name with the brands holder; separate files keep them apart.
        lastUpdatePreference = new StringPreference(preferences, "last_update");
    }

    public static synchronized SearchableColorsPrefs getInstance() {
        if (instance == null) {
            instance = new SearchableColorsPrefs();
        }
        return instance;
    }

    /**
     * True when the cache was never loaded or was loaded more than a day ago.
     */
    public static boolean isOutdated() {
        String lastUpdate = getInstance().lastUpdatePreference.getValue();
        // A null load time counts as outdated. Otherwise one day is added and compared with now: a
        // load 30 hours ago ends 6 hours in the past, so true; a load 2 hours ago ends 22 hours
        // ahead, so false. Stored text that DateTime.parse rejects throws instead.
        return lastUpdate == null || DateTime.parse(lastUpdate).plusDays(1).isBeforeNow();
    }

    public StringPreference getColorsPreference() {
        return colorsPreference;
    }

    public StringPreference getSelectedColorsPreference() {
        return selectedColorsPreference;
    }

    public StringPreference getLastUpdatePreference() {
        return lastUpdatePreference;
    }
}
