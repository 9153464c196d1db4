/*
 * Binds the shared VentureResponse wrapper, with its success flag and messages, to the summary
 * listings payload.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import com.zenbetra.android.data.api.model.VentureResponse;

public class MyNewVehicleResponse extends VentureResponse<MyNewInventoryVehicles> {

    public MyNewVehicleResponse(boolean success, MyNewInventoryVehicles data, Messages messages) {
        super(success, data, messages);
    }
}
