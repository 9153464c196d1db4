/*
 * Outermost meta level of the city recommendation response, holding the items wrapper.
 */
package com.zenbetra.android.data.api.model.list.city;

public class ListingCityMeta {

    public final ListingCityItems items;

    public ListingCityMeta(ListingCityItems items) {
        this.items = items;
    }
}
