/*
 * Pulls a product sku and an original price currency out of nested JSON through a Gson
 * deserializer. The constructor is private, so outside this class only GsonAdapter creates
 * instances, and the currency field has no getter and is reachable only within the package.
 */
package com.zenbetra.android.data.api.model.misc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

public class VehicleSimplesAttributes {
    public final String sku;
    final String original_price_currency;

    private VehicleSimplesAttributes(final String sku, final String original_price_currency) {
        this.sku = sku;
        this.original_price_currency = original_price_currency;
    }

    public static class GsonAdapter implements JsonDeserializer<VehicleSimplesAttributes> {

        @Override
        public VehicleSimplesAttributes deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            final String sku;
            final String original_price_currency;
            if (json.isJsonObject()) {
                final JsonObject rootJSON = json.getAsJsonObject();
                // Only the first entry of the root object is used, whatever its key; later entries
                // are ignored, and an empty object makes next() throw NoSuchElementException. For
                // example {"k": {"meta": {"sku": "S1"}}} yields sku S1 and a null currency,
                // because Gson deserializes a missing element to null.
                final Map.Entry<String, JsonElement> firstEntry = rootJSON.entrySet().iterator().next();
                final JsonObject targetJSON = firstEntry.getValue().getAsJsonObject();
                sku = context.deserialize(targetJSON.getAsJsonObject("meta").get("sku"), String.class);
                original_price_currency = context.deserialize(targetJSON.getAsJsonObject("meta").get("original_price_currency"), String.class);
            } else {
                original_price_currency = null;
                sku = null;
            }
            return new VehicleSimplesAttributes(sku, original_price_currency);
        }
    }

}
