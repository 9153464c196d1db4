package com.zenbetra.android.misc;

import android.text.TextUtils;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import com.zenbetra.android.App;
import com.zenbetra.android.data.country.CountryManager;

import timber.log.Timber;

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
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(App.getContext().getApplicationContext());
        final Locale locale = CountryManager.getLocale();
        final String formatted;
        try {
            final Phonenumber.PhoneNumber phoneNumber
                    = phoneNumberUtil.parse(phone, locale.getCountry());
            formatted = phoneNumberUtil.format(
                    phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replaceAll(" ", "");
        } catch (NumberParseException e) {
            Timber.e(e, e.getMessage());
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
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(App.getContext().getApplicationContext());
        final Locale locale = CountryManager.getLocale();
        try {
            Phonenumber.PhoneNumber parsedNumber = phoneNumberUtil.parse(phone, locale.getCountry());
            if (phoneNumberUtil.isValidNumber(parsedNumber)) {
                // After the validity check, PH numbers must be exactly 13 characters and LK 12,
                // counted with the plus sign and no spaces; ID and other countries need no length
                // check.
                String formattedNumber = phoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replaceAll(" ", "");
                if (locale.getCountry().equalsIgnoreCase("PH")) {
                    return formattedNumber.length() == 13;
                } else if (!locale.getCountry().equalsIgnoreCase("ID")) {
                    if (locale.getCountry().equalsIgnoreCase("LK")) {
                        return formattedNumber.length() == 12;
                    }
                }

                return true;
            }
        } catch (NumberParseException e) {
            // A parse failure counts as invalid rather than being logged.
            return false;
        }
        return false;
    }

}
