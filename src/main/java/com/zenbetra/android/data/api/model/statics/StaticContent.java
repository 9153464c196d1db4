/*
 * Holds one string taken from a JSON object's "data" array. The nested Gson adapter sends parsing
 * through the constructor, which uses the caller's deserialization context to turn the first array
 * element into a String.
 */
package com.zenbetra.android.data.api.model.statics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StaticContent {

    /**
     * Stays null unless "data" is a non-empty JSON array, so a missing key or a non-array value is
     * skipped without an error.
     */
    public String data = null;

    public StaticContent(JsonObject object, JsonDeserializationContext context) {
        if(object.has("data") && object.get("data").isJsonArray()
                && object.getAsJsonArray("data").size() > 0) {
            // Only the first array element is read and any further elements are ignored. An empty
            // array leaves data null.
            data = context.deserialize(object.getAsJsonArray("data").iterator().next(), String.class);
        }
    }

    public static class GsonAdapter implements JsonDeserializer<StaticContent> {

        @Override
        public StaticContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new StaticContent(json.getAsJsonObject(), context);
        }
    }
}
