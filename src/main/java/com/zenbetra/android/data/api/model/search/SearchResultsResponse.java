/*
 * Response envelope for a full search, carrying the raw SearchResult payload plus a separate list
 * of Vehicle objects supplied at construction.
 */
package com.zenbetra.android.data.api.model.search;

import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.misc.Vehicle;

import java.util.List;

public class SearchResultsResponse extends VentureResponse<SearchResult> {

    /**
     * Not final, unlike the fields around it, so it can be reassigned after construction.
     */
    public List<Vehicle> convertedVehicles;

    public SearchResultsResponse(boolean success, SearchResult data, Messages messages, List<Vehicle> convertedVehicles) {
        super(success, data, messages);
        this.convertedVehicles = convertedVehicles;
    }
}
