/*
 * Describes financing for a country: an is_enabled number, the enabled vehicle items and a partner
 * with a name and logo. FinanceItem has its own adapter that collects condition values into a list
 * of types, which BobSettingsSaver writes for each vehicle type.
 */
package com.zenbetra.android.data.api.model.bobsettings;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinanceConfig {
    /**
     * The saver treats 1 as enabled; any other value counts as disabled.
     */
    public final int is_enabled;
    public final List<FinanceItem> enabled;
    public final Partner partner;

    public FinanceConfig(int is_enabled, List<FinanceItem> enabled, Partner partner) {
        this.is_enabled = is_enabled;
        this.enabled = enabled;
        this.partner = partner;
    }

    public static class FinanceItem {
        public final String key;
        public final List<String> types;

        /**
         * key is read as a string. types takes the values of the conditions object in order,
         * ignoring their keys and skipping nulls, so conditions {a: new, b: used} gives [new,
         * used]. When conditions is not an object, types stays empty.
         */
        FinanceItem(JsonObject jsonObject, JsonDeserializationContext context) {
            this.key = context.deserialize(jsonObject.get("key"), String.class);
            this.types = new ArrayList<>();
            if (jsonObject.get("conditions").isJsonObject()) {
                JsonObject conditionsJsonObject = jsonObject.getAsJsonObject("conditions");
                for (Map.Entry<String, JsonElement> entry : conditionsJsonObject.entrySet()) {
                    JsonElement conditionJsonElement = entry.getValue();

                    String value = context.deserialize(conditionJsonElement, String.class);
                    if (value != null) {
                        types.add(value);
                    }
                }
            }
        }

        public static class GsonAdapter implements JsonDeserializer<FinanceItem> {
            @Override
            public FinanceItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new FinanceItem(json.getAsJsonObject(), context);
            }
        }
    }

    /**
     * The saver reads name and logo into the finance partner preferences.
     */
    public static class Partner {
        public final String name;
        public final String logo;

        public Partner(String name, String logo) {
            this.name = name;
            this.logo = logo;
        }
    }
}
