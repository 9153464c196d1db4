/*
 * Binds the shared VentureResponse wrapper, with its success flag and messages, to the
 * single-vehicle payload.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import com.zenbetra.android.data.api.model.VentureResponse;

public class MyVehiclesResponse extends VentureResponse<MyVehicles> {

    public MyVehiclesResponse(boolean success, MyVehicles data, Messages messages) {
        super(success, data, messages);
    }
}
