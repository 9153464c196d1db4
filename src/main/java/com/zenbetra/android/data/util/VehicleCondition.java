/*
 * Lists the new-or-used condition filter. getName and getUrlKey both switch on the constant, and
 * ANY falls to the default branch in each, giving the generic label and an empty key that
 * SearchQueryBuilder skips.
 */
package com.zenbetra.android.data.util;

import android.content.Context;

import com.zenbetra.android.R;

public enum VehicleCondition implements SearchQueryParamProvider {
    ANY(0),
    NEW(1),
    USED(2);

    private final int id;
    private static final String CONDITION_URL_TAG = "condition:";
    private static final String NEW_URL_TAG = "new";
    private static final String USED_URL_TAG = "used";

    /**
     * The id is exposed only through getId; neither the name nor the key depends on it.
     */
    VehicleCondition(final int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName(final Context context) {
        String name;
        switch(this) {
            case NEW:
                name = context.getString(R.string.STRING_SEARCH_NEW);
                break;
            case USED:
                name = context.getString(R.string.STRING_SEARCH_USED);
                break;
            default:
                name = context.getString(R.string.STRING_ANY_LABEL);
        }
        return name;
    }

    @Override
    public String getUrlKey() {
        // NEW gives "condition:new" and USED gives "condition:used"; the tags are joined here
        // rather than stored with each constant.
        String result;
        switch (this) {
            case NEW:
                result = CONDITION_URL_TAG + NEW_URL_TAG;
                break;
            case USED:
                result = CONDITION_URL_TAG + USED_URL_TAG;
                break;
            default:
                result = "";
        }
        return result;
    }
}
