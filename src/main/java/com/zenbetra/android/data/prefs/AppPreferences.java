/*
 * Hands out typed wrappers, each bound to one key of a single private preferences file, behind one
 * lazily created instance. Every wrapper is created once in the constructor and shares the same
 * SharedPreferences, so a write through any wrapper is seen by every other wrapper on that key.
 * ApiPrefs and AdSettings wrap StringPref objects instead of holding keys. AuthPrefs reads the
 * session token from UserPreferences, not from this file.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbetra.android.App;

/**
 * App-wide settings: the chosen country and language, the API environment, and the country
 * settings saved by BobSettingsSaver. Where two getters name one setting (for example
 * getFinanceEnabledPref and financingEnabled), both read and write the same key.
 */
public class AppPreferences {
    private static final String FILE_NAME = "app_prefs";

    private static AppPreferences instance;

    private final StringPref countryPref;
    private final StringPref languagePref;
    private final BooleanPreference useStagingPreference;
    private final ApiPrefs apiPrefs;
    private final AuthPrefs authPrefs;

    private final StringListPref priceRangeMinPref;
    private final StringListPref priceRangeMaxPref;
    private final StringListPref carFinanceTypesPref;
    private final StringListPref motorcycleFinanceTypesPref;
    private final StringListPref commercialFinanceTypesPref;
    private final StringPref admobAdUnitIdPref;
    private final AdSettings adSettings;
    private final BooleanPref financeEnabledPref;
    private final StringPref financePartnerNamePref;
    private final StringPref financePartnerLogoPref;
    private final StringPreference partnerName;
    private final StringPreference partnerLogoUrl;

    private AppPreferences() {
        // One SharedPreferences instance backs every wrapper below.
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        countryPref = new StringPref(preferences, "country_iso2_code");
        languagePref = new StringPref(preferences, "language_iso2_code");
        useStagingPreference = new BooleanPreference(preferences, "use_staging");
        // ApiPrefs has no key of its own; it reads and writes through this StringPref.
        apiPrefs = new ApiPrefs(new StringPref(preferences, "api_selected_path"));
        // Holds no state, so it needs no preferences.
        authPrefs = new AuthPrefs();

        priceRangeMinPref = new StringListPref(preferences, "price_range_min");
        priceRangeMaxPref = new StringListPref(preferences, "price_range_max");
        carFinanceTypesPref = new StringListPref(preferences, "finance_types_car");
        motorcycleFinanceTypesPref = new StringListPref(preferences, "finance_types_motorcycle");
        commercialFinanceTypesPref = new StringListPref(preferences, "finance_types_commercial");
        admobAdUnitIdPref = new StringPref(preferences, "admob_ad_unit_id");
        // Shares the admobAdUnitIdPref object, so getAdUnitId returns whatever was last set and is
        // emptied by clearSettings too.
        adSettings = new AdSettings(admobAdUnitIdPref);
        // Reads false until the country settings store a value, and again after clearSettings.
        financeEnabledPref = new BooleanPref(preferences, "finance_enabled", false);
        financePartnerNamePref = new StringPref(preferences, "finance_partner_name");
        financePartnerLogoPref = new StringPref(preferences, "finance_partner_logo");
        // Uses the same keys as financePartnerNamePref and financePartnerLogoPref, so
        // clearSettings empties these too.
        partnerName = new StringPreference(preferences, "finance_partner_name");
        partnerLogoUrl = new StringPreference(preferences, "finance_partner_logo");
    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * ISO2 code of the selected country (see CountryManager).
     */
    public StringPref getCountryPreference() {
        return countryPref;
    }

    /**
     * ISO2 code of the selected language (see CountryManager).
     */
    public StringPref getLanguagePref() {
        return languagePref;
    }

    public BooleanPreference getUseStagingPreference() {
        return useStagingPreference;
    }

    public ApiPrefs getApiPrefs() {
        return apiPrefs;
    }

    public AuthPrefs getAuthPrefs() {
        return authPrefs;
    }

    public StringListPref getPriceRangeMinPref() {
        return priceRangeMinPref;
    }

    public StringListPref getPriceRangeMaxPref() {
        return priceRangeMaxPref;
    }

    public StringListPref getCarFinanceTypesPref() {
        return carFinanceTypesPref;
    }

    public StringListPref getMotorcycleFinanceTypesPref() {
        return motorcycleFinanceTypesPref;
    }

    public StringListPref getCommercialFinanceTypesPref() {
        return commercialFinanceTypesPref;
    }

    /**
     * Same list as getCarFinanceTypesPref.
     */
    public StringListPref carFinancingConditions() {
        return carFinanceTypesPref;
    }

    /**
     * Same list as getMotorcycleFinanceTypesPref.
     */
    public StringListPref motorcycleFinancingConditions() {
        return motorcycleFinanceTypesPref;
    }

    /**
     * Same list as getCommercialFinanceTypesPref.
     */
    public StringListPref otherFinancingConditions() {
        return commercialFinanceTypesPref;
    }

    public StringPref getAdmobAdUnitIdPref() {
        return admobAdUnitIdPref;
    }

    /**
     * Reads the value written through getAdmobAdUnitIdPref.
     */
    public AdSettings getAdSettings() {
        return adSettings;
    }

    public BooleanPref getFinanceEnabledPref() {
        return financeEnabledPref;
    }

    /**
     * Same flag as getFinanceEnabledPref.
     */
    public BooleanPref financingEnabled() {
        return financeEnabledPref;
    }

    public StringPref getFinancePartnerNamePref() {
        return financePartnerNamePref;
    }

    public StringPref getFinancePartnerLogoPref() {
        return financePartnerLogoPref;
    }

    /**
     * The key written through getFinancePartnerNamePref.
     */
    public StringPreference getPartnerName() {
        return partnerName;
    }

    /**
     * The key written through getFinancePartnerLogoPref.
     */
    public StringPreference getPartnerLogoUrl() {
        return partnerLogoUrl;
    }

    /**
     * Removes the country settings saved by BobSettingsSaver; the choices of country, language
     * and environment stay.
     */
    void clearSettings() {
        // Example: after this, financeEnabledPref.get() returns its default false, while the
        // country, language, staging and API path keys still hold their values.
        priceRangeMinPref.clear();
        priceRangeMaxPref.clear();
        carFinanceTypesPref.clear();
        motorcycleFinanceTypesPref.clear();
        commercialFinanceTypesPref.clear();
        admobAdUnitIdPref.clear();
        financeEnabledPref.clear();
        financePartnerNamePref.clear();
        financePartnerLogoPref.clear();
    }

    /**
     * The path of the selected ApiEnvironment.
     */
    public static class ApiPrefs {
        private final StringPref selectedPath;

        ApiPrefs(StringPref selectedPath) {
            this.selectedPath = selectedPath;
        }

        public String getSelectedPath() {
            // Read on every call, not cached, so a path set through the same StringPref is seen at
            // once.
            return selectedPath.get();
        }

        public void setSelectedPath(String path) {
            selectedPath.set(path);
        }
    }

    /**
     * Signed in means a session token is stored (UserPreferences; SessionManager sets and
     * removes it).
     */
    public static class AuthPrefs {
        public boolean isAuthenticated() {
            // TextUtils.isEmpty treats null and "" alike, so a missing token and an empty token
            // both count as signed out; the check runs on every call.
            return !TextUtils.isEmpty(UserPreferences.getInstance().getSessionTokenPreference().getValue());
        }
    }

    public static class AdSettings {
        private final StringPref adUnitId;

        AdSettings(StringPref adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            // Read on every call, so it follows later writes and clears.
            return adUnitId.get();
        }
    }
}
