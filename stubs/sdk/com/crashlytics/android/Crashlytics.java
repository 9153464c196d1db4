/*
 * Stand-in for Crashlytics (Fabric crash reporting SDK), which no package registry serves: there
 * is no crash report service here, so the breadcrumbs and exceptions go to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}
