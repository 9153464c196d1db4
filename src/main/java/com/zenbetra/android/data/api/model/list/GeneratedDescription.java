/*
 * Builds a list of name and description pairs from a JSON object whose "description" member maps
 * names to text. The nested GsonAdapter lets Gson produce a GeneratedDescription by handing the
 * element to the constructor. The constructor converts each entry through the deserialization
 * context. Each kept pair is stored as an immutable GeneratedDescriptionItem.
 */
package com.zenbetra.android.data.api.model.list;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeneratedDescription {

    /** List of name - description pairs. */
    public final List<GeneratedDescriptionItem> descriptionList = new ArrayList<>();

    public GeneratedDescription(JsonObject rawJson, JsonDeserializationContext context) {

        // The "description" member must be present and be a JSON object, or this line or the next
        // one throws.
        JsonObject descriptions = rawJson.getAsJsonObject("description");
        // Items keep the key order of the JSON object. A JSON null value deserializes to null and
        // that pair is skipped, so {"a":"x","b":null} yields one item.
        for (Map.Entry<String, JsonElement> entry : descriptions.entrySet()) {
            String name = entry.getKey();
            String desc = context.deserialize(entry.getValue(), String.class);

            if (name != null && desc != null) {
                descriptionList.add(new GeneratedDescriptionItem(name, desc));
            }
        }
    }

    public static class GeneratedDescriptionItem {
        private final String name;

        private final String description;

        public GeneratedDescriptionItem(String name, String description) {
            this.name = name;
            this.description = description;
        }

        @SuppressWarnings("unused")
        public String getName() {
            return name;
        }

        @SuppressWarnings("unused")
        public String getDescription() {
            return description;
        }
    }

    public static class GsonAdapter implements JsonDeserializer<GeneratedDescription> {

        @Override
        public GeneratedDescription deserialize(JsonElement json, Type typeOf,
                JsonDeserializationContext context) throws JsonParseException {
            // A non-object element makes getAsJsonObject throw rather than giving an empty result.
            return new GeneratedDescription(json.getAsJsonObject(), context);
        }
    }

    @Override
    public String toString() {
        // Returns only the class name, not the pairs.
        return GeneratedDescription.class.getSimpleName();
    }
}
