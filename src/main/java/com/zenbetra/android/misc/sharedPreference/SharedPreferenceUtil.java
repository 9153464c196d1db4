/*
 * Tracks whether the saved-search and park-car showcase hints have been displayed, as booleans in
 * the "showCase" preferences file of the given Context. Each flag reads false until its change
 * method sets it true, and nothing here clears it.
 */
package com.zenbetra.android.misc.sharedPreference;

import android.content.Context;

public final class SharedPreferenceUtil {
    private static final String showCasePreferenceFileName = "showCase";
    private static final String showCaseSavedSearchHintTag = "showcase_displayed_saved_search_hint";
    private static final String showCaseParkCarHintTag = "showcase_displayed_park_car_hint";

    private SharedPreferenceUtil(){}

    public static boolean isShowCaseDisplayedForSavedSearch(Context context) {
        return context.getSharedPreferences(showCasePreferenceFileName, Context.MODE_PRIVATE).
                getBoolean(showCaseSavedSearchHintTag, false);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences update at once, so an
     * immediate isShowCaseDisplayed check already reads true.
     */
    public static void changeShowCaseDisplayForSavedSearch(Context context) {
        context.getSharedPreferences(showCasePreferenceFileName, Context.MODE_PRIVATE).
                edit().putBoolean(showCaseSavedSearchHintTag, true).apply();
    }

    public static boolean isShowCaseDisplayedForParkCar(Context context) {
        return context.getSharedPreferences(showCasePreferenceFileName, Context.MODE_PRIVATE).
                getBoolean(showCaseParkCarHintTag, false);
    }

    public static void changeShowCaseDisplayForParkCar(Context context) {
        context.getSharedPreferences(showCasePreferenceFileName, Context.MODE_PRIVATE).
                edit().putBoolean(showCaseParkCarHintTag, true).apply();
    }
}
