/*
 * Lazily creates one holder over a private preferences file with three UTM strings, a referred
 * flag and two lead counters. The counters only expose getCount here, which returns 0 until a
 * count is stored. PrefsReset.clearAll does not touch this file, so the referrer survives a
 * country reload.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * The install referrer (UTM values) and the lead counters read by RateAppSharedPreferenceUtil.
 */
public class ReferrerPrefs {
    private static final String FILE_NAME = "referrer_prefs";

    private static ReferrerPrefs instance;

    private final StringPref sourcePref;
    private final StringPref mediumPref;
    private final StringPref campaignPref;
    private final BooleanPref referredPref;
    private final CounterPref firstLeadCounter;
    private final CounterPref secondLeadCounter;

    private ReferrerPrefs() {
        // All six values share this SharedPreferences object; the referred flag is built with
        // false, and each key is fixed, so renaming one leaves its stored value unread.
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sourcePref = new StringPref(preferences, "utm_source");
        mediumPref = new StringPref(preferences, "utm_medium");
        campaignPref = new StringPref(preferences, "utm_campaign");
        referredPref = new BooleanPref(preferences, "referred", false);
        firstLeadCounter = new CounterPref(preferences, "first_lead_counter");
        secondLeadCounter = new CounterPref(preferences, "second_lead_counter");
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized ReferrerPrefs getInstance() {
        if (instance == null) {
            instance = new ReferrerPrefs();
        }
        return instance;
    }

    public StringPref getSourcePref() {
        return sourcePref;
    }

    public StringPref getMediumPref() {
        return mediumPref;
    }

    public StringPref getCampaignPref() {
        return campaignPref;
    }

    public BooleanPref getReferredPref() {
        return referredPref;
    }

    public CounterPref getFirstLeadCounter() {
        return firstLeadCounter;
    }

    public CounterPref getSecondLeadCounter() {
        return secondLeadCounter;
    }
}
