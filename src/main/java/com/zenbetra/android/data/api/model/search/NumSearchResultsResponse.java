/*
 * Response envelope whose data is a count-only search payload; the success flag and messages are
 * passed straight to the VentureResponse constructor.
 */
package com.zenbetra.android.data.api.model.search;

import com.zenbetra.android.data.api.model.VentureResponse;

public class NumSearchResultsResponse extends VentureResponse<NumSearchResults> {
    public NumSearchResultsResponse(boolean success, NumSearchResults data, Messages messages) {
        super(success, data, messages);
    }
}
