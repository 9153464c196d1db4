/*
 * The payload type is Void, so data can only be null, and the response carries just a status and
 * messages.
 */
package com.zenbetra.android.data.api.model.parkedvehicles;

import com.zenbetra.android.data.api.model.VentureResponse;

public class RemoveParkedVehiclesResponse extends VentureResponse<Void> {

    public RemoveParkedVehiclesResponse(boolean status, Void data, Messages messages) {
        super(status, data, messages);
    }
}
