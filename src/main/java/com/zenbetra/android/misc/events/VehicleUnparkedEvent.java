/*
 * Immutable event that identifies the unparked vehicle only by its sku string.
 */
package com.zenbetra.android.misc.events;

/**
 * Posted when the vehicle with this sku was unparked.
 */
public class VehicleUnparkedEvent {
    private final String sku;

    public VehicleUnparkedEvent(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
