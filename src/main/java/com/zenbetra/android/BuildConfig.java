package com.zenbetra.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenbetra.android";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "5.6.5";
    public static final int VERSION_CODE = 59701;
    public static final boolean DEBUG = false;
}
