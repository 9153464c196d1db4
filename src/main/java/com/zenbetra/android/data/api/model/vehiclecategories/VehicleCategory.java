/*
 * Immutable pair of a category's url_key and fk_vertical strings, copied from the camelCase
 * constructor arguments.
 */
package com.zenbetra.android.data.api.model.vehiclecategories;

public class VehicleCategory {

    public final String url_key;
    public final String fk_vertical;

    public VehicleCategory(String urlKey, String fkVertical) {
        this.url_key = urlKey;
        this.fk_vertical = fkVertical;
    }
}
