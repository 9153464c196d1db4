/*
 * Lists the sort orders a vehicle search can use, each pairing a numeric id with a URL key. The id
 * also serves as the index into the sort-name string array used by getName, and fromId maps an id
 * back to its constant.
 */
package com.zenbetra.android.data.util;

import android.content.Context;

import com.zenbetra.android.R;

import java.util.EnumSet;

public enum SearchSortAction {

    OLDEST_FIRST(0, "oldest"),
    NEWEST_FIRST(1, "newest"),
    LOWEST_PRICE_FIRST(2, "price-low"),
    HIGHEST_PRICE_FIRST(3, "price-high"),
    LEAST_MILEAGE_FIRST(4,"mileage-low"),
    HIGHEST_MILEAGE_FIRST(5, "mileage-high"),
    SUGGESTED(6, "suggested")
    ;

    private final int id;
    private final String urlKey;

    SearchSortAction(final int id, final String urlKey) {
        this.id = id;
        this.urlKey = urlKey;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public int getId() {
        return id;
    }

    public String getName(final Context context) {
        final String[] lookup = context.getResources().getStringArray(R.array.STRING_ARRAY_SORT);
        // An id beyond the end of the array throws instead of returning a placeholder name.
        if (lookup.length > id) {
            return lookup[id];
        } else {
            throw new IllegalArgumentException("No name defined for " + name());
        }
    }

    /**
     * Scans all constants in turn; for example, id 2 returns LOWEST_PRICE_FIRST, and an id that no
     * constant holds throws.
     */
    public static SearchSortAction fromId(final int id) {
        for (SearchSortAction vehicleDealerType : EnumSet.allOf(SearchSortAction.class)) {
            if (id == vehicleDealerType.id) {
                return vehicleDealerType;
            }
        }
        throw new IllegalArgumentException("No " + SearchSortAction.class.getSimpleName() + " with id " + id + " configured.");
    }
}
