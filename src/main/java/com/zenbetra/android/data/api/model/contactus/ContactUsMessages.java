/*
 * Reads the contact-us error text from a JSON object that may hold an "error" object. Each
 * array-valued entry of that object has its first element deserialized as a string into the error
 * field, so the last such entry in entry order wins. Entries that are not arrays are ignored, and
 * a failure while deserializing an element is logged instead of thrown.
 */
package com.zenbetra.android.data.api.model.contactus;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class ContactUsMessages {

    /**
     * Stays null when there is no "error" member or when no array entry yields a string.
     */
    public String error;
    private ContactUsMessages(JsonObject jsonObject, JsonDeserializationContext context) {

        if (jsonObject.has("error")) {
            jsonObject = jsonObject.getAsJsonObject("error");
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                if (entry.getValue().isJsonArray()) {
                    try {
                        // Example: {"email": ["Bad"], "phone": ["Missing"]} ends with error =
                        // "Missing". An empty array makes next() throw NoSuchElementException,
                        // which the catch logs, leaving error as it was.
                        error = context.deserialize(entry.getValue().getAsJsonArray().iterator().next(), String.class);
                    } catch (Exception e) {
                        Timber.e(e, "Error deserializing contact us error");
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "ContactUsMessages";
    }

    public static class GsonAdapter implements JsonDeserializer<ContactUsMessages> {

        @Override
        public ContactUsMessages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws IllegalStateException when the response element is not a JSON
            // object.
            return new ContactUsMessages(json.getAsJsonObject(), context);
        }

    }

}
