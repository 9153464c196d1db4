/*
 * Immutable record for one city: string id, name, URL key and an int top-five marker, as nested in
 * a RegionConfig's city list.
 */
package com.zenbetra.android.data.api.model.searchablelocations;

public final class CityConfig {
    public final String id;
    public final String name;
    public final String url_key;
    public final int is_top5;

    public CityConfig(String id, String name,
                      String url_key,
                      int is_top5) {
        this.id = id;
        this.name = name;
        this.url_key = url_key;
        this.is_top5 = is_top5;
    }
}
