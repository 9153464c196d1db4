/*
 * Response envelope whose data is the region-and-city tree held by SearchableLocations.
 */
package com.zenbetra.android.data.api.model.searchablelocations;

import com.zenbetra.android.data.api.model.VentureResponse;

public final class SearchableLocationsResponse extends VentureResponse<SearchableLocations> {
    public SearchableLocationsResponse(boolean success, SearchableLocations data, Messages messages) {
        super(success, data, messages);
    }
}
