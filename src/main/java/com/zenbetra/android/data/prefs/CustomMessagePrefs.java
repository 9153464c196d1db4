/*
 * Lazily builds one instance that binds three string values to keys in a private preferences file,
 * and hands out the same StringPref objects through both sets of getters. Writers and readers
 * therefore share both object and file, so a value that is set is seen by the next get.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * The custom message of the country settings, shown as a dialog on the home page. The writers'
 * names (getMessageTitlePref, getMessagePref, getMessageConfirmationPref) and the readers' names
 * (getTitle, getMessage, getButtonText) are the same three stored values; the confirmation text is
 * the dialog's button text.
 */
public class CustomMessagePrefs {
    /**
     * Package-visible so PrefsReset can clear the whole file, which empties all three values at
     * once.
     */
    static final String FILE_NAME = "custom_message_prefs";

    private static CustomMessagePrefs instance;

    private final StringPref title;
    private final StringPref message;
    private final StringPref confirmation;

    private CustomMessagePrefs() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        title = new StringPref(preferences, "message_title");
        message = new StringPref(preferences, "message");
        confirmation = new StringPref(preferences, "message_confirmation");
    }

    /**
     * Synchronized so concurrent first calls create just one instance; the first call reads
     * App.getContext().
     */
    public static synchronized CustomMessagePrefs getInstance() {
        if (instance == null) {
            instance = new CustomMessagePrefs();
        }
        return instance;
    }

    public StringPref getMessageTitlePref() {
        return title;
    }

    public StringPref getMessagePref() {
        return message;
    }

    public StringPref getMessageConfirmationPref() {
        return confirmation;
    }

    public StringPref getTitle() {
        return title;
    }

    public StringPref getMessage() {
        return message;
    }

    public StringPref getButtonText() {
        return confirmation;
    }
}
