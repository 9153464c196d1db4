/*
 * Collects colors from a JSON object whose values each describe one color. GsonAdapter starts from
 * an empty SearchableColors and deserializes every entry value as a ColorConfig. It appends only
 * the non-null results, so entry order sets list order and the keys themselves are dropped.
 */
package com.zenbetra.android.data.api.model.searchablecolors;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchableColors {
    public final List<ColorConfig> colors;

    /**
     * Starts with an empty mutable list that the adapter fills.
     */
    public SearchableColors() {
        colors = new ArrayList<>();
    }

    public static class GsonAdapter implements JsonDeserializer<SearchableColors> {
        @Override
        public SearchableColors deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            SearchableColors object = new SearchableColors();

            JsonObject innerMap = json.getAsJsonObject();

            for(Map.Entry<String,JsonElement> kvp : innerMap.entrySet()) {
                ColorConfig config = context.deserialize(kvp.getValue(), ColorConfig.class);
                // A JSON null value deserializes to null and is skipped, so null entries leave no
                // gap in the list.
                if(config != null){
                    object.colors.add(config);
                }
            }

            return object;
        }
    }
}
