/*
 * Top-level location payload: the list of regions, each carrying its own cities.
 */
package com.zenbetra.android.data.api.model.searchablelocations;

import java.util.List;

public final class SearchableLocations {
    public final List<RegionConfig> locations;

    public SearchableLocations(List<RegionConfig> locations){
        this.locations = locations;
    }
}
