/*
 * Response wrapper that keeps its payload as a raw Gson JsonObject, so any mapping to typed models
 * is left to the caller.
 */
package com.zenbetra.android.data.api.model.vehicledetails;

import com.zenbetra.android.data.api.model.VentureResponse;
import com.google.gson.JsonObject;

public class VehicleDetailsJsonResponse extends VentureResponse<JsonObject> {

    public VehicleDetailsJsonResponse(boolean success, JsonObject data, Messages messages) {
        super(success, data, messages);
    }
}
