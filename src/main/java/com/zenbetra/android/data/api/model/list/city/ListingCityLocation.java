/*
 * Holds the list of city entries at the innermost level of the city recommendation payload.
 */
package com.zenbetra.android.data.api.model.list.city;

import java.util.List;

public class ListingCityLocation {

    public final List<ListingCityConfig> items;

    public ListingCityLocation(List<ListingCityConfig> items) {
        this.items = items;
    }
}
