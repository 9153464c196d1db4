/*
 * Flattens a brand listing from JSON into one list of BrandConfig. Gson calls GsonAdapter, which
 * hands the object to the private constructor. That constructor reads the "brandsmodels" object
 * and, for each entry whose value is an array, deserializes the array as BrandConfig items and
 * appends them in entry order. The grouping keys are dropped, so all brands end up in one flat
 * list.
 */
package com.zenbetra.android.data.api.model.searchablebrands;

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

public class SearchableBrands {
    public final List<BrandConfig> brands;

    /**
     * Private, so instances come only through GsonAdapter.
     */
    private SearchableBrands(JsonObject json, JsonDeserializationContext deserialisationContext) {
        // Skip the first element, this is just a dummy wrapper node
        JsonObject innerMap = json.getAsJsonObject("brandsmodels");

        brands = new ArrayList<>();

        // Non-array values, such as objects or nulls, are skipped without error.
        for(Map.Entry<String,JsonElement> kvp : innerMap.entrySet()) {
            if(kvp.getValue().isJsonArray()) {
                // This local list shadows the field, which is why the append below goes through
                // this.brands.
                List<BrandConfig> brands = deserialisationContext.deserialize(
                        kvp.getValue().getAsJsonArray(),
                        new TypeToken<List<BrandConfig>>(){}.getType() );

                this.brands.addAll(brands);
            }
        }
    }

    public static class GsonAdapter implements JsonDeserializer<SearchableBrands> {
        @Override
        public SearchableBrands deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new SearchableBrands(json.getAsJsonObject(), context);
        }
    }
}
