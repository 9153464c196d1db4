package com.zenbetra.android.update.data;

import com.zenbetra.android.update.util.CollectionValidator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Cache that keeps its own collection of the given elements, in insertion order and without duplicates
 *
 * @param <T> type of the cached elements
 */

public class SimpleCache<T> {
    /**
     * A LinkedHashSet keeps insertion order and drops elements that are equal to ones already
     * cached.
     */
    private final Set<T> cache;

    public SimpleCache() {
        cache = new LinkedHashSet<>();
    }
    /**
     * Copies the data from the given list to an internal cache
     */
    public void cache(List<T> list) {
        // The list is validated before anything is added, so a rejected list leaves the cache
        // unchanged.
        CollectionValidator.validate(list);
        cache.addAll(list);
    }
    /**
     * Returns cached data
     */
    public List<T> all() {
        // Returns a fresh list, so callers cannot change the cache through it.
        return new ArrayList<T>(cache);
    }
    /**
     * Empties the cache
     */
    public void clear() {
        cache.clear();
    }
}
