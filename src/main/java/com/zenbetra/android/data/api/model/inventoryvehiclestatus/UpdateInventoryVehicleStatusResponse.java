/*
 * Response for an inventory vehicle status update; results are typed Void, so only the success
 * flag and messages matter.
 */
package com.zenbetra.android.data.api.model.inventoryvehiclestatus;

import com.zenbetra.android.data.api.model.VentureResponse;

public class UpdateInventoryVehicleStatusResponse extends VentureResponse<Void> {

    public UpdateInventoryVehicleStatusResponse(boolean success, Void results, Messages errorMessages) {
        super(success, results, errorMessages);
    }
}
