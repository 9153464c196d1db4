/*
 * Lists the color filters of a vehicle search. Each id indexes both the color name array and the
 * hex code array, and getUrlKey puts a color tag in front of the key. ANY has an empty key, so it
 * adds no segment.
 */
package com.zenbetra.android.data.util;

import android.content.Context;

import com.zenbetra.android.R;
import com.zenbetra.android.util.StringUtils;

public enum VehicleColorType implements SearchQueryParamProvider {
    BEIGE(0, "beige"),
    BLACK(1, "black"),
    BLUE(2, "blue"),
    BROWN(3, "brown"),
    GOLD(4, "gold"),
    SILVER_GREY(5, "silver-grey"),
    GREEN(6, "green"),
    ORANGE(7, "orange"),
    PURPLE(8, "purple"),
    RED(9, "red"),
    WHITE(10, "white"),
    YELLOW(11, "yellow"),
    ANY(12, "");

    private final int id;
    private final String urlKey;
    private static final String COLOR_URL_TAG = "color_family:";

    VehicleColorType(final int id, final String urlKey) {
        this.id = id;
        this.urlKey = urlKey;
    }

    public int getId() {
        return id;
    }

    public String getName(final Context context) {
        String result;
        final String[] nameLookup = context.getResources().getStringArray(R.array.STRING_ARRAY_COLORS);
        if(nameLookup.length > id) {
            // Dashes in a name become " / ". An id past the end of the array, as ANY may be, falls
            // back to the generic any label.
            result = nameLookup[id].replace("-", " / ");
        } else {
            result = context.getString(R.string.STRING_ANY_LABEL);
        }
        return result;
    }

    public String getHexCode(final Context context) {
        final String[] hexCodeLookup = context.getResources().getStringArray(R.array.STRING_ARRAY_COLOR_CODES);
        return hexCodeLookup.length > id ? hexCodeLookup[id] : "" ;
    }

    @Override
    public String getUrlKey() {
        // For example, SILVER_GREY gives "color_family:silver-grey" and ANY gives "".
        return !StringUtils.isEmpty(urlKey) ? COLOR_URL_TAG + urlKey : "";
    }
}
