/*
 * Wraps a single VehicleData in a final field named data.
 */
package com.zenbetra.android.data.api.model.vehicledetails;

import com.zenbetra.android.data.api.model.misc.VehicleData;

public class VehicleDetails {

    public final VehicleData data;

    public VehicleDetails(VehicleData data) {
        this.data = data;
    }
}
