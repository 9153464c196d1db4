/*
 * Wraps a single detailed InventoryVehicle as a response payload.
 */
package com.zenbetra.android.data.api.model.myvehicles;

public class MyVehicles {
    private final InventoryVehicle listing;

    public InventoryVehicle getListing() {
        return listing;
    }

    public MyVehicles(InventoryVehicle listing) {
        this.listing = listing;
    }
}
