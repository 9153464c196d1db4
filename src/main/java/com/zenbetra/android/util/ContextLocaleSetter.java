/*
 * Applies a locale to a context in two ways at once: it updates the resources of the given context
 * in place and returns a new context built from the same configuration. The country overload only
 * checks that a country is present and takes the locale from CountryManager.getLocale().
 */
package com.zenbetra.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;

import java.util.Locale;

/**
 * Puts the country's locale on a context, so its resources are read in that language.
 */
public final class ContextLocaleSetter {

    private ContextLocaleSetter() {
    }

    /**
     * The context in the locale of the country and its selected language; unchanged while no
     * country is selected.
     */
    public static Context setLocale(Context context, Country country) {
        if (country == null) {
            return context;
        }
        return setLocale(context, CountryManager.getLocale());
    }

    /**
     * Makes the locale the default, updates the context's resources to it and returns a context
     * configured for it.
     */
    @SuppressWarnings("deprecation")
    public static Context setLocale(Context context, Locale locale) {
        // This sets the process-wide default, so any formatting without an explicit locale follows
        // it everywhere.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the configuration held by the resources is not changed before
        // updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        LocaleUtil.applyLocale(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
