/*
 * Carries a parsed error response inside a checked exception so that callers can read the server's
 * messages when the request fails. The nested Response is a VentureResponse with no metadata, plus
 * an extra messages object. Its GsonAdapter reads the "success" and "messages" members of a JSON
 * object. The one "messages" element is read twice: once as the shared Messages type and once as
 * ExtraMessages.
 */
package com.zenbetra.android.data.api.exception;

import com.zenbetra.android.data.api.model.VentureResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import util.log.Logger;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class CreateListingPreConditionFailedError extends Exception {
    private final Response response;

    public CreateListingPreConditionFailedError(String message, Throwable cause, Response response) {
        super(message, cause);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response extends VentureResponse<Void> {
        public final ExtraMessages extraMessages;

        Response(boolean isSuccess, Messages messages, ExtraMessages extraMessages) {
            // The type argument is Void, so metadata is fixed to null and only the success flag,
            // messages and extra messages carry data.
            super(isSuccess, null, messages);
            this.extraMessages = extraMessages;
        }

        public static class GsonAdapter implements JsonDeserializer<Response> {

            @Override
            public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                VentureResponse.Messages messages = null;
                CreateListingPreConditionFailedError.Response.ExtraMessages extraMessages = null;
                // Stays false when the input is not an object or has no "success" member, so an
                // unreadable body counts as a failure.
                boolean success = false;
                if (json.isJsonObject()) {
                    JsonObject jsonObject = json.getAsJsonObject();
                    if (jsonObject.has(Fields.SUCCESS)) {
                        success = context.deserialize(jsonObject.get(Fields.SUCCESS),Boolean.class);
                    }
                    if (jsonObject.has(Fields.MESSAGES)) {
                        try {
                            messages = context.deserialize(jsonObject.get(Fields.MESSAGES), VentureResponse.Messages.class);
                            // This reads the same element again so that its "validate" data lands
                            // in a separate object beside the flattened error list.
                            extraMessages = context.deserialize(jsonObject.get(Fields.MESSAGES), CreateListingPreConditionFailedError.Response.ExtraMessages.class);
                        } catch (JsonParseException e) {
                            // If the second read throws, messages is already set but extraMessages
                            // stays null. If the first read throws, both stay null.
                            Logger.error(e,e.getMessage());
                        }
                    }
                }
                // A Response is always built, but either messages field may be null, so callers
                // must check before use.
                return new Response(success, messages, extraMessages);
            }
        }

        public static class ExtraMessages {

            /**
             * This maps each key to a list of strings.
             */
            public final Map<String, List<String>> validate;

            public ExtraMessages(Map<String, List<String>> validate) {
                this.validate = validate;
            }

        }

        private static class Fields {
            private static final String SUCCESS = "success";
            private static final String MESSAGES = "messages";
        }

    }
}
