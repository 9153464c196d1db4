/*
 * Keeps one UI choice, whether the compare prompt shows, in a private preferences file behind a
 * lazily created singleton.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * Choices the user made in the UI; the compare prompt is on until disabled.
 */
public class UserPrefs {
    private static final String FILE_NAME = "user_prefs";

    private static UserPrefs instance;

    private final BooleanPref comparePromptEnabled;

    private UserPrefs() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Built with true, so the prompt shows until disableComparePrompt writes false.
        comparePromptEnabled = new BooleanPref(preferences, "compare_prompt_enabled", true);
    }

    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    /**
     * No method here sets it back to true.
     */
    public void disableComparePrompt() {
        comparePromptEnabled.set(false);
    }

    public boolean isComparePromptEnabled() {
        return comparePromptEnabled.get();
    }
}
