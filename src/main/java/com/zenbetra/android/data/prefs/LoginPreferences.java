/*
 * Keeps six login-related strings in one private preferences file behind a lazily created
 * singleton. The avatar URL and path use StringPref, with get, set and clear; the tokens and the
 * pending login with its data use StringPreference. Callers take the holder objects and read or
 * write through them. PrefsReset.clearAll does not touch this file.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * Login tokens, a login waiting to be completed, and the cached avatar.
 */
public class LoginPreferences {
    private static final String FILE_NAME = "login_prefs";

    private static LoginPreferences instance;

    private final StringPref avatarUrl;
    private final StringPref avatarPath;
    private final StringPreference accessTokenPreference;
    private final StringPreference refreshTokenPreference;
    private final StringPreference pendingLoginPreference;
    private final StringPreference pendingLoginDataPreference;

    /**
     * Each holder gets its own key in the shared file; renaming a key leaves the value stored
     * under the old name unread.
     */
    private LoginPreferences() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        avatarUrl = new StringPref(preferences, "avatar_url");
        avatarPath = new StringPref(preferences, "avatar_path");
        accessTokenPreference = new StringPreference(preferences, "access_token");
        refreshTokenPreference = new StringPreference(preferences, "refresh_token");
        pendingLoginPreference = new StringPreference(preferences, "pending_login");
        pendingLoginDataPreference = new StringPreference(preferences, "pending_login_data");
    }

    /**
     * Synchronized so concurrent first calls make one instance; the first call needs
     * App.getContext().
     */
    public static synchronized LoginPreferences getInstance() {
        if (instance == null) {
            instance = new LoginPreferences();
        }
        return instance;
    }

    public StringPref getAvatarUrl() {
        return avatarUrl;
    }

    public StringPref getAvatarPath() {
        return avatarPath;
    }

    public StringPreference getAccessTokenPreference() {
        return accessTokenPreference;
    }

    public StringPreference getRefreshTokenPreference() {
        return refreshTokenPreference;
    }

    public StringPreference getPendingLoginPreference() {
        return pendingLoginPreference;
    }

    public StringPreference getPendingLoginDataPreference() {
        return pendingLoginDataPreference;
    }
}
