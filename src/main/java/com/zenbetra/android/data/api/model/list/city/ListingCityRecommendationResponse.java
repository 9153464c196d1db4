/*
 * API response whose meta nests ListingCityMeta, then ListingCityItems, then ListingCityLocation,
 * which holds the list of city entries.
 */
package com.zenbetra.android.data.api.model.list.city;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ListingCityRecommendationResponse extends VentureResponse<ListingCityMeta> {

    public ListingCityRecommendationResponse(boolean success, ListingCityMeta meta, Messages messages) {
        super(success, meta, messages);
    }
}
