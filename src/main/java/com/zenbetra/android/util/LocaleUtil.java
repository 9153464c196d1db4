/*
 * Static helpers that set and read the locale of a Configuration, with getLocale as an alias of
 * fromConfiguration.
 */
package com.zenbetra.android.util;

import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Reads and sets the locale of a resources configuration.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static void applyLocale(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
    }

    @SuppressWarnings("deprecation")
    public static Locale fromConfiguration(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a configuration carries a list of locales; the first is the primary one
            // and matches the single field read below.
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    public static Locale getLocale(Configuration configuration) {
        return fromConfiguration(configuration);
    }
}
