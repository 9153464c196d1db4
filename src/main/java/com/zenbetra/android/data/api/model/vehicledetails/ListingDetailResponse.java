/*
 * Response wrapper whose payload is a ListingDetail; the success flag, payload and messages go
 * unchanged to VentureResponse.
 */
package com.zenbetra.android.data.api.model.vehicledetails;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ListingDetailResponse extends VentureResponse<ListingDetail> {

    public ListingDetailResponse(boolean success, ListingDetail data, VentureResponse.Messages messages) {
        super(success, data, messages);
    }
}
