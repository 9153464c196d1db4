/*
 * Immutable description of one searchable brand: identifiers, display names, an image reference,
 * an item count, a top-five marker, a vertical and the brand's makes.
 */
package com.zenbetra.android.data.api.model.searchablebrands;

import java.util.List;

public final class BrandConfig {
    public final String id;
    public final String name;
    public final String name_en;
    public final String image;
    public final String url_key;
    public final int item_count;
    /**
     * Held as an int rather than a boolean; nothing here interprets its values.
     */
    public final int is_top5;
    public final String vertical;
    /**
     * Stored by reference, so later changes to the caller's list show through.
     */
    public final List<MakeConfig> makes;

    public BrandConfig(String id, String name, String name_en,
                       String image,
                       String url_key, int item_count,
                       int is_top5,
                       String vertical,
                       List<MakeConfig> makes){
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.image = image;
        this.url_key = url_key;
        this.item_count = item_count;
        this.is_top5 = is_top5;
        this.vertical = vertical;
        this.makes = makes;
    }
}
