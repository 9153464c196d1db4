/*
 * Lists the seller filters. getUrlKey puts each constant's flag value behind a tag chosen for that
 * constant, and the id indexes the seller name array, falling back to the any label when it is out
 * of range.
 */
package com.zenbetra.android.data.util;

import android.content.Context;

import com.zenbetra.android.R;

public enum VehicleDealerType implements SearchQueryParamProvider {
    ANY(0, ""),
    VERIFIED(1, "1"),
    PRIVATE(2, "0");

    private final int id;
    private final String urlKey;
    private static final String TRUSTED_URL_TAG = "is_trusted:";
    private static final String PRIVATE_URL_TAG = "is_agent:";

    VehicleDealerType(final int id, final String urlKey) {
        this.id = id;
        this.urlKey = urlKey;
    }

    public int getId() {
        return id;
    }

    public String getName(final Context context) {
        final String[] lookup = context.getResources().getStringArray(R.array.STRING_ARRAY_SELLER);
        return lookup.length > id ? lookup[id] : context.getString(R.string.STRING_ANY_LABEL);
    }

    @Override
    public String getUrlKey() {
        String urlKey;
        // VERIFIED gives "is_trusted:1", PRIVATE gives "is_agent:0", and ANY gives "", which the
        // builder skips.
        switch (this) {
            case VERIFIED:
                urlKey = TRUSTED_URL_TAG + this.urlKey;
                break;
            case PRIVATE:
                urlKey = PRIVATE_URL_TAG + this.urlKey;
                break;
            case ANY:
            default:
                urlKey = "";
                break;
        }
        return urlKey;
    }
}
