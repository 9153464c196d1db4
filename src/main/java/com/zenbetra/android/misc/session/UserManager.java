/*
 * Maps a User to and from separate string entries in UserPreferences, one entry per field, so a
 * user can be rebuilt later. Loading reads every entry and builds a User only when email, first
 * name and last name are all present. Deleting clears each entry, the photo included. The default
 * address id is kept as text: it is written as an empty string when absent and parsed back to a
 * Long, so a missing, empty or unparsable value all read back as null. saveUserToPreferences
 * leaves the photo entry unchanged; only saveUserPhotoToPreferences writes it.
 */
package com.zenbetra.android.misc.session;

import com.zenbetra.android.data.prefs.StringPreference;
import com.zenbetra.android.data.prefs.UserPreferences;

import util.log.Logger;

/**
 * Helper class for storing and retrieving user data in the shared preferences.
 */
final class UserManager {

    /**
     * The private constructor leaves the class with static helpers only.
     */
    private UserManager() {
    }

    /**
     * Returns the user from preferences. Returns null if email, first name or last name are missing.
     */
    static User loadZenbetraUserFromPreferences() {
        User user = null;
        UserPreferences userPreferences = UserPreferences.getInstance();

        String creationDate = getValueFromStringPreference(userPreferences.getCreationDatePreference());
        String id = getValueFromStringPreference(userPreferences.getUserIdPreference());
        String email = getValueFromStringPreference(userPreferences.getEmailPreference());
        String firstName = getValueFromStringPreference(userPreferences.getFirstNamePreference());
        String lastName = getValueFromStringPreference(userPreferences.getLastNamePreference());
        String primaryPhoneNumber = getValueFromStringPreference(userPreferences.getPrimaryPhonePreference());
        String officePhoneNumber = getValueFromStringPreference(userPreferences.getOfficePhonePreference());
        String homePhoneNumber = getValueFromStringPreference(userPreferences.getHomePhonePreference());
        String isAgency = getValueFromStringPreference(userPreferences.getIsAgencyPreference());
        String sellerType = getValueFromStringPreference(userPreferences.getSellerTypePreference());
        // Stays null when no user is built, so the address preference is parsed only for a
        // complete user.
        Long defaultAddressId = null;

        // Only these three fields are required. Creation date, id, phones, agency flag and seller
        // type may be null in the returned user, and its profile picture URL is always null.
        if (email != null && firstName != null && lastName != null) {
            defaultAddressId = UserManager.getUserDefaultAddressId();
            user = new User(creationDate, id, firstName, lastName, email, primaryPhoneNumber, officePhoneNumber, homePhoneNumber, isAgency, sellerType, defaultAddressId);
        }

        return user;
    }

    /**
     * Removes user from preferences.
     */
    static void deleteZenbetraUserFromPreferences() {
        UserPreferences userPreferences = UserPreferences.getInstance();

        removeStringPreference(userPreferences.getCreationDatePreference());
        removeStringPreference(userPreferences.getUserIdPreference());
        removeStringPreference(userPreferences.getEmailPreference());
        removeStringPreference(userPreferences.getFirstNamePreference());
        removeStringPreference(userPreferences.getLastNamePreference());
        // The photo is cleared here but is never read back by loadZenbetraUserFromPreferences(), so
        // restored users have no picture.
        removeStringPreference(userPreferences.getPhotoPreference());
        removeStringPreference(userPreferences.getPrimaryPhonePreference());
        removeStringPreference(userPreferences.getOfficePhonePreference());
        removeStringPreference(userPreferences.getHomePhonePreference());
        removeStringPreference(userPreferences.getIsAgencyPreference());
        removeStringPreference(userPreferences.getSellerTypePreference());
        removeStringPreference(userPreferences.getDefaultAddressIdPreference());
    }

    /**
     * Returns a value for a StringPreference entry.
     *
     * @param stringPreference preference object.
     * @return value from preference or null if no value available.
     */
    private static String getValueFromStringPreference(StringPreference stringPreference) {
        String value = null;

        // A null preference object reads as no value instead of throwing.
        if (stringPreference != null) {
            value = stringPreference.getValue();
        }

        return value;
    }

    /**
     * Removes a StringPreference entry.
     *
     * @param stringPreference preference object to remove.
     */
    private static void removeStringPreference(StringPreference stringPreference) {
        // A null preference object is skipped.
        if (stringPreference != null) {
            stringPreference.clearValue();
        }
    }

    /**
     * Writes every field of the user except the profile picture. The first seven go through the
     * per-field helpers, and the last four are set directly on their preferences.
     */
    static void saveUserToPreferences(User user) {
        saveUserCreationDateToPreferences(user);
        saveUserIdToPreferences(user);
        saveUserEmailToPreferences(user);
        saveUserFirstNameToPreferences(user);
        saveUserLastNameToPreferences(user);
        saveUserPrimaryPhoneNumberToPreferences(user);
        saveUserDefaultAddressIdToPreferences(user);

        UserPreferences userPreferences = UserPreferences.getInstance();

        userPreferences.getOfficePhonePreference().setValue(user.getOfficePhoneNumber());
        userPreferences.getHomePhonePreference().setValue(user.getHomePhoneNumber());
        userPreferences.getIsAgencyPreference().setValue(user.isAgency());
        userPreferences.getSellerTypePreference().setValue(user.getSellerType());
    }

    static void saveUserCreationDateToPreferences(User user) {
        UserPreferences.getInstance().getCreationDatePreference().setValue(user.getCreationDate());
    }

    /**
     * Private, unlike its neighbours; within this class it is reached only through
     * saveUserToPreferences.
     */
    private static void saveUserIdToPreferences(User user) {
        UserPreferences.getInstance().getUserIdPreference().setValue(user.getId());
    }

    static void saveUserEmailToPreferences(User user) {
        UserPreferences.getInstance().getEmailPreference().setValue(user.getEmail());
    }

    static void saveUserFirstNameToPreferences(User user) {
        UserPreferences.getInstance().getFirstNamePreference().setValue(user.getFirstName());
    }

    static void saveUserLastNameToPreferences(User user) {
        UserPreferences.getInstance().getLastNamePreference().setValue(user.getLastName());
    }

    /**
     * The only method here that writes the photo entry.
     */
    static void saveUserPhotoToPreferences(User user) {
        UserPreferences.getInstance().getPhotoPreference().setValue(user.getProfilePictureUrl());
    }

    static void saveUserPrimaryPhoneNumberToPreferences(User user) {
        UserPreferences.getInstance().getPrimaryPhonePreference().setValue(user.getPrimaryPhoneNumber());
    }

    /**
     * These are raw reads with no parsing; each returns whatever the preference holds, null
     * included.
     */
    static String getUserOfficePhoneNumberFromPreferences() {
        return UserPreferences.getInstance().getOfficePhonePreference().getValue();
    }

    static String getUserHomePhoneNumberFromPreferences() {
        return UserPreferences.getInstance().getHomePhonePreference().getValue();
    }

    static String getUserEmailFromPreferences() {
        return UserPreferences.getInstance().getEmailPreference().getValue();
    }

    /**
     * Delegates to the Long overload with the user's current default address remote id.
     */
    static void saveUserDefaultAddressIdToPreferences(User user) {
        saveUserDefaultAddressIdToPreferences(user.getDefaultAddressRemoteId());
    }

    static void saveUserDefaultAddressIdToPreferences(Long addressId) {
        // A null id is stored as an empty string, which getUserDefaultAddressId maps back to null.
        // For example, 42L is stored as "42" and read back as 42L.
        UserPreferences.getInstance().getDefaultAddressIdPreference().setValue(addressId == null ? "" : String.valueOf(addressId));
    }

    /**
     * Package-visible entry point to the private parser, so callers outside this class get the
     * same null and error handling.
     */
    static Long getUserDefaultAddressIdFromPreferences() {
        return getUserDefaultAddressId();
    }

    private static Long getUserDefaultAddressId() {
        final String value = UserPreferences.getInstance().getDefaultAddressIdPreference().getValue();

        Long defaultAddressId = null;

        // Null and empty strings both mean no default address and skip parsing.
        if (value != null && !value.isEmpty()) {
            try {
                // A value that is not a whole number, such as one with letters or one outside the
                // long range, is logged and leaves the result null instead of propagating the
                // exception.
                defaultAddressId = Long.parseLong(value);
            } catch (NumberFormatException e) {
                Logger.error(e, "Error parsing default address id: " + value);
            }
        }

        return defaultAddressId;
    }
}
