/*
 * Holds the price range lists for each vehicle category, where each list is made of key/value
 * string pairs read from the top-level price_ranges section. BobSettingsSaver stores each non-null
 * list in its matching CategoryPriceRangePrefs entry and leaves the others untouched.
 */
package com.zenbetra.android.data.api.model.bobsettings;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryPriceRangeConfig {
    /**
     * Any of the three lists may be null when its category is missing, and the saver skips it.
     */
    public final List<PriceRangeItem> cars;
    public final List<PriceRangeItem> motorcycles;
    public final List<PriceRangeItem> commercial_vehicles;

    public CategoryPriceRangeConfig(List<PriceRangeItem> cars,
                                    List<PriceRangeItem> motorcycles,
                                    List<PriceRangeItem> commercial_vehicles) {
        this.cars = cars;
        this.motorcycles = motorcycles;
        this.commercial_vehicles = commercial_vehicles;
    }

    /**
     * One key/value pair, both kept as strings; either one is null when its key is missing from
     * the object.
     */
    public static class PriceRangeItem {
        public final String key;
        public final String value;

        PriceRangeItem(JsonObject jsonObject, JsonDeserializationContext context) {
            this.key = context.deserialize(jsonObject.get("key"), String.class);
            this.value = context.deserialize(jsonObject.get("value"), String.class);
        }

        /**
         * Builds a PriceRangeItem from a JSON object; any other element kind makes getAsJsonObject
         * throw IllegalStateException.
         */
        public static class GsonAdapter implements JsonDeserializer<PriceRangeItem> {
            @Override
            public PriceRangeItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new PriceRangeItem(json.getAsJsonObject(), context);
            }
        }
    }
}
