package com.zenbetra.android.misc;

import android.content.Context;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Currency;

/**
 * Helper class that formats prices for display, or shows a contact hint for empty prices.
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    /**
     * Format price using currency.
     *
     * @param context a context needed to get locale resources.
     * @param price a price as double.
     * @param currency a currency to use.
     * @return formatted price.
     */
    public static String formatPrice(Context context, Double price, Currency currency) {
        // String.valueOf turns a null price into "null", which is not in the empty list and goes
        // to the currency formatter unchanged.
        return formatPrice(context, String.valueOf(price), currency, true);
    }

    /**
     * Format price using currency.
     *
     * @param context a context which we need to get locale resources for.
     * @param price a price in plain text.
     * @param currency a currency to use.
     * @param showContactIfEmpty true to show a message that price is empty and we should contact
     *                           the seller, otherwise the price is formatted as given.
     * @return formatted price.
     */
    public static String formatPrice(Context context, String price, Currency currency,
                                     boolean showContactIfEmpty) {
        final String contactSellerForPrice = context.getString(R.string.STRING_CONTACT_SELLER_FOR_PRICE);
        final String priceToUse;

        // An empty price shows the contact-seller text only when the flag is set; otherwise it is
        // formatted as given.
        if (isEmptyPrice(price) && showContactIfEmpty) {
            priceToUse = contactSellerForPrice;
        } else {
            priceToUse = CurrencyFormatter.formatCurrency(currency, price);
        }

        return priceToUse;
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

    /**
     * Null counts as empty, as do the exact strings listed above, including "0.01".
     */
    private static boolean isEmptyPrice(String price) {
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

}
