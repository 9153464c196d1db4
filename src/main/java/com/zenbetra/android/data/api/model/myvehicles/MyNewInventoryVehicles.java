/*
 * Wraps the list of summary listings in a response so callers can read it without a null check.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import java.util.Collections;
import java.util.List;

public class MyNewInventoryVehicles {
    private final List<InventoryVehicleBase> listings;

    /**
     * Substitutes an immutable empty list when the payload had no listings. Callers can iterate
     * directly but must not add to the result in that case.
     */
    public List<InventoryVehicleBase> getListings() {
        return listings != null ? listings : Collections.<InventoryVehicleBase>emptyList();
    }

    public MyNewInventoryVehicles(List<InventoryVehicleBase> listings) {
        this.listings = listings;
    }
}
