/*
 * Immutable description of one make, with a numeric id unlike BrandConfig's string id, plus names,
 * URL key, item count and a top-five marker.
 */
package com.zenbetra.android.data.api.model.searchablebrands;

public final class MakeConfig {
    public final int id;
    public final String name;
    public final String name_en;
    public final String url_key;
    public final int item_count;
    public final int is_top5;

    public MakeConfig(int id, String name,
                      String name_en,
                      String url_key,
                      int item_count,
                      int is_top5){
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.url_key = url_key;
        this.item_count = item_count;
        this.is_top5 = is_top5;
    }
}
