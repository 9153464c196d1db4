/*
 * Splits an error JSON object into two lists: entries whose key IntParser.parse reads as anything
 * other than its -1 fallback become general messages, and every other entry becomes a (key,
 * message) pair for field validation. GsonAdapter fills both lists in the object's entry order and
 * passes them to the constructor. JSON that is not an object yields two empty lists rather than
 * nulls.
 */
package com.zenbetra.android.data.api.model.contactseller;

import android.util.Pair;

import com.zenbetra.android.util.IntParser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactSellerErrorMessages {

    /**
     * Messages from numeric keys; for example {"0": "Try again"} adds "Try again".
     */
    public final List<String> generalMessages;

    public final List<Pair<String, String>> validateMessages;

    public ContactSellerErrorMessages(List<String> generalMessages, List<Pair<String, String>> validateMessages) {
        this.generalMessages = generalMessages;
        this.validateMessages = validateMessages;
    }

    public static class GsonAdapter implements JsonDeserializer<ContactSellerErrorMessages> {

        @Override
        public ContactSellerErrorMessages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List<String> generalMessages = new ArrayList<>();
            List<Pair<String, String>> validateMessages = new ArrayList<>();
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    // Numeric keys hold general messages, other keys name the field that failed validation
                    if (!IntParser.parse(entry.getKey(), -1).equals(-1)) {
                        generalMessages.add(context.<String>deserialize(entry.getValue(), String.class));
                        continue;
                    }
                    // For an array value only the first element is kept; an empty array has no
                    // message, so that field is skipped.
                    if (entry.getValue().isJsonArray() && entry.getValue().getAsJsonArray().size() == 0)
                        continue;
                    // Example: "email": ["Invalid", "Taken"] gives ("email", "Invalid"), while
                    // "name": "Required" gives ("name", "Required").
                    String errorMessage = entry.getValue().isJsonArray()
                            ? context.<String>deserialize(entry.getValue().getAsJsonArray().iterator().next(), String.class)
                            : context.<String>deserialize(entry.getValue(), String.class);
                    // The context turns a JSON null into null, so a field whose value is null is
                    // left out of the pairs.
                    if (errorMessage != null)
                        validateMessages.add(new Pair<>(entry.getKey(), errorMessage));
                }
            }
            return new ContactSellerErrorMessages(generalMessages, validateMessages);
        }

    }

}
