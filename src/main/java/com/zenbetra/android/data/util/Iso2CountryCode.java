/*
 * Lists the supported countries, each with its lowercase two-letter ISO 3166-1 code; for example,
 * MEXICO gives "mx".
 */
package com.zenbetra.android.data.util;

public enum Iso2CountryCode {
    MYANMAR("mm"), SRI_LANKA("lk"), MEXICO("mx"), BANGLADESH("bd");

    private final String iso2Code;

    Iso2CountryCode(String id) {
        iso2Code = id;
    }

    public String getIso2Code() {
        return iso2Code;
    }
}
