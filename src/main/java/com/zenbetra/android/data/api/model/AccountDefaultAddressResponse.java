/*
 * Keeps a response body as raw, unparsed JSON next to an optional Throwable. Its Gson adapter
 * stores the whole element as given and leaves the throwable null.
 */
package com.zenbetra.android.data.api.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AccountDefaultAddressResponse {

    private final JsonElement body;
    private final Throwable throwable;

    public AccountDefaultAddressResponse(JsonElement body, Throwable throwable) {
        this.body = body;
        this.throwable = throwable;
    }

    public JsonElement getBody() {
        return body;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public static class GsonAdapter implements JsonDeserializer<AccountDefaultAddressResponse> {

        @Override
        public AccountDefaultAddressResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // No fields are read here, so interpreting the body is left to whoever calls getBody.
            return new AccountDefaultAddressResponse(json, null);
        }
    }
}
