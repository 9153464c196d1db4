/*
 * Immutable pair of a field label and a message resource, turned into text only when asked for
 * with a Context.
 */
package com.zenbetra.android.update.createlisting;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * A field of the listing form that keeps the flow from going on: the field's label and the reason.
 */
public class ListingError {

    private final String title;
    @StringRes
    private final int messageResId;

    public ListingError(String title, @StringRes int messageResId) {
        this.title = title;
        this.messageResId = messageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage(Context context) {
        // Resolved on each call, so the text follows the resources of the Context passed in.
        return context.getString(messageResId);
    }
}
