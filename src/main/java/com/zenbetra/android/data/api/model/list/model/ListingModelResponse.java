/*
 * A typed VentureResponse whose data payload is a CreateListingModels; success, data and messages
 * go straight to the base constructor.
 */
package com.zenbetra.android.data.api.model.list.model;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ListingModelResponse extends VentureResponse<CreateListingModels> {
    public ListingModelResponse(boolean success, CreateListingModels data, Messages messages) {
        super(success, data, messages);
    }
}
