/*
 * Applies the locale chosen by CountryManager in two steps: first to the context's current
 * resource configuration through LocaleUtil, then to the context itself through
 * ContextLocaleSetter.
 */
package com.zenbetra.android.misc;

import android.content.Context;
import android.content.res.Configuration;

import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.util.ContextLocaleSetter;
import com.zenbetra.android.util.LocaleUtil;

import java.util.Locale;

/**
 * Allows to change a locale for an app.
 */
public final class LocaleChanger {

    private LocaleChanger() {
    }

    public static void changeLocale(Context context) {
        final Locale locale = CountryManager.getLocale();

        final Configuration configuration = context.getResources().getConfiguration();
        LocaleUtil.applyLocale(configuration, locale);
        ContextLocaleSetter.setLocale(context, locale);
    }
}
