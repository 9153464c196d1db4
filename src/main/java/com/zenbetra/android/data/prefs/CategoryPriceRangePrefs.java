/*
 * Stores three price-range lists as JSON in their own preferences file, one per vehicle category,
 * behind one lazily created instance. All three use one Gson instance configured with
 * PriceRangeItem's adapter and one list type, so they differ only in their key. The alias getters
 * return the same three objects, so reads and writes through either name meet.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenbetra.android.App;
import com.zenbetra.android.data.api.model.bobsettings.CategoryPriceRangeConfig.PriceRangeItem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Price ranges of each vehicle category, saved by BobSettingsSaver. getCarsPref and
 * getCarPriceRanges (and the motorcycle and commercial pairs) are the same stored list.
 */
public class CategoryPriceRangePrefs {
    static final String FILE_NAME = "category_price_range_prefs";

    private static CategoryPriceRangePrefs instance;

    private final JsonListPref<PriceRangeItem> carsPref;
    private final JsonListPref<PriceRangeItem> motorcyclesPref;
    private final JsonListPref<PriceRangeItem> commercialVehiclesPref;

    private CategoryPriceRangePrefs() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The registered adapter is used for every PriceRangeItem in place of Gson's default field
        // mapping.
        Gson reader = new GsonBuilder()
                .registerTypeAdapter(PriceRangeItem.class, new PriceRangeItem.GsonAdapter())
                .create();
        // The anonymous TypeToken subclass keeps the element type of List<PriceRangeItem>, which
        // erasure would otherwise lose, so items parse as PriceRangeItem.
        Type listType = new TypeToken<List<PriceRangeItem>>() {
        }.getType();
        carsPref = new JsonListPref<>(preferences, "cars", reader, listType);
        motorcyclesPref = new JsonListPref<>(preferences, "motorcycles", reader, listType);
        commercialVehiclesPref = new JsonListPref<>(preferences, "commercial_vehicles", reader, listType);
    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized CategoryPriceRangePrefs getInstance() {
        if (instance == null) {
            instance = new CategoryPriceRangePrefs();
        }
        return instance;
    }

    public JsonListPref<PriceRangeItem> getCarsPref() {
        return carsPref;
    }

    public JsonListPref<PriceRangeItem> getMotorcyclesPref() {
        return motorcyclesPref;
    }

    public JsonListPref<PriceRangeItem> getCommercialVehiclesPref() {
        return commercialVehiclesPref;
    }

    /**
     * Same object as getCarsPref.
     */
    public JsonListPref<PriceRangeItem> getCarPriceRanges() {
        return carsPref;
    }

    public JsonListPref<PriceRangeItem> getMotorPriceRanges() {
        return motorcyclesPref;
    }

    public JsonListPref<PriceRangeItem> getTruckPriceRanges() {
        return commercialVehiclesPref;
    }
}
