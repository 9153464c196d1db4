/*
 * A plain holder for one currency's display settings, all kept as strings. BobSettings fills it
 * from the first entry under currencies, and BobSettingsSaver wraps it in a Currency row.
 */
package com.zenbetra.android.data.api.model.bobsettings;

public class CurrencyConfig {
    public final String symbol;
    public final String iso;
    public final String format;
    public final String format_plain;
    public final String decimal_separator;
    public final String thousands_separator;
    /**
     * Kept as a string, so any numeric use has to parse it first.
     */
    public final String decimal_places;
    public final String name;


    public CurrencyConfig(String symbol, String iso, String format, String formatPlain, String decimalSeparator,
                          String thousandsSeparator, String decimalPlaces, String name) {
        this.symbol = symbol;
        this.iso = iso;
        this.format = format;
        this.format_plain = formatPlain;
        this.decimal_separator = decimalSeparator;
        this.thousands_separator = thousandsSeparator;
        this.decimal_places = decimalPlaces;
        this.name = name;
    }
}
