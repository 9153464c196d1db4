/*
 * Holds the saved_searches list taken from the metadata object, and the field name matches the
 * JSON key directly.
 */
package com.zenbetra.android.data.api.model.savedsearches;

import java.util.List;

public class SavedSearches {
    public final List<SavedSearch> saved_searches;

    public SavedSearches(final List<SavedSearch> saved_searches) {
        this.saved_searches = saved_searches;
    }
}
