/*
 * One parsing routine, orDefault, sits behind three alias methods that all return its result.
 */
package com.zenbetra.android.util;

/**
 * Reads whole numbers sent as strings; null, blank or unparsable text gives the default.
 */
public final class IntParser {

    private IntParser() {
    }

    public static int orDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is removed first: " 42 " gives 42, while "4.2", "" or a value
            // beyond the int range throws and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static Integer parse(String value, int defaultValue) {
        // Same result boxed into an Integer, which is never null.
        return orDefault(value, defaultValue);
    }
}
