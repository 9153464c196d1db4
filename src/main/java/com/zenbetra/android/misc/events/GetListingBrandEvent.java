/*
 * Event whose public final brandList field is fixed as a reference, while the list itself stays
 * shared between the poster and the subscribers.
 */
package com.zenbetra.android.misc.events;

import com.zenbetra.android.data.api.model.list.brand.ListingBrandConfig;

import java.util.List;

/**
 * Carries the brands to choose from for a listing.
 */
public class GetListingBrandEvent {
    public final List<ListingBrandConfig> brandList;

    public GetListingBrandEvent(List<ListingBrandConfig> brandList) {
        this.brandList = brandList;
    }
}
