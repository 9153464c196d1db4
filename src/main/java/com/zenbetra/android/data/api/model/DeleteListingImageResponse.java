/*
 * This VentureResponse has no payload: Void as the type argument means metadata can only be null.
 */
package com.zenbetra.android.data.api.model;

public class DeleteListingImageResponse extends VentureResponse<Void> {

    public DeleteListingImageResponse(boolean success, Void metadata, Messages messages) {
        super(success, metadata, messages);
    }

}
