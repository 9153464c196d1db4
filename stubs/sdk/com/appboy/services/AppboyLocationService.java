/*
 * Stand-in for the Braze (Appboy) SDK's location service, which no package registry serves: Braze
 * is not rebuilt here, so no location is collected.
 */
package com.appboy.services;

import android.content.Context;

public class AppboyLocationService {

    public static void requestInitialization(Context context) {
    }
}
