/*
 * Builds the saved-search list response through a custom Gson deserializer instead of reflection.
 * The adapter reads success, metadata and messages from the top-level object and hands each one to
 * the context. It then passes the three values to the private constructor, and a missing key
 * leaves its value at the default.
 */
package com.zenbetra.android.data.api.model.savedsearches;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GetSavedSearchesResponse extends SavedSearchesResponse<SavedSearches> {

    private GetSavedSearchesResponse(boolean status, SavedSearches data, Messages messages) {
        super(status, data, messages);
    }

    public static class GsonAdapter implements JsonDeserializer<GetSavedSearchesResponse> {

        @Override
        public GetSavedSearchesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            // Stays false when the success key is absent.
            boolean status = false;

            if (jsonObject.has("success")) {
                status = context.deserialize(jsonObject.get("success"), Boolean.class);
            }

            SavedSearches savedSearches = null;
            if (jsonObject.has("metadata")) {
                JsonElement metadata = jsonObject.get("metadata");
                // A metadata value that is not an object, such as an array or JSON null, is
                // skipped and leaves savedSearches null instead of failing the parse.
                if (metadata.isJsonObject()) {
                    savedSearches = context.deserialize(jsonObject.get("metadata"), SavedSearches.class);
                }
            }

            Messages messages = null;
            if (jsonObject.has("messages")) {
                messages = context.deserialize(jsonObject.get("messages"), Messages.class);
            }

            return new GetSavedSearchesResponse(status, savedSearches, messages);
        }
    }

}
