package com.zenbetra.android.data.api.model.list.creation;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Holds the first validation message of a create-listing response.
 */
public class CreateListingMessages {


    public String validate;

    /**
     * Only the first element of a "validate" array is kept. An empty array leaves validate null. If
     * the key is missing or is not an array, validate stays null.
     */
    private CreateListingMessages(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
        if (jsonObject.has("validate") && jsonObject.get("validate").isJsonArray()
                && jsonObject.getAsJsonArray("validate").size() > 0) {
            validate = jsonDeserializationContext.deserialize(jsonObject.getAsJsonArray("validate").iterator().next(), String.class);
        }
    }

    /**
     * Used when messages are not a JSON object, so validate is "" rather than null.
     */
    private CreateListingMessages() {
        validate = "";
    }

    public static class GsonAdapter implements JsonDeserializer<CreateListingMessages> {

        @Override
        public CreateListingMessages deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            if (jsonElement.isJsonObject()) {
                return new CreateListingMessages(jsonElement.getAsJsonObject(), jsonDeserializationContext);
            } else {
                return new CreateListingMessages();
            }
        }
    }
}
