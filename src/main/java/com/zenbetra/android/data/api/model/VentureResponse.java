/*
 * Generic response base that adds typed metadata and a Messages object to the success flag.
 * Messages.GsonAdapter reduces the "error" member of a messages object to a flat list of strings.
 * That member may be an array, a single primitive, or an object whose values are kept and whose
 * keys are dropped. Values that fail to parse are logged and skipped. If the input is not an
 * object, lacks "error", or "error" has another shape, the list is empty, and callers such as
 * hasNotLoggedInErrorMessage work on it.
 */
package com.zenbetra.android.data.api.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import util.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class VentureResponse<T> extends ApiResponse {

    public final T metadata;
    public final Messages messages;

    public VentureResponse(boolean success, T metadata, Messages messages) {
        super(success);
        this.metadata = metadata;
        this.messages = messages;
    }

    public static class Messages {

        /**
         * This is the error code that hasNotLoggedInErrorMessage searches for among the entries.
         */
        private static final String NOT_LOGGED_IN = "CUSTOMER_NOT_LOGGED_IN";

        private final List<String> errors;

        public Messages(List<String> errors) {
            this.errors = errors;
        }

        public List<String> getErrors() {
            return errors;
        }

        public boolean hasNotLoggedInErrorMessage() {
            // Matches whole entries exactly and is case-sensitive, so the code only counts when it
            // is the entire message.
            return errors.contains(NOT_LOGGED_IN);
        }

        public static class GsonAdapter implements JsonDeserializer<Messages> {

            @Override
            public Messages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Starts empty, so a missing or unrecognised "error" shape still yields a usable
                // list.
                List<String> errors = new ArrayList<>();
                if (json.isJsonObject()) {
                    JsonObject jsonObject = json.getAsJsonObject();
                    if (jsonObject.has("error")) {
                        JsonElement errorJsonElement = jsonObject.get("error");
                        if (errorJsonElement.isJsonArray()) {
                            try {
                                // The anonymous TypeToken subclass keeps the generic List<String>
                                // type, which erasure would otherwise lose.
                                Type errorListType = new TypeToken<List<String>>() {
                                }.getType();
                                // The parsed list replaces the empty one. If parsing throws, the
                                // empty list stays. For example, {"error":["A","B"]} yields [A,
                                // B].
                                errors = context.deserialize(errorJsonElement, errorListType);
                            } catch (JsonParseException | IllegalStateException ex) {
                                Logger.error(ex, ex.getMessage());
                            }
                        } else if (errorJsonElement.isJsonPrimitive()) {
                            String error = null;
                            try {
                                error = errorJsonElement.getAsString();
                            } catch (ClassCastException ex) {
                                Logger.error(ex, ex.getLocalizedMessage());
                            }
                            if (error != null) {
                                errors.add(error);
                            }
                        } else if (errorJsonElement.isJsonObject()) {
                            JsonObject errorJsonObject = errorJsonElement.getAsJsonObject();
                            Set<Map.Entry<String, JsonElement>> entries = errorJsonObject.entrySet();
                            // Only values are kept, in entry order. For example,
                            // {"error":{"email":"Invalid"}} yields ["Invalid"]. A value that
                            // cannot be read as a String is logged, and the loop moves on to the
                            // next entry.
                            for (Map.Entry<String, JsonElement> entry : entries) {
                                String validatedError = null;
                                try {
                                    validatedError = context.deserialize(entry.getValue(), String.class);
                                } catch (JsonParseException | IllegalStateException ex) {
                                    Logger.error(ex, ex.getLocalizedMessage());
                                }
                                if(validatedError != null) {
                                    errors.add(validatedError);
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
