/*
 * Envelope for changing a saved search, with a Void payload, so status and messages are the whole
 * result.
 */
package com.zenbetra.android.data.api.model.savedsearches;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ChangeSavedSearchResponse extends VentureResponse<Void> {

    public ChangeSavedSearchResponse(boolean status, Void data, Messages messages) {
        super(status, data, messages);
    }
}
