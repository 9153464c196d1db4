/*
 * Wraps a single city location object, one level of the nested city recommendation payload.
 */
package com.zenbetra.android.data.api.model.list.city;

public class ListingCityItems {

    public final ListingCityLocation location;

    public ListingCityItems(ListingCityLocation location) {
        this.location = location;
    }
}
