/*
 * Holds one currency's display and formatting settings (symbol, name, ISO code, format strings,
 * separators and decimal places) plus a database id. It is filled either from a CurrencyConfig or
 * by CurrencyDao through the package-private setters when reading rows. Equality and hashing look
 * only at the id.
 */
package com.zenbetra.android.data.db.entity;

import com.zenbetra.android.data.api.model.bobsettings.CurrencyConfig;

public class Currency {

    private String symbol;

    private String name;

    private String iso3Code;

    private String format;

    private String plainFormat;

    private String decimalSeparator;

    private String thousandsSeparator;

    /**
     * A primitive int, so it defaults to 0 and matches the NOT NULL column in CurrencyDao.
     */
    private int numDecimalPlaces;

    private Long id;

    public Currency() {

    }

    /**
     * Copies the config fields one by one. The id stays null, so the currency counts as unsaved
     * until an insert assigns its row id.
     */
    public Currency(CurrencyConfig currencyConfig) {
        this.symbol = currencyConfig.symbol;
        this.iso3Code = currencyConfig.iso;
        this.format = currencyConfig.format;
        this.plainFormat = currencyConfig.format_plain;
        this.decimalSeparator = currencyConfig.decimal_separator;
        this.thousandsSeparator = currencyConfig.thousands_separator;
        this.numDecimalPlaces = Integer.valueOf(currencyConfig.decimal_places);
        this.name = currencyConfig.name;
    }

    /**
     * The id accessors are package-private, so only code in this package, such as CurrencyDao,
     * reads or writes the key.
     */
    Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getIso3Code() {
        return iso3Code;
    }

    void setIso3Code(String iso3Code) {
        this.iso3Code = iso3Code;
    }

    public String getFormat() {
        return format;
    }

    void setFormat(String format) {
        this.format = format;
    }

    String getPlainFormat() {
        return plainFormat;
    }

    void setPlainFormat(String plainFormat) {
        this.plainFormat = plainFormat;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    void setDecimalSeparator(String decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
    }

    public String getThousandsSeparator() {
        return thousandsSeparator;
    }

    void setThousandsSeparator(String thousandsSeparator) {
        this.thousandsSeparator = thousandsSeparator;
    }

    public int getNumDecimalPlaces() {
        return numDecimalPlaces;
    }

    void setNumDecimalPlaces(int numDecimalPlaces) {
        this.numDecimalPlaces = numDecimalPlaces;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Currency currency = (Currency) o;
        // Two currencies that both have a null id compare equal, e.g. two fresh ones built from
        // different configs. A HashSet would keep only one of them.
        return id != null ? id.equals(currency.id) : currency.id == null;

    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, which stays consistent with equals treating all unsaved
        // currencies as equal.
        return id != null ? id.hashCode() : 0;
    }
}
