/*
 * Static check that throws IllegalArgumentException for a null list or at the first null element
 * it meets; an empty list passes.
 */
package com.zenbetra.android.update.util;

import java.util.List;

/**
 * Rejects lists that cannot be cached: a missing list or one holding null elements.
 */
public final class CollectionValidator {

    private CollectionValidator() {
    }

    public static <T> void validate(List<T> list) {
        if (list == null) {
            throw new IllegalArgumentException("list must not be null");
        }
        // Walks the whole list, so the cost grows with its size.
        for (T element : list) {
            if (element == null) {
                throw new IllegalArgumentException("list must not contain null elements");
            }
        }
    }
}
