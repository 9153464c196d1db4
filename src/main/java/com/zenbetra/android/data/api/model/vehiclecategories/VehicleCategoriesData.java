/*
 * Wraps the list of vehicle categories in a single final field named data.
 */
package com.zenbetra.android.data.api.model.vehiclecategories;

import java.util.List;

public class VehicleCategoriesData {

    public final List<VehicleCategory> data;

    public VehicleCategoriesData(List<VehicleCategory> data) {
        this.data = data;
    }
}
