/*
 * Lazily created holder for three typed lists of subcategories, one per vehicle kind, each a JSON
 * array in one private file. The three share one reader Gson that carries the subcategory adapter
 * and one list Type, so reading works the same for every kind. PrefsReset.clearAll does not touch
 * this file.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenbetra.android.App;
import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryConfig.VehicleSubCategory;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Subcategories of each vehicle type; getItems returns null while none are stored.
 */
public class SubCategoryPrefs {
    private static final String FILE_NAME = "sub_category_prefs";

    private static SubCategoryPrefs instance;

    private final JsonListPref<VehicleSubCategory> carSubCategories;
    private final JsonListPref<VehicleSubCategory> motorSubCategories;
    private final JsonListPref<VehicleSubCategory> truckSubCategories;

    private SubCategoryPrefs() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Built once here and reused by all three lists, so the adapter is registered once per
        // instance.
        Gson reader = new GsonBuilder()
                .registerTypeAdapter(VehicleSubCategory.class, new VehicleSubCategory.GsonAdapter())
                .create();
        // The anonymous subclass keeps List<VehicleSubCategory> at runtime so Gson can build the
        // right element type.
        Type listType = new TypeToken<List<VehicleSubCategory>>() {
        }.getType();
        // Each kind has its own key; two lists on one key would overwrite each other.
        carSubCategories = new JsonListPref<>(preferences, "cars", reader, listType);
        motorSubCategories = new JsonListPref<>(preferences, "motorcycles", reader, listType);
        truckSubCategories = new JsonListPref<>(preferences, "commercial_vehicles", reader, listType);
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized SubCategoryPrefs getInstance() {
        if (instance == null) {
            instance = new SubCategoryPrefs();
        }
        return instance;
    }

    public JsonListPref<VehicleSubCategory> getCarSubCategories() {
        return carSubCategories;
    }

    public JsonListPref<VehicleSubCategory> getMotorSubCategories() {
        return motorSubCategories;
    }

    public JsonListPref<VehicleSubCategory> getTruckSubCategories() {
        return truckSubCategories;
    }
}
