/*
 * Search payload pairing the product count inherited from Search with the list of matching
 * vehicles.
 */
package com.zenbetra.android.data.api.model.search;

import java.util.List;

public class SearchResult extends Search {

    public final List<SearchVehicle> results;

    public SearchResult(String product_count, List<SearchVehicle> results) {
        super(product_count);
        this.results = results;
    }
}
