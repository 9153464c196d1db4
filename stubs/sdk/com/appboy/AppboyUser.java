/*
 * Stand-in for the Braze (Appboy) SDK's user, which no package registry serves: Braze is not
 * rebuilt here, so the attributes are not sent anywhere.
 */
package com.appboy;

public class AppboyUser {

    AppboyUser() {
    }

    /**
     * Always true and unchecked here; Braze returns false when it rejects a value.
     */
    public boolean setFirstName(String firstName) {
        return true;
    }

    public boolean setLastName(String lastName) {
        return true;
    }

    public boolean setEmail(String email) {
        return true;
    }

    public boolean setLanguage(String language) {
        return true;
    }

    public boolean setAvatarImageUrl(String avatarImageUrl) {
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        return true;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        return true;
    }
}
