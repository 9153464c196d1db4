/*
 * Keeps the selected country and language for the whole app as static state. The ISO2 codes in
 * AppPreferences are the source of truth, and a static cache holds the Country last resolved from
 * them. Every read goes through getCurrentCountry, which resolves the stored code against the
 * database on demand; the language, the request language and the locale all derive from that
 * country. Writers store codes, so reads after a write see the new selection.
 */
package com.zenbetra.android.data.country;

import com.zenbetra.android.App;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.prefs.AppPreferences;

import java.util.Locale;

/**
 * The selected country and language. Both are stored as ISO2 codes in AppPreferences
 * (getCountryPreference, getLanguagePref), which stay the only state: the country is looked up in
 * the database by its code, the language among that country's languages. The method aliases come
 * from different generations of the app and read and write the same state.
 */
public final class CountryManager {

    /**
     * Guarded by the class lock that the synchronized static methods hold. It is only a cache and
     * is replaced whenever the stored code no longer matches it.
     */
    private static Country cachedCountry;

    private CountryManager() {
    }

    /**
     * True once the country list has been saved to the database.
     */
    public static boolean isInitialized() {
        // Builds a fresh model and loads the whole ordered country list just to test whether it is
        // empty.
        return !new CountryModel(App.getContext()).loadCountriesOrdered().isEmpty();
    }

    /**
     * The country whose code is stored, or null when none is stored or no saved country has it.
     */
    public static synchronized Country getCurrentCountry() {
        String iso2Code = AppPreferences.getInstance().getCountryPreference().get();
        if (iso2Code == null) {
            cachedCountry = null;
        } else if (cachedCountry == null || !iso2Code.equals(cachedCountry.getIso2Code())) {
            cachedCountry = new CountryModel(App.getContext()).getCountryByIso2Code(iso2Code);
        }
        return cachedCountry;
    }

    public static Country getSelectedCountry() {
        return getCurrentCountry();
    }

    public static Country getCountry() {
        return getCurrentCountry();
    }

    /**
     * Stores the country's code; null removes the selection.
     */
    public static synchronized void setSelectedCountry(Country country) {
        if (country == null) {
            AppPreferences.getInstance().getCountryPreference().clear();
        } else {
            AppPreferences.getInstance().getCountryPreference().set(country.getIso2Code());
        }
        // Caching the argument spares the next read a database lookup.
        cachedCountry = country;
    }

    public static void setCountry(Country country) {
        setSelectedCountry(country);
    }

    public static boolean hasSelectedCountry() {
        return getCurrentCountry() != null;
    }

    public static boolean hasCountry() {
        return hasSelectedCountry();
    }

    public static boolean isCountryNotSelected() {
        return !hasSelectedCountry();
    }

    /**
     * The language of the current country whose code is stored, or null when none is stored or
     * the current country has no language with it.
     */
    public static synchronized Language getCurrentLanguage() {
        String iso2Code = AppPreferences.getInstance().getLanguagePref().get();
        // The class lock is reentrant, so the synchronized getCurrentCountry can be called while
        // this method holds it.
        Country country = getCurrentCountry();
        if (iso2Code == null || country == null) {
            return null;
        }
        // Only active languages are searched. A stored code that belongs to an inactive language
        // therefore yields null here, and getRequestLanguage falls back to the country's default.
        for (Language language : country.getFilteredLanguages()) {
            if (iso2Code.equals(language.getIso2Code())) {
                return language;
            }
        }
        return null;
    }

    public static Language getSelectedLanguage() {
        return getCurrentLanguage();
    }

    public static Language getLanguage() {
        return getCurrentLanguage();
    }

    /**
     * The language to send with requests: the selected one, else the current country's default.
     */
    public static Language getRequestLanguage() {
        Language language = getCurrentLanguage();
        if (language == null) {
            Country country = getCurrentCountry();
            if (country != null) {
                language = country.getDefaultLanguage();
            }
        }
        return language;
    }

    /**
     * Stores the language's code; null removes the selection.
     */
    public static void setLanguage(Language language) {
        if (language == null) {
            AppPreferences.getInstance().getLanguagePref().clear();
        } else {
            AppPreferences.getInstance().getLanguagePref().set(language.getIso2Code());
        }
    }

    public static boolean hasSelectedLanguage() {
        return getCurrentLanguage() != null;
    }

    public static boolean hasLanguage() {
        return hasSelectedLanguage();
    }

    /**
     * Counts only a stored language that matches; the default fallback of getRequestLanguage is
     * not considered.
     */
    public static boolean hasRequestLanguage() {
        return hasSelectedLanguage();
    }

    /**
     * Built from the request language and the current country's codes, for example "en" and
     * "ph" give en_PH; without a current country the device locale.
     */
    public static Locale getCurrentLocale() {
        Country country = getCurrentCountry();
        if (country == null) {
            return Locale.getDefault();
        }
        Language language = getRequestLanguage();
        // Without a request language, the device's language code is used instead. For example, a
        // device set to "de" with country code "ph" gives de_PH.
        String languageCode = language != null ? language.getIso2Code() : Locale.getDefault().getLanguage();
        // Uppercased with Locale.US so the country part does not follow the device's own casing
        // rules.
        return new Locale(languageCode, country.getIso2Code().toUpperCase(Locale.US));
    }

    public static Locale getLocale() {
        return getCurrentLocale();
    }
}
