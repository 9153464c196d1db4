/*
 * Immutable record for one region with its string id, name, URL key, top-five marker and the list
 * of cities it contains.
 */
package com.zenbetra.android.data.api.model.searchablelocations;

import java.util.List;

public final class RegionConfig {
    public final String id;
    public final String name;
    public final String url_key;
    public final int is_top5;
    /**
     * Stored by reference; no copy or null check is made.
     */
    public final List<CityConfig> cities;

    public RegionConfig(String id, String name,
                        String url_key,
                        int is_top5,
                        List<CityConfig> cities) {
        this.id = id;
        this.name = name;
        this.url_key = url_key;
        this.is_top5 = is_top5;
        this.cities = cities;
    }
}
