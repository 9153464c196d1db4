/*
 * Turns a JSON object of field names mapped to messages into an ordered list of key and message
 * pairs. An array value contributes only its first element. Empty arrays and values that read as
 * null are skipped. Input that is not an object gives an empty list. Strings are read through the
 * Gson context, so any registered String handling applies.
 */
package com.zenbetra.android.data.api.model.applyloan;

import android.util.Pair;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ErrorKeys {
    /**
     * Holds one pair per kept key, in the JSON object's entry order. A JSON object has unique
     * keys, so no key repeats.
     */
    public final List<Pair<String, String>> validateMessages;

    public ErrorKeys(List<Pair<String, String>> validateMessages) {
        this.validateMessages = validateMessages;
    }

    public static class GsonAdapter implements JsonDeserializer<ErrorKeys> {
        @Override
        public ErrorKeys deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List<Pair<String, String>> validateMessages = new ArrayList<>();
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> elementSet = jsonObject.entrySet();
                for (Map.Entry<String, JsonElement> element : elementSet) {
                    String validateMessage;
                    // For an array only its first message is taken
                    if (element.getValue().isJsonArray()) {
                        // An empty array has no message, so that field is skipped.
                        if (element.getValue().getAsJsonArray().size() == 0) {
                            continue;
                        }
                        // For example, {"amount":["Required","Too low"]} yields the single pair
                        // ("amount", "Required").
                        validateMessage = context.deserialize(element.getValue().getAsJsonArray().iterator().next(), String.class);
                    } else {
                        // A JSON null here reads as null and is dropped by the check below.
                        validateMessage = context.deserialize(element.getValue(), String.class);
                    }
                    if (validateMessage != null) {
                        validateMessages.add(new Pair<>(element.getKey(), validateMessage));
                    }
                }
            }
            return new ErrorKeys(validateMessages);
        }
    }
}
