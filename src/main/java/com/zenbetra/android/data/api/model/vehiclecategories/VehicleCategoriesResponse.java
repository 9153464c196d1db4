/*
 * Response wrapper whose payload is a VehicleCategoriesData; the success flag, payload and
 * messages go unchanged to VentureResponse.
 */
package com.zenbetra.android.data.api.model.vehiclecategories;

import com.zenbetra.android.data.api.model.VentureResponse;

public class VehicleCategoriesResponse extends VentureResponse<VehicleCategoriesData> {

    public VehicleCategoriesResponse(boolean success, VehicleCategoriesData data, VentureResponse.Messages messages) {
        super(success, data, messages);
    }
}
