/*
 * Typed API response whose meta payload is a list of brand entries, passed with success and
 * messages straight to VentureResponse.
 */
package com.zenbetra.android.data.api.model.list.brand;

import com.zenbetra.android.data.api.model.VentureResponse;

import java.util.List;

public class ListingBrandResponse extends VentureResponse<List<ListingBrandConfig>> {

    public ListingBrandResponse(boolean success, List<ListingBrandConfig> meta, Messages messages) {
        super(success, meta, messages);
    }
}
