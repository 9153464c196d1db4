package com.zenbetra.android.misc;

import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Currency;

import timber.log.Timber;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.MissingFormatArgumentException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class that formats prices for display using a currency.
 */
public final class CurrencyFormatter {

    private static final String PESO = "\u20b1";
    private static final String RUPEE = "Rs.";
    private static final String RUPIAH = "Rp";

    private CurrencyFormatter() {
    }

    /**
     * Format price using currency.
     *
     * @param currency a currency to use.
     * @param price a price in plain text.
     * @return formatted price, or the given price if it can't be formatted.
     */
    public static String formatCurrency(Currency currency, String price) {
        String formattedCurrency = price;

        if (price != null) {
            try {
                // The input is always parsed as US-style text, e.g. "1500000.5", whatever the
                // device locale; text that does not parse is logged and returned unchanged.
                Double doublePrice = NumberFormat.getInstance(Locale.US)
                        .parse(price)
                        .doubleValue();

                // The format string places the symbol, and the number format supplies digits with
                // the currency's separators.
                formattedCurrency = String.format(getFormatString(currency),
                        getNumberFormat(currency).format(doublePrice));
            } catch (ParseException e) {
                Timber.e(e, e.getMessage());
            } catch (MissingFormatArgumentException e) {
                Timber.e(e, e.getMessage());
            }
        }

        return formattedCurrency;
    }


    /**
     * Format number using currency.
     *
     * @param currency a currency to use.
     * @param price a price in plain text.
     * @return formatted number, or the given price if it can't be formatted.
     */
    public static String formatNumber(Currency currency, String price) {
        String formattedPrice = price;

        if (price != null) {
            try {
                Double doublePrice = NumberFormat.getInstance(Locale.US).parse(price).doubleValue();
                formattedPrice = getNumberFormat(currency).format(doublePrice);
            } catch (ParseException e) {
                Timber.e(e, e.getMessage());
            }

        }

        return formattedPrice;
    }

    /**
     * Get a format string used to format price.
     *
     * @param currency a currency to use to get a symbol.
     * @return a format string.
     */
    private static String getFormatString(Currency currency) {
        String templateString;

        if (currency != null) {
            // Non-greedy, so "{symbol} {amount}" matches "{symbol}" alone rather than the whole
            // string.
            final Pattern pattern = Pattern.compile("(\\{.*?\\})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            final boolean currencySymbolAsPrefix;

            if (currency.getFormat() != null) {
                final Matcher matcher = pattern.matcher(currency.getFormat());
                if (matcher.find()) {
                    currencySymbolAsPrefix = matcher.group().equals("{symbol}");
                } else {
                    currencySymbolAsPrefix = false;
                }
            } else {
                currencySymbolAsPrefix = false;
            }

            if (currencySymbolAsPrefix) {
                // Builds a template such as "<symbol> %s" that keeps one %s for the number.
                templateString = String.format("%s %s", currency.getSymbol(), "%s");
            } else {
                templateString = String.format("%s %s", "%s", currency.getSymbol());
            }
        } else {
            templateString = String.format("%s %s", getFallbackCurrencySymbol(), "%s");
        }

        return templateString;
    }

    /**
     * A fallback method to get a currency symbol. It's used when no currency
     * is given. In this case the country code is used as a hint for
     * the currency symbol to show.
     */
    private static String getFallbackCurrencySymbol() {
        String currencySymbol;

        switch (CountryManager.getCurrentCountry().getIso2Code()) {
            case "id":
                currencySymbol = RUPIAH;
                break;
            case "ph":
                currencySymbol = PESO;
                break;
            case "lk":
                currencySymbol = RUPEE;
                break;
            default:
                currencySymbol = PESO;
                break;
        }

        return currencySymbol;
    }

    /**
     * Get a number format used to format a price to show for users.
     *
     * @param currency a currency to use.
     * @return a number format for a price.
     */
    private static NumberFormat getNumberFormat(Currency currency) {
        // Built from a US currency instance so the pattern has grouping and fraction digits; the
        // cast to DecimalFormat relies on that instance being one.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);

        if (currency != null) {
            // Min and max are set equal so every price shows exactly that many decimals, e.g. 2
            // gives "1,500.00".
            format.setMaximumFractionDigits(currency.getNumDecimalPlaces());
            format.setMinimumFractionDigits(currency.getNumDecimalPlaces());
        }

        format.setGroupingUsed(true);

        DecimalFormat decimalFormat = (DecimalFormat) format;
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();

        // We always use symbol from a format string, so a symbol here should be empty.
        symbols.setCurrencySymbol("");

        // Only the first character of a separator is used; a null or empty separator keeps the US
        // default.
        if (currency != null && currency.getThousandsSeparator() != null
                && !currency.getThousandsSeparator().isEmpty()) {
            symbols.setGroupingSeparator(currency.getThousandsSeparator().charAt(0));
        }

        if (currency != null && currency.getDecimalSeparator() != null
                && !currency.getDecimalSeparator().isEmpty()) {
            // The monetary separator is set, not the plain decimal one, because a currency
            // instance formats with the monetary separator.
            symbols.setMonetaryDecimalSeparator(currency.getDecimalSeparator().charAt(0));
        }

        decimalFormat.setDecimalFormatSymbols(symbols);

        return decimalFormat;
    }

    /**
     * True for null or for one of the exact strings listed below; a comparison with no trimming,
     * so " 0" counts as not empty.
     */
    public static boolean isEmptyPrice(String price) {
        boolean empty = true;

        if (price != null) {
            empty = false;

            for (String regardOnEmptyPriceValue : getPriceValuesRegardedAsEmpty()) {
                if (price.equals(regardOnEmptyPriceValue)) {
                    empty = true;
                    break;
                }
            }
        }

        return empty;
    }

    private static String[] getPriceValuesRegardedAsEmpty() {
        return new String[]{
                "0",
                "0.01",
                "0.00",
                "0.0",
                "00",
                ""
        };
    }

}
