/*
 * Event pairing the form items with the int vehicle type they belong to; both are set at
 * construction, and every subscriber shares the same item list by reference.
 */
package com.zenbetra.android.misc.events;

import com.zenbetra.android.data.api.model.list.VehicleConfigItem;

import java.util.List;

/**
 * Carries the form items of the vehicle type chosen for a listing.
 */
public class VehicleTypeChangedEvent {
    private final List<VehicleConfigItem> items;
    private final int vehicleType;

    public VehicleTypeChangedEvent(List<VehicleConfigItem> items, int vehicleType) {
        this.items = items;
        this.vehicleType = vehicleType;
    }

    public List<VehicleConfigItem> getItems() {
        return items;
    }

    public int getVehicleType() {
        return vehicleType;
    }
}
