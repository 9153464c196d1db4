/*
 * Writes one parsed BobSettings for a country into the local database and several preference
 * stores. The constructor only keeps the country and the settings; save() does all the work in a
 * fixed order. The currency comes first, because it is attached to the country before the country
 * row is written. Then come languages, request language, price ranges, finance, OTP and lead
 * flags, analytics, transmissions, category price ranges and custom message texts. The currency
 * and transmission tables are emptied and refilled, but several preferences are only overwritten
 * when a new value is present, so older values can remain.
 */
package com.zenbetra.android.data.api.model.bobsettings;

import android.text.TextUtils;

import com.zenbetra.android.App;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.data.db.entity.CurrencyModel;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.db.entity.LanguageModel;
import com.zenbetra.android.data.db.entity.Transmission;
import com.zenbetra.android.data.db.entity.TransmissionModel;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.data.prefs.AnalyticsPreferences;
import com.zenbetra.android.data.prefs.CustomMessagePrefs;
import com.zenbetra.android.data.prefs.OtpPrefs;
import com.zenbetra.android.data.prefs.CategoryPriceRangePrefs;
import com.zenbetra.android.data.prefs.StringListPref;
import com.zenbetra.android.data.util.VehicleType;

import java.util.ArrayList;
import java.util.List;

public class BobSettingsSaver {

    private final Country country;
    private final BobSettings settings;

    public BobSettingsSaver(final Country country, final BobSettings settings) {
        this.country = country;
        this.settings = settings;
    }

    /**
     * Must run after the settings are fully parsed. Each step reads the BobSettings fields
     * directly, and nothing here rolls back earlier writes if a later step throws.
     */
    public void save() {
        //Insert currency
        CurrencyModel currencyDao = new CurrencyModel(App.getContext());
        // All stored currencies are removed first, so the table only holds the currency inserted
        // next.
        currencyDao.deleteAll();
        Currency currency = new Currency(settings.currencyConfig);

        currencyDao.insertOrReplace(currency);
        // The currency is attached before the country is written below, so that write sees it.
        country.setCurrency(currency);

        CountryModel countryDao = new CountryModel(App.getContext());
        LanguageModel languageDao = new LanguageModel(App.getContext());

        // The stored copy of the country is looked up by its ISO2 code, so that the languages it
        // returns from getFilteredLanguages can be deleted before the new list is inserted.
        Country countryDb = countryDao.getCountryByIso2Code(country.getIso2Code());
        if (countryDb != null) {
            countryDb.resetLanguages();
        }

        // When there is no stored country or no language list, nothing is deleted and the new
        // languages are only added.
        if (countryDb != null && countryDb.getFilteredLanguages() != null) {
            final List<Language> dbLanguages = countryDb.getFilteredLanguages();
            for (final Language dbLanguage : dbLanguages) {
                languageDao.delete(dbLanguage);
            }
        }
        //Insert language
        countryDao.insertOrReplace(country);

        final List<Language> languages = new ArrayList<>();

        // Each LanguageConfig becomes a Language tied to this country, in the order of the
        // settings list.
        for (LanguageConfig languageConfig : settings.languageConfigs) {
            languages.add(new Language(languageConfig, country));
        }

        languageDao.insertOrReplaceAll(languages);
        country.resetLanguages();

        // Only a request language that exists and is non-null is passed to ApiManager; otherwise
        // the saved language preference is cleared.
        if (CountryManager.hasRequestLanguage() && CountryManager.getRequestLanguage() != null) {
            ApiManager.getInstance().setRequestLanguage(CountryManager.getRequestLanguage());
        } else {
            AppPreferences.getInstance().getLanguagePref().clear();
        }

        // Save Prices Config
        PricesConfig priceConfig = settings.priceRange;

        AppPreferences prefs = AppPreferences.getInstance();

        // Each list preference is cleared and then set from the Long values turned into strings.
        // For example, minPrices [1000, 5000] is stored as the strings 1000 and 5000.
        prefs.getPriceRangeMinPref().clear();
        StringListPref minPriceRangePref = prefs.getPriceRangeMinPref();
        List<String> minPrices = new ArrayList<>();
        for (Long v : priceConfig.minPrices) {
            minPrices.add(String.valueOf(v));
        }
        minPriceRangePref.set(minPrices);

        prefs.getPriceRangeMaxPref().clear();
        StringListPref maxPriceRangePref = prefs.getPriceRangeMaxPref();
        List<String> maxPrices = new ArrayList<>();
        for (Long v : priceConfig.maxPrices) {
            maxPrices.add(String.valueOf(v));
        }
        maxPriceRangePref.set(maxPrices);

        prefs.getAdmobAdUnitIdPref().set(settings.admob_ad_unit_id);

        // The three finance type preferences are cleared even when financing is absent, so no
        // types from a previous save remain. The enabled flag and the partner preferences are only
        // written when financeConfig exists.
        prefs.getCarFinanceTypesPref().clear();
        prefs.getMotorcycleFinanceTypesPref().clear();
        prefs.getCommercialFinanceTypesPref().clear();
        FinanceConfig financeConfig = settings.financeConfig;
        if (financeConfig != null) {
            // An is_enabled of 1 stores true; 0 or any other number stores false.
            prefs.getFinanceEnabledPref().set(financeConfig.is_enabled == 1);
            if (financeConfig.enabled != null && financeConfig.enabled.size() > 0) {
                // Items are matched on their key against each VehicleType URL key. An item whose
                // key matches none of them is ignored, and a later item with the same key
                // overwrites an earlier one.
                for (FinanceConfig.FinanceItem financeItem : financeConfig.enabled) {
                    if (financeItem.key.equals(VehicleType.CAR.getUrlKey()))
                        prefs.getCarFinanceTypesPref().set(financeItem.types);
                    if (financeItem.key.equals(VehicleType.MOTORCYCLE.getUrlKey()))
                        prefs.getMotorcycleFinanceTypesPref().set(financeItem.types);
                    if (financeItem.key.equals(VehicleType.COMMERCIAL.getUrlKey()))
                        prefs.getCommercialFinanceTypesPref().set(financeItem.types);
                }
            }

            prefs.getFinancePartnerNamePref().set(financeConfig.partner.name);
            prefs.getFinancePartnerLogoPref().set(financeConfig.partner.logo);
        }

        OtpPrefs otpPrefs = OtpPrefs.getInstance();

        // OTP flags are only written when an otp section arrived; without one, the values from the
        // previous save remain.
        if (settings.otp != null) {
            otpPrefs.getOtpEnabledOnEmailPref().set(settings.otp.isOtpEnabledOnEmail());
            otpPrefs.getOtpEnabledOnPhonePref().set(settings.otp.isOtpEnabledOnPhone());
            otpPrefs.getOtpEnabledOnFinancePref().set(settings.otp.isOtpEnabledOnFinance());
            otpPrefs.getFinancingCheckedOnPhonePref().set(settings.otp.isFinancingCheckedOnPhone());
            otpPrefs.getFinancingCheckedOnEmailPref().set(settings.otp.isFinancingCheckedOnEmail());
            otpPrefs.getFinancingVisibleOnPhonePref().set(settings.otp.isFinancingVisibleOnPhone());
            otpPrefs.getFinancingVisibleOnEmailPref().set(settings.otp.isFinancingVisibleOnEmail());
        }

        // Same for the bank logo: it is only written when a bank section exists.
        if (settings.bank != null) {
            otpPrefs.getBankLogoPref().set(settings.bank.getLogo());
        }

        // These two flags are always written, and they are false when their keys were missing in
        // the JSON.
        otpPrefs.getPhoneRequiredPref().set(settings.isPhoneRequired);
        otpPrefs.getLeadMaxEnabledOnNativePref().set(settings.isLeadMaxEnabledOnNative);

        // Save Analytics Settings
        AnalyticsPreferences analyticsPreferences = AnalyticsPreferences.getInstance();
        // The threshold is stored as the raw string taken from the JSON.
        analyticsPreferences.getAnonymousUserThresholdPref().set(settings.anonymousUserThreshold);

        TransmissionModel transmissionDao = new TransmissionModel(App.getContext());
        // The table is emptied before the insert. When no transmission list arrives, an empty list
        // is inserted and the table stays empty.
        transmissionDao.deleteAll();
        List<Transmission> transmissionList = new ArrayList<>();
        List<TransmissionConfig> bobTransmissionList = settings.transmission;
        if (bobTransmissionList != null && bobTransmissionList.size() != 0){
            for (TransmissionConfig transmissionConfig : bobTransmissionList){
                transmissionList.add(new Transmission(transmissionConfig));
            }
        }
        transmissionDao.insertOrReplaceAll(transmissionList);

        CategoryPriceRangePrefs categoryPriceRangePrefs = CategoryPriceRangePrefs.getInstance();
        // Each category list is only written when it is present. A missing category leaves the
        // ranges saved earlier in place, unlike the finance types, which are always cleared.
        if (settings.categoryPriceRangeConfig != null) {
            if (settings.categoryPriceRangeConfig.cars != null) {
                categoryPriceRangePrefs.getCarsPref().set(settings.categoryPriceRangeConfig.cars);
            }
        }

        if (settings.categoryPriceRangeConfig != null) {
            if (settings.categoryPriceRangeConfig.motorcycles != null) {
                categoryPriceRangePrefs.getMotorcyclesPref().set(settings.categoryPriceRangeConfig.motorcycles);
            }
        }

        if (settings.categoryPriceRangeConfig != null) {
            if (settings.categoryPriceRangeConfig.commercial_vehicles != null) {
                categoryPriceRangePrefs.getCommercialVehiclesPref().set(settings.categoryPriceRangeConfig.commercial_vehicles);
            }
        }

        // Save CustomMessage
        CustomMessagePrefs customMessagePrefs = CustomMessagePrefs.getInstance();
        // A text is saved only when the customMessage section exists, the text is not blank after
        // trimming, and it does not equal its placeholder key, ignoring case. For example, a title
        // of MOBILE_CUSTOM_MESSAGE_TITLE is skipped and the previous preference stays.
        if (settings.customMessage != null && !TextUtils.isEmpty(settings.customMessage.getMessageTitle().trim()) && !settings.customMessage.getMessageTitle().equalsIgnoreCase("mobile_custom_message_title")) {
            customMessagePrefs.getMessageTitlePref().set(settings.customMessage.getMessageTitle());
        }
        // The same rule applies to the message body, checked against mobile_custom_message.
        if (settings.customMessage != null && !TextUtils.isEmpty(settings.customMessage.getMessage().trim()) && !settings.customMessage.getMessage().equalsIgnoreCase("mobile_custom_message")) {
            customMessagePrefs.getMessagePref().set(settings.customMessage.getMessage());
        }
        // The same rule applies to the confirmation text, checked against
        // mobile_custom_message_confirmation.
        if (settings.customMessage != null && !TextUtils.isEmpty(settings.customMessage.getMessageConfirmation().trim()) && !settings.customMessage.getMessageConfirmation().equalsIgnoreCase("mobile_custom_message_confirmation")) {
            customMessagePrefs.getMessageConfirmationPref().set(settings.customMessage.getMessageConfirmation());
        }


    }
}
