/*
 * Shared base for search payloads, holding the product count as a string.
 */
package com.zenbetra.android.data.api.model.search;

public abstract class Search {
    public final String product_count;

    /**
     * Package-private, so only subclasses in this package can construct it.
     */
    Search(String product_count) {
        this.product_count = product_count;
    }
}
