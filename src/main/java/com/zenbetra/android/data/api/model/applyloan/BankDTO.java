/*
 * Gson fills logo from the "logo" key; getLogo returns it as received, or null when the key is
 * absent.
 */
package com.zenbetra.android.data.api.model.applyloan;

/**
 * The partner bank of the country settings ("bank"); only its logo url is used.
 */
public class BankDTO {

    private String logo;

    public String getLogo() {
        return logo;
    }
}
