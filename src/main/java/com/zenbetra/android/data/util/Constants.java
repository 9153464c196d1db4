/*
 * Holds app-wide constant values; the class cannot be instantiated.
 */
package com.zenbetra.android.data.util;

public final class Constants {
    public static final int NULL_POSITION = -1;
    public static final String WORK_AROUND = "work_around";
    /**
     * 401 is the HTTP Unauthorized status code.
     */
    public static final int NOT_LOGGED_IN_STATUS = 401;

    public static final String PHONE_LEADMAX_FORM = "PHONE_LEADMAX_FORM";
    public static final String PHONE_SHOWN = "PHONE_SHOWN";

    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    /**
     * The private constructor keeps the class static-only.
     */
    private Constants() {}
}
