/*
 * Holds the field groups that ListingUtils sorts into form pages.
 */
package com.zenbetra.android.data.api.model.list;

@SuppressWarnings("unused")
public class FormConfig {
    public final ListingFields fields;

    public FormConfig(ListingFields fields) {
        this.fields = fields;
    }
}
