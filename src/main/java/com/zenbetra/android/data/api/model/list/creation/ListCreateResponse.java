/*
 * Response for listing creation: the created listing nests in meta, and listing-specific
 * validation messages sit beside the messages kept by VentureResponse.
 */
package com.zenbetra.android.data.api.model.list.creation;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ListCreateResponse extends VentureResponse<ListingCreationResponse> {

    public final CreateListingMessages listingMessages;

    public ListCreateResponse(boolean success, ListingCreationResponse meta,
        Messages messages,
        CreateListingMessages listingMessages) {
        super(success, meta, messages);
        this.listingMessages = listingMessages;
    }
}
