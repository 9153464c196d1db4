package com.zenbetra.android.data.util;

/**
 * <p>
 * Interface that provides method to obtain parts of a search query.
 * <p>
 * Each implementation has to point out the url key to be included in the built search query.
 * <p>
 */

public interface SearchQueryParamProvider {
    /**
     * Returns the path segment for this filter. An empty string means the filter contributes
     * nothing.
     */
    public String getUrlKey();
}
