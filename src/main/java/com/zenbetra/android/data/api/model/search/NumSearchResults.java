/*
 * Search payload that carries only the product count, with no result list.
 */
package com.zenbetra.android.data.api.model.search;

public class NumSearchResults extends Search {
    public NumSearchResults(String product_count) {
        super(product_count);
    }
}
