/*
 * Immutable holder that the contact step's presenter passes to its view for each field error;
 * every field is final and set once in the constructor.
 */
package com.zenbetra.android.update.createlisting;

import android.support.annotation.StringRes;

/**
 * A field of a listing step with what is wrong with it: a text from the server, or a string
 * resource when there is no text.
 */
public class FragmentItem {

    private final String name;
    /**
     * Null when the message comes from errorResId instead, as in every item the contact step
     * builds.
     */
    private final String errorText;
    @StringRes
    private final int errorResId;

    public FragmentItem(String name, String errorText, @StringRes int errorResId) {
        this.name = name;
        this.errorText = errorText;
        this.errorResId = errorResId;
    }

    /**
     * The form field's name, as in ListingUtils.FieldName.
     */
    public String getName() {
        return name;
    }

    public String getErrorText() {
        return errorText;
    }

    @StringRes
    public int getErrorResId() {
        return errorResId;
    }
}
