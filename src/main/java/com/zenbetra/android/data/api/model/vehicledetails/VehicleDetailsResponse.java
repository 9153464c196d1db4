/*
 * Response wrapper with a VehicleDetails payload that also carries a separate Vehicle supplied at
 * construction.
 */
package com.zenbetra.android.data.api.model.vehicledetails;

import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.misc.Vehicle;

public class VehicleDetailsResponse extends VentureResponse<VehicleDetails> {

    /**
     * Public and not final, unlike the inherited payload, so callers can replace this Vehicle
     * after construction.
     */
    public Vehicle convertedVehicle;

    public VehicleDetailsResponse(boolean success, VehicleDetails data, VentureResponse.Messages messages, Vehicle vehicle) {
        super(success, data, messages);
        convertedVehicle = vehicle;
    }
}
