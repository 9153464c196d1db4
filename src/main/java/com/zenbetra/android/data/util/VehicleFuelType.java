/*
 * Lists the fuel filters, each with an id that indexes the fuel name array and a raw URL key.
 */
package com.zenbetra.android.data.util;

import android.content.Context;

import com.zenbetra.android.R;

public enum VehicleFuelType implements SearchQueryParamProvider {
    ANY(0, ""),
    PETROL(1, "petrol"),
    DIESEL(2, "diesel");

    private final int id;
    private final String urlKey;

    VehicleFuelType(int id, String urlKey) {
        this.id = id;
        this.urlKey = urlKey;
    }

    public int getId() {
        return id;
    }

    public String getName(final Context context) {
        final String[] fuelTypeLookup = context.getResources().getStringArray(R.array.STRING_ARRAY_FUEL);
        return fuelTypeLookup.length > id ? fuelTypeLookup[id] : context.getString(R.string.STRING_ANY_LABEL);
    }

    @Override
    public String getUrlKey() {
        // The key is returned with no tag, so DIESEL adds "diesel/" to the path and the empty key
        // of ANY adds nothing.
        return this.urlKey;
    }
}
