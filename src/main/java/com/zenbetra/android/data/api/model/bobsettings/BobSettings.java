/*
 * Turns the settings JSON object into one immutable holder, reading each section through the Gson
 * deserialization context so that the adapters Gson has for nested types are applied. GsonAdapter
 * is the entry point: it passes the element's object to the private constructor, which sets every
 * final field exactly once. Optional sections become null or false when their key is absent, while
 * currencies, languages and the price range source are read without such checks. BobSettingsSaver
 * later reads these fields to write them to the database and preferences.
 */
package com.zenbetra.android.data.api.model.bobsettings;

import com.zenbetra.android.data.api.model.applyloan.BankDTO;
import com.zenbetra.android.data.api.model.otp.OTPConfigDTO;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BobSettings {
    // Supported Currencies and Languages
    final CurrencyConfig currencyConfig;
    final List<LanguageConfig> languageConfigs;

    // Other Global Settings
    final String admob_ad_unit_id;
    final String anonymousUserThreshold;
    final String recondition_search;

    final FinanceConfig financeConfig;

    final PricesConfig priceRange;
    public final List<TransmissionConfig> transmission;
    public final OTPConfigDTO otp;
    public final BankDTO bank;
    public final boolean isPhoneRequired;
    public final boolean isLeadMaxEnabledOnNative;
    public final CategoryPriceRangeConfig categoryPriceRangeConfig;
    public final CustomMessage customMessage;

    private BobSettings(JsonObject jsonObject, JsonDeserializationContext context) {

        JsonObject currenciesJsonObject = jsonObject.getAsJsonObject("currencies");
        // Only the first value under currencies is used, whatever its key. The object needs at
        // least one entry, because next() on an empty iterator throws NoSuchElementException.
        JsonElement currencyJsonObject = currenciesJsonObject.entrySet().iterator().next().getValue();
        this.currencyConfig = context.deserialize(currencyJsonObject, CurrencyConfig.class);

        JsonObject languagesJsonObject = jsonObject.getAsJsonObject("languages");
        this.languageConfigs = new ArrayList<>();
        // The keys of the languages object are ignored. Each value becomes a LanguageConfig and
        // null results are dropped, so the list keeps the JSON order minus the skipped entries.
        for (Map.Entry<String, JsonElement> languageEntry : languagesJsonObject.entrySet()) {
            JsonElement languageJsonObject = languageEntry.getValue();
            LanguageConfig language = context.deserialize(languageJsonObject, LanguageConfig.class);
            if (language != null) {
                languageConfigs.add(language);
            }
        }

        // The Android ad unit id comes from the admob_ad_unit_id_android key. These three strings
        // are null when their key is missing, because Gson returns null for a null element.
        admob_ad_unit_id = context.deserialize(jsonObject.get("admob_ad_unit_id_android"), String.class);
        recondition_search = context.deserialize(jsonObject.get("recondition_search"), String.class);
        anonymousUserThreshold = context.deserialize(jsonObject.get("anonymous_user_threshold"), String.class);


        // Two layouts are accepted. When the top level holds non-empty price_range_min_values and
        // price_range_max_values strings, the whole object is parsed as PricesConfig; otherwise
        // the ranges come from api_country_settings.price_ranges.
        if (PricesConfig.GsonAdapter.isJsonObjectWithPriceRangesFromString(jsonObject)) {
            this.priceRange = context.deserialize(jsonObject, PricesConfig.class);
        } else {
            JsonObject jsonApiCountrySettings = jsonObject.getAsJsonObject("api_country_settings");
            JsonObject jsonPriceRanges = jsonApiCountrySettings.getAsJsonObject("price_ranges");
            JsonObject priceRangesDefault;
            // A default sub-object takes precedence. Without one, price_ranges itself is parsed,
            // for example when it holds minPrices and maxPrices arrays directly.
            if (jsonPriceRanges.has("default")) {
                priceRangesDefault = jsonPriceRanges.getAsJsonObject("default");
                this.priceRange = context.deserialize(priceRangesDefault, PricesConfig.class);
            } else {
                this.priceRange = context.deserialize(jsonPriceRanges, PricesConfig.class);
            }
        }

        // When financing is absent, financeConfig is null, and BobSettingsSaver checks for that
        // before it writes any finance flag or partner preference.
        if (jsonObject.has("financing")) {
            this.financeConfig = context.deserialize(jsonObject.get("financing"), FinanceConfig.class);
        } else {
            this.financeConfig = null;
        }

        // transmission is only read when it is a JSON array; a missing key or a non-array value
        // both give null.
        if (jsonObject.has("transmission") && jsonObject.get("transmission").isJsonArray()) {
            // The anonymous TypeToken subclass keeps the List element type, so each entry is
            // deserialized as a TransmissionConfig.
            this.transmission = context.deserialize(jsonObject.get("transmission"), new TypeToken<List<TransmissionConfig>>() {
            }.getType());
        } else {
            this.transmission = null;
        }

        if (jsonObject.has("otp")) {
            this.otp = context.deserialize(jsonObject.get("otp"), new TypeToken<OTPConfigDTO>() {
            }.getType());
        } else {
            this.otp = null;
        }

        if (jsonObject.has("bank")) {
            this.bank = context.deserialize(jsonObject.get("bank"), new TypeToken<BankDTO>() {
            }.getType());
        } else {
            this.bank = null;
        }

        // isPhoneRequired is filled from the enable_leadmax key, and is false when that key is
        // absent.
        if (jsonObject.has("enable_leadmax")) {
            this.isPhoneRequired = context.deserialize(jsonObject.get("enable_leadmax"), Boolean.class);
        } else {
            this.isPhoneRequired = false;
        }

        if (jsonObject.has("enable_leadmax_native")) {
            this.isLeadMaxEnabledOnNative = context.deserialize(jsonObject.get("enable_leadmax_native"), Boolean.class);
        } else {
            this.isLeadMaxEnabledOnNative = false;
        }

        // This top-level price_ranges key feeds the per-category ranges. It is separate from the
        // api_country_settings.price_ranges that priceRange may be read from above.
        if (jsonObject.has("price_ranges")) {
            this.categoryPriceRangeConfig = context.deserialize(jsonObject.get("price_ranges"), CategoryPriceRangeConfig.class);

        } else {
            this.categoryPriceRangeConfig = null;
        }

        if (jsonObject.has("custom_message")) {
            this.customMessage = context.deserialize(jsonObject.get("custom_message"), new TypeToken<CustomMessage>() {
            }.getType());
        } else {
            this.customMessage = null;
        }

    }

    /**
     * Returns the fixed TAG text, not any field values.
     */
    @Override
    public String toString() {
        return TAG;
    }

    private static final String TAG = "BobSettings";

    /**
     * Needs a JSON object, because getAsJsonObject throws IllegalStateException for any other
     * element kind.
     */
    public static class GsonAdapter implements JsonDeserializer<BobSettings> {
        @Override
        public BobSettings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new BobSettings(json.getAsJsonObject(), context);
        }
    }
}
