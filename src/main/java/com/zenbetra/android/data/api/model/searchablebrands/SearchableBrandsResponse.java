/*
 * Response envelope whose data is a SearchableBrands brand list; the flag and messages go to
 * VentureResponse.
 */
package com.zenbetra.android.data.api.model.searchablebrands;

import com.zenbetra.android.data.api.model.VentureResponse;

public final class SearchableBrandsResponse extends VentureResponse<SearchableBrands> {
    public SearchableBrandsResponse(boolean success, SearchableBrands data, Messages messages) {
        super(success, data, messages);
    }
}
