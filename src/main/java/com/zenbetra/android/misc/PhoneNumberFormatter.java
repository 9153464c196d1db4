package com.zenbetra.android.misc;

import android.text.TextUtils;

import c.b.a.a.h;
import c.b.a.a.i;
import c.b.a.a.k;

import com.zenbetra.android.App;
import com.zenbetra.android.data.country.CountryManager;

import e.a.a_2;

import java.util.Locale;

/**
 * Provides a list of methods to handle phone numbers, such as formatting.
 */
public final class PhoneNumberFormatter {

    private PhoneNumberFormatter() {
    }

    /**
     * Formats a phone number for an international format without
     * a leading plus symbol.
     */
    public static String formatToInternational(String phone) {
        String formatted = null;
        if (!TextUtils.isEmpty(phone)) {
            formatted = formatToInternationalWithPlus(phone);
            if (formatted != null) {
                // Strips every plus sign, not only the leading one.
                formatted = formatted.replaceAll("\\+", "");
            }
        }
        return formatted;
    }

    /**
     * Formats a phone number for an international format.
     */
    public static String formatToInternationalWithPlus(String phone) {
        final i phoneNumberUtil = i.a(App.getContext().getApplicationContext());
        final Locale locale = CountryManager.getLocale();
        final String formatted;
        try {
            final k.a_2 phoneNumber
                    = phoneNumberUtil.a(phone, locale.getCountry());
            formatted = phoneNumberUtil.a(
                    phoneNumber, i.a_2.INTERNATIONAL).replaceAll(" ", "");
        } catch (h e) {
            a_2.c(e, e.getMessage());
            return null;
        }

        return formatted;
    }

    /**
     * Check whether the given phone number is valid.
     *
     * @param phone a phone to validate.
     * @return true if the given phone number is valid, otherwise false.
     */
    public static boolean isPhoneNumberValid(String phone) {
        final i phoneNumberUtil = i.a(App.getContext().getApplicationContext());
        final Locale locale = CountryManager.getLocale();
        try {
            k.a_2 parsedNumber = phoneNumberUtil.a(phone, locale.getCountry());
            if (phoneNumberUtil.b(parsedNumber)) {
                // After the validity check, PH numbers must be exactly 13 characters and LK 12,
                // counted with the plus sign and no spaces; ID and other countries need no length
                // check.
                String formattedNumber = phoneNumberUtil.a(parsedNumber, i.a_2.INTERNATIONAL).replaceAll(" ", "");
                if (locale.getCountry().equalsIgnoreCase("PH")) {
                    return formattedNumber.length() == 13;
                } else if (!locale.getCountry().equalsIgnoreCase("ID")) {
                    if (locale.getCountry().equalsIgnoreCase("LK")) {
                        return formattedNumber.length() == 12;
                    }
                }

                return true;
            }
        } catch (h e) {
            // A parse failure counts as invalid rather than being logged.
            return false;
        }
        return false;
    }

}
