/*
 * Holds the sku Gson parses from the server answer, plus a year that the caller fills in
 * afterwards through setYear.
 */
package com.zenbetra.android.data.api.model.list.creation;

/**
 * The listing the server created ("meta" of the create/edit answer). The year is not sent back;
 * the publish screen sets it from the form before tracking the listing.
 */
public class ListingDTO {

    /**
     * Stays null when the answer carries no sku.
     */
    private String sku;
    private int year;

    public String getSku() {
        return sku;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
