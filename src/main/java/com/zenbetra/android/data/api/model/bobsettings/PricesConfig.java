/*
 * Holds two lists, minimum and maximum prices, and parses them from either of two JSON layouts.
 * The GsonAdapter prefers comma-separated strings under price_range_min_values and
 * price_range_max_values. It falls back to numeric arrays under minPrices and maxPrices, and
 * returns null for anything else. BobSettings calls the public string check itself to decide which
 * JSON object to pass in.
 */
package com.zenbetra.android.data.api.model.bobsettings;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PricesConfig {
    public final List<Long> minPrices;
    public final List<Long> maxPrices;

    public PricesConfig(List<Long> minPrices, List<Long> maxPrices) {
        this.minPrices = minPrices;
        this.maxPrices = maxPrices;
    }

    public static class GsonAdapter implements JsonDeserializer<PricesConfig> {

        public static final String PRICE_RANGE_MIN_VALUES_TAG = "price_range_min_values";
        public static final String PRICE_RANGE_MAX_VALUES_TAG = "price_range_max_values";
        private static final String MIN_PRICES_TAG = "minPrices";
        private static final String MAX_PRICES_TAG = "maxPrices";

        @Override
        public PricesConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A non-object element skips both branches and gives null.
            if (json.isJsonObject()) {
                List<Long> minPrices = new ArrayList<>();
                List<Long> maxPrices = new ArrayList<>();

                JsonObject jsonObject = json.getAsJsonObject();
                if (isJsonObjectWithPriceRangesFromString(jsonObject)) {
                    // Each comma-separated piece is trimmed and then parsed, so "1000, 5000,10000"
                    // gives [1000, 5000, 10000]. String.split drops trailing empty pieces, so
                    // "1000," gives [1000], while a non-numeric piece throws
                    // NumberFormatException.
                    String[] minPricesArray = jsonObject.get(PRICE_RANGE_MIN_VALUES_TAG).getAsString().split(",");
                    for (String minPrice : minPricesArray) {
                        minPrices.add(Long.parseLong(minPrice.trim()));
                    }

                    String[] maxPricesArray = jsonObject.get(PRICE_RANGE_MAX_VALUES_TAG).getAsString().split(",");
                    for (String maxPrice : maxPricesArray) {
                        maxPrices.add(Long.parseLong(maxPrice.trim()));
                    }

                    return new PricesConfig(minPrices, maxPrices);
                } else if (isJsonObjectWithPriceRangesFromArray(jsonObject)) {
                    for (JsonElement minPriceElement : jsonObject.getAsJsonArray(MIN_PRICES_TAG)) {
                        minPrices.add(context.deserialize(minPriceElement, Long.class));
                    }

                    for (JsonElement maxPriceElement : jsonObject.getAsJsonArray(MAX_PRICES_TAG)) {
                        maxPrices.add(context.deserialize(maxPriceElement, Long.class));
                    }

                    return new PricesConfig(minPrices, maxPrices);
                }
            }
            // Also reached when only one of the two keys is present, or when a value is empty.
            return null;
        }

        /**
         * Public because BobSettings runs this same check on the top-level object. A value made
         * only of spaces still counts as non-empty, since isEmpty does no trimming.
         */
        public static boolean isJsonObjectWithPriceRangesFromString(JsonObject jsonObject) {
            return jsonObject.has(PRICE_RANGE_MIN_VALUES_TAG)
                    && !jsonObject.get(PRICE_RANGE_MIN_VALUES_TAG).getAsString().isEmpty()
                    && jsonObject.has(PRICE_RANGE_MAX_VALUES_TAG)
                    && !jsonObject.get(PRICE_RANGE_MAX_VALUES_TAG).getAsString().isEmpty();
        }

        /**
         * Both keys must hold non-empty JSON arrays; for example, an empty minPrices array makes
         * this false and the adapter returns null.
         */
        private static boolean isJsonObjectWithPriceRangesFromArray(JsonObject jsonObject) {
            return jsonObject.has(MIN_PRICES_TAG)
                    && jsonObject.get(MIN_PRICES_TAG).isJsonArray()
                    && jsonObject.get(MIN_PRICES_TAG).getAsJsonArray().size() > 0
                    && jsonObject.has(MAX_PRICES_TAG)
                    && jsonObject.get(MAX_PRICES_TAG).isJsonArray()
                    && jsonObject.get(MAX_PRICES_TAG).getAsJsonArray().size() > 0;
        }
    }
}
