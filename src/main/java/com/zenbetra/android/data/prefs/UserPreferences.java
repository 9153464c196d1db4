/*
 * Lazily creates one holder that binds fourteen string values, session and profile, to keys in a
 * single private preferences file. Callers take a StringPreference from a getter and read or write
 * through it; the holder itself stores no values. Every value is a string, including the agency
 * flag, the creation date and the default address id, so callers convert them. PrefsReset.clearAll
 * does not touch this file, so the session and profile stay across a country reload.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * The signed-in user and their session, as written by SessionManager and UserManager.
 */
public class UserPreferences {
    private static final String FILE_NAME = "user_preferences";

    private static UserPreferences instance;

    /**
     * Session values: the token, the user id and the session type.
     */
    private final StringPreference sessionTokenPreference;
    private final StringPreference userIdPreference;
    private final StringPreference sessionTypePreference;
    /**
     * Profile values follow, from the email to the seller type.
     */
    private final StringPreference emailPreference;
    private final StringPreference defaultAddressIdPreference;
    private final StringPreference creationDatePreference;
    private final StringPreference primaryPhonePreference;
    private final StringPreference photoPreference;
    private final StringPreference officePhonePreference;
    private final StringPreference homePhonePreference;
    private final StringPreference firstNamePreference;
    private final StringPreference lastNamePreference;
    private final StringPreference isAgencyPreference;
    private final StringPreference sellerTypePreference;

    private UserPreferences() {
        // All fourteen holders share this SharedPreferences object, each with its own key;
        // changing a key name leaves the value stored under the old name unread.
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sessionTokenPreference = new StringPreference(preferences, "session_token");
        userIdPreference = new StringPreference(preferences, "user_id");
        sessionTypePreference = new StringPreference(preferences, "session_type");
        emailPreference = new StringPreference(preferences, "email");
        defaultAddressIdPreference = new StringPreference(preferences, "default_address_id");
        creationDatePreference = new StringPreference(preferences, "creation_date");
        primaryPhonePreference = new StringPreference(preferences, "primary_phone");
        photoPreference = new StringPreference(preferences, "photo");
        officePhonePreference = new StringPreference(preferences, "office_phone");
        homePhonePreference = new StringPreference(preferences, "home_phone");
        firstNamePreference = new StringPreference(preferences, "first_name");
        lastNamePreference = new StringPreference(preferences, "last_name");
        // Stored as a string, not a boolean, so a reader must parse it.
        isAgencyPreference = new StringPreference(preferences, "is_agency");
        sellerTypePreference = new StringPreference(preferences, "seller_type");
    }

    /**
     * Synchronized so two first calls still build one instance; the first call needs
     * App.getContext().
     */
    public static synchronized UserPreferences getInstance() {
        if (instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }

    public StringPreference getSessionTokenPreference() {
        return sessionTokenPreference;
    }

    public StringPreference getUserIdPreference() {
        return userIdPreference;
    }

    public StringPreference getSessionTypePreference() {
        return sessionTypePreference;
    }

    public StringPreference getEmailPreference() {
        return emailPreference;
    }

    public StringPreference getDefaultAddressIdPreference() {
        return defaultAddressIdPreference;
    }

    public StringPreference getCreationDatePreference() {
        return creationDatePreference;
    }

    public StringPreference getPrimaryPhonePreference() {
        return primaryPhonePreference;
    }

    public StringPreference getPhotoPreference() {
        return photoPreference;
    }

    public StringPreference getOfficePhonePreference() {
        return officePhonePreference;
    }

    public StringPreference getHomePhonePreference() {
        return homePhonePreference;
    }

    public StringPreference getFirstNamePreference() {
        return firstNamePreference;
    }

    public StringPreference getLastNamePreference() {
        return lastNamePreference;
    }

    public StringPreference getIsAgencyPreference() {
        return isAgencyPreference;
    }

    public StringPreference getSellerTypePreference() {
        return sellerTypePreference;
    }
}
