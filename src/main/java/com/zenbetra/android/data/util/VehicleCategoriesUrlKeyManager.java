package com.zenbetra.android.data.util;

import com.zenbetra.android.data.prefs.StringPreference;
import com.zenbetra.android.data.prefs.VehicleCategoryKeys;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Class that manages url keys for the vehicle categories.
 * <p>
 * Use {@link VehicleCategoriesUrlKeyManager.getInstance()} to retrieve instance of the manager.
 * <p>
 * Use {@link VehicleCategoriesUrlKeyManager.reload()} to reload the manager from preferences.
 * <p>
 * Use {@link VehicleCategoriesUrlKeyManager.getUrlKey(VehicleType)} retrieve url key for a
 * {@link VehicleType}.
 * <p>
 */

public class VehicleCategoriesUrlKeyManager {

    /**
     * Created lazily under the class lock; url keys are read from preferences at construction.
     */
    private static VehicleCategoriesUrlKeyManager instance;
    private Map<VehicleType, String> urlKeyByVehicleType;

    public synchronized static VehicleCategoriesUrlKeyManager getInstance() {
        if (instance == null) {
            instance = new VehicleCategoriesUrlKeyManager();
        }
        return instance;
    }

    private VehicleCategoriesUrlKeyManager() {
        loadUrlKeys();
    }

    /**
     * Re-reads all keys. Replacing the whole map rather than editing it means readers see either
     * the old map or the new one.
     */
    public void reload() {
        loadUrlKeys();
    }

    private synchronized void loadUrlKeys() {
        urlKeyByVehicleType = new HashMap<>();
        final VehicleCategoryKeys instance = VehicleCategoryKeys.getInstance();
        // Every VehicleType gets an entry, even when the stored preference value is null.
        for (VehicleType vehicleType : EnumSet.allOf(VehicleType.class)) {
            final StringPreference preference = instance.getPreference(vehicleType);
            final String urlKey = preference.getValue();
            urlKeyByVehicleType.put(vehicleType, urlKey);
        }
    }

    public String getUrlKey(final VehicleType vehicleType) {
        // Returns null both for a missing type and for a stored null value.
        return urlKeyByVehicleType.containsKey(vehicleType) ? urlKeyByVehicleType.get(vehicleType) : null;
    }
}
