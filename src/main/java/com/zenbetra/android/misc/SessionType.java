/*
 * Lists session kinds; the public name field holds each capitalized label.
 */
package com.zenbetra.android.misc;

public enum SessionType {

    EMAIL("Email"),
    FACEBOOK("Facebook"),
    GOOGLE("Google");

    public final String name;

    SessionType(final String sessionType) {
        name = sessionType;
    }

}
