/*
 * Describes one venture: its url, name, flag, list of country strings and supported languages. The
 * constructor is private, so instances come only from the nested Gson adapter. The adapter passes
 * in the JSON object and context, and the constructor converts each key through the context.
 */
package com.zenbetra.android.data.api.model.ventureconfigs;

import com.zenbetra.android.data.api.model.bobsettings.LanguageConfig;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VentureConfig {

    public final String url;
    public final String name;
    public final String flag;
    public final List<String> countries;
    public final List<LanguageConfig> languages;

    private VentureConfig(JsonObject object, JsonDeserializationContext context) {
        this.url = context.deserialize(object.get("url"), String.class);
        this.name = context.deserialize(object.get("name"), String.class);
        this.flag = context.deserialize(object.get("flag"), String.class);
        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime; a plain
        // class literal would lose it to erasure.
        this.countries = context.deserialize(object.get("countries"), new TypeToken<List<String>>() {
        }.getType());
        this.languages = new ArrayList<>();
        // "languages" is read as a JSON object, and only its values are kept, in entry order; the
        // keys are dropped. Values that the context turns into null are skipped, so the list never
        // holds a null.
        for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("languages").entrySet()) {
            LanguageConfig config = context.deserialize(entry.getValue(), LanguageConfig.class);
            if (config != null) {
                this.languages.add(config);
            }
        }
    }

    public static final class GsonAdapter implements JsonDeserializer<VentureConfig> {

        @Override
        public VentureConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new VentureConfig(json.getAsJsonObject(), context);
        }
    }

}
