/*
 * Extends VentureResponse with ParkedVehiclesResults as its data and adds a separate list of
 * Vehicle objects, supplied by whoever builds the response.
 */
package com.zenbetra.android.data.api.model.parkedvehicles;

import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.misc.Vehicle;

import java.util.List;

public class GetParkedVehiclesResponse extends VentureResponse<ParkedVehiclesResults> {
    /**
     * A public, non-final field that nothing here derives from data, so keeping it in step with
     * the results is up to the code that builds or changes it.
     */
    public List<Vehicle> convertedVehicles;

    public GetParkedVehiclesResponse(boolean status, ParkedVehiclesResults data, Messages messages, List<Vehicle> convertedVehicles) {
        super(status, data, messages);
        this.convertedVehicles = convertedVehicles;
    }
}
