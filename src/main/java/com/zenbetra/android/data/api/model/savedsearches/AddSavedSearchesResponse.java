/*
 * Envelope for adding a saved search, with a Void payload, so status and messages are the whole
 * result.
 */
package com.zenbetra.android.data.api.model.savedsearches;

import com.zenbetra.android.data.api.model.VentureResponse;

public class AddSavedSearchesResponse extends VentureResponse<Void> {
    public AddSavedSearchesResponse(boolean status, Void data, Messages messages) {
        super(status, data, messages);
    }
}
