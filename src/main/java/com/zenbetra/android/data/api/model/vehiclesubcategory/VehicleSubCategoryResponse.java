/*
 * Final response wrapper whose payload is a VehicleSubCategoryConfig; the success flag, payload
 * and messages go unchanged to VentureResponse.
 */
package com.zenbetra.android.data.api.model.vehiclesubcategory;

import com.zenbetra.android.data.api.model.VentureResponse;

public final class VehicleSubCategoryResponse extends VentureResponse<VehicleSubCategoryConfig> {

    public VehicleSubCategoryResponse(boolean success, VehicleSubCategoryConfig data, VentureResponse.Messages messages) {
        super(success, data, messages);
    }
}
