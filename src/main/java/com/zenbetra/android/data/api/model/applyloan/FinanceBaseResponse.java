/*
 * Generic finance response that pairs typed metadata with its own Messages type, which keeps field
 * keys next to their error text. Messages.GsonAdapter reads the "error" member only when it is an
 * object. Each entry is read as a String and stored with its key, in entry order. An entry that
 * fails is logged and skipped, and any other shape gives an empty list.
 */
package com.zenbetra.android.data.api.model.applyloan;

import android.util.Pair;

import com.zenbetra.android.data.api.model.ApiResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import util.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FinanceBaseResponse<T> extends ApiResponse {
    public final T metadata;
    public final Messages messages;

    public FinanceBaseResponse(boolean success, T metadata, Messages messages) {
        super(success);
        this.metadata = metadata;
        this.messages = messages;
    }

    public static class Messages {
        /**
         * Each pair is the JSON key followed by its message text.
         */
        public final List<Pair<String, String>> error;

        public Messages(List<Pair<String, String>> error) {
            this.error = error;
        }

        public static class GsonAdapter implements JsonDeserializer<Messages> {

            @Override
            public Messages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Starts empty, so missing or unsupported input still returns a non-null list.
                List<Pair<String, String>> errors = new ArrayList<>();
                if (json.isJsonObject()) {
                    JsonObject jsonObject = json.getAsJsonObject();
                    if (jsonObject.has("error")) {
                        JsonElement errorJsonElement = jsonObject.get("error");
                        // Here a string or an array under "error" is ignored. For example,
                        // {"error":"x"} gives an empty list.
                        if (errorJsonElement.isJsonObject()) {
                            JsonObject errorJsonObject = errorJsonElement.getAsJsonObject();
                            Set<Map.Entry<String, JsonElement>> entries = errorJsonObject.entrySet();
                            for (Map.Entry<String, JsonElement> entry : entries) {
                                try {
                                    String validatedError = context.deserialize(entry.getValue(), String.class);
                                    // A null value is still added. For example,
                                    // {"error":{"phone":null}} gives ("phone", null), so readers
                                    // of the pairs must allow a null message.
                                    errors.add(new Pair<>(entry.getKey(), validatedError));
                                } catch (JsonParseException | IllegalStateException ex) {
                                    Logger.error(ex, ex.getMessage());
                                }
                            }
                        }
                    }
                }
                return new Messages(errors);
            }
        }
    }
}
