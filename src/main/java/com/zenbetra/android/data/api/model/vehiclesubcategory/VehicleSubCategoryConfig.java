/*
 * Groups vehicle sub-categories into three lists: cars, motorcycles and commercial vehicles. Each
 * VehicleSubCategory entry is built by its nested Gson adapter. The adapter hands the JSON object
 * and the caller's deserialization context to the package-private constructor, which reads four
 * keys and has the context convert each one to a String.
 */
package com.zenbetra.android.data.api.model.vehiclesubcategory;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class VehicleSubCategoryConfig {

    public final List<VehicleSubCategory> cars;
    public final List<VehicleSubCategory> motorcycles;
    public final List<VehicleSubCategory> commercial_vehicles;

    public VehicleSubCategoryConfig(List<VehicleSubCategory> cars, List<VehicleSubCategory> motorcycles, List<VehicleSubCategory> commercial_vehicles) {
        this.cars = cars;
        this.motorcycles = motorcycles;
        this.commercial_vehicles = commercial_vehicles;
    }

    public static class VehicleSubCategory {
        public final String id_catalog_category;
        public final String name;
        public final String url_key;
        public final String image;

        /**
         * When a key is absent, object.get returns null and the context yields null for that field
         * instead of throwing.
         */
        VehicleSubCategory(JsonObject object, JsonDeserializationContext context) {
            this.id_catalog_category = context.deserialize(object.get("id_catalog_category"), String.class);
            this.name = context.deserialize(object.get("name"), String.class);
            this.url_key = context.deserialize(object.get("url_key"), String.class);
            this.image = context.deserialize(object.get("image"), String.class);
        }

        /**
         * Builds entries through the constructor. getAsJsonObject throws if an element is not a
         * JSON object.
         */
        public static class GsonAdapter implements JsonDeserializer<VehicleSubCategory> {

            @Override
            public VehicleSubCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new VehicleSubCategory(json.getAsJsonObject(), context);
            }
        }
    }
}
