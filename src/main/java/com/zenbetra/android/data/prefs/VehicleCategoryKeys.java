/*
 * Builds one string holder per VehicleType in a private preferences file, keyed by the type's id,
 * and returns it by type; the map is filled once in the constructor and never changed after.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;
import com.zenbetra.android.data.util.VehicleType;

import java.util.EnumMap;

/**
 * The url_key of each vehicle category, as loaded from the server. getUrlKeyPreference and
 * getPreference return the same preference for a type.
 */
public class VehicleCategoryKeys {
    private static final String FILE_NAME = "vehicle_category_keys";

    private static VehicleCategoryKeys instance;

    private final EnumMap<VehicleType, StringPreference> urlKeyPreferences = new EnumMap<>(VehicleType.class);

    private VehicleCategoryKeys() {
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Covers every enum constant, so any non-null type finds a holder. The key is "url_key_"
        // plus getId(), so an id of 3 gives url_key_3; ids must differ, or two types share one
        // stored value.
        for (VehicleType vehicleType : VehicleType.values()) {
            urlKeyPreferences.put(vehicleType, new StringPreference(preferences, "url_key_" + vehicleType.getId()));
        }
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized VehicleCategoryKeys getInstance() {
        if (instance == null) {
            instance = new VehicleCategoryKeys();
        }
        return instance;
    }

    public StringPreference getUrlKeyPreference(VehicleType vehicleType) {
        return urlKeyPreferences.get(vehicleType);
    }

    public StringPreference getPreference(VehicleType vehicleType) {
        return urlKeyPreferences.get(vehicleType);
    }
}
