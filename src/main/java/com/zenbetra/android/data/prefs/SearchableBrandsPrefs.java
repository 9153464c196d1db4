/*
 * Lazily created holder for three strings in a private file: the brands JSON, the user's selection
 * and the load time. isOutdated turns the load time into a refresh decision, and PrefsReset clears
 * the JSON and the time but not the selection.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

import org.joda.time.DateTime;

/**
 * The cached searchable brands response (JSON), the user's brand selection, and when the cache
 * was last loaded (DateTime.toString()).
 */
public class SearchableBrandsPrefs {
    private static final String FILE_NAME = "searchable_brands_prefs";

    private static SearchableBrandsPrefs instance;

    private final StringPreference brandsPreference;
    private final StringPreference selectedBrandsPreference;
    private final StringPreference lastUpdatePreference;

    private SearchableBrandsPrefs() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        brandsPreference = new StringPreference(preferences, "brands");
        selectedBrandsPreference = new StringPreference(preferences, "selected_brands");
        // Same key name as in the colors holder; the two live in separate files, so they do not
        // collide.
        lastUpdatePreference = new StringPreference(preferences, "last_update");
    }

    public static synchronized SearchableBrandsPrefs getInstance() {
        if (instance == null) {
            instance = new SearchableBrandsPrefs();
        }
        return instance;
    }

    /**
     * True when the cache was never loaded or was loaded more than a day ago.
     */
    public static boolean isOutdated() {
        String lastUpdate = getInstance().lastUpdatePreference.getValue();
        // A null load time counts as outdated. Otherwise the text is parsed and one day added: a
        // load 25 hours ago ends one hour in the past, so true, while 23 hours ago ends one hour
        // ahead, so false. Text that DateTime.parse rejects makes it throw.
        return lastUpdate == null || DateTime.parse(lastUpdate).plusDays(1).isBeforeNow();
    }

    public StringPreference getBrandsPreference() {
        return brandsPreference;
    }

    public StringPreference getSelectedBrandsPreference() {
        return selectedBrandsPreference;
    }

    public StringPreference getLastUpdatePreference() {
        return lastUpdatePreference;
    }
}
