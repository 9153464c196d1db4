/*
 * Stand-in for the Braze (Appboy) SDK, which no package registry serves: Braze is not rebuilt
 * here. One instance per process; sessions and user changes are not sent anywhere.
 */
package com.appboy;

import android.app.Activity;
import android.content.Context;

public class Appboy {

    private static Appboy instance;

    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    private Appboy() {
    }

    /**
     * Always true here; Braze reports whether a session was actually opened or closed.
     */
    public boolean openSession(Activity activity) {
        return true;
    }

    public boolean closeSession(Activity activity) {
        return true;
    }

    public void changeUser(String userId) {
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }
}
