/*
 * A media URL paired with a mutable flag marking whether it is selected.
 */
package com.zenbetra.android.data.api.model.list;

public class MediaModel {
    public final String url;
    public boolean selected;

    public MediaModel(String url) {
        this.url = url;
    }
}
