/*
 * Lists vehicle categories, each pairing a key string with an integer id limited by the nested Id
 * annotation. fromId maps an id back to its constant, and the URL key is fetched from
 * VehicleCategoriesUrlKeyManager rather than stored here.
 */
package com.zenbetra.android.data.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.EnumSet;

public enum VehicleType {
    CAR("cars", Id.CAR), MOTORCYCLE("motorcycles", Id.MOTORCYCLE), COMMERCIAL("commercial-vehicles", Id.COMMERCIAL);

    /**
     * Does a linear search over all constants. An unmatched id, such as 4, throws
     * IllegalArgumentException rather than returning null.
     */
    public static VehicleType fromId(@Id final int id) {
        EnumSet<VehicleType> allVehicles = EnumSet.allOf(VehicleType.class);
        for (final VehicleType vehicle : allVehicles) {
            if (id == vehicle.getId()) return vehicle;
        }
        throw new IllegalArgumentException("No " + VehicleType.class.getSimpleName() + " with id " + id + " configured.");
    }

    private final String key;

    @Id private final int id;

    VehicleType(final String key, @Id final int id) {
        this.key = key;
        this.id = id;
    }

    public String getUrlKey() {
        // Comes from the shared manager singleton, so it need not equal the key given to the
        // constructor.
        return VehicleCategoriesUrlKeyManager.getInstance().getUrlKey(this);
    }

    public String getKey() {
        return key;
    }

    @Id
    public int getId() {
        return id;
    }


    /**
     * CLASS retention keeps the annotation out of runtime reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
    public @interface Id {
        int CAR = 1;
        int MOTORCYCLE = 2;
        int COMMERCIAL = 3;
    }
}
