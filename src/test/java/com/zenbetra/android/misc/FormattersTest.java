/*
 * Checks the display helpers against fixed inputs: prices formatted from a Currency built around a
 * CurrencyConfig, phone-number validation, Gson adapters that turn the server's sign-in and
 * loan-reply message shapes into fields, and a time today shown in the default zone. Each test
 * builds its own inputs, so the tests share no state. The exception is the time-zone test, which
 * changes the JVM and Joda defaults and puts them back in finally.
 */
package com.zenbetra.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenbetra.android.data.api.model.applyloan.ApplyLoanBaseResponse;
import com.zenbetra.android.data.api.model.applyloan.ErrorKeys;
import com.zenbetra.android.data.api.model.signin.SignInMessages;
import com.zenbetra.android.data.api.model.bobsettings.CurrencyConfig;
import com.zenbetra.android.data.db.entity.Currency;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Prices, phone numbers and the server's message shapes as the screens show them. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    /**
     * Only the symbol, format, separators and decimal places vary between tests; every currency
     * built here gets the same other constructor arguments.
     */
    private static Currency currency(String symbol, String format, String decimals, String thousands, String places) {
        return new Currency(new CurrencyConfig(symbol, "XXX", format, "{iso} {price}", decimals, thousands, places, "x"));
    }

    @Test
    public void pricesFollowTheCurrencyFormatAndSeparators() {
        // With zero places and "," for thousands, 1500000 becomes "1,500,000", and the "{symbol}
        // {price}" format puts "Rp " in front.
        assertEquals("Rp 1,500,000", CurrencyFormatter.formatCurrency(currency("Rp", "{symbol} {price}", ".", ",", "0"), "1500000"));
        // With two places, 1250.5 is padded to "1,250.50", and the "{price} {symbol}" format moves
        // the symbol after the number.
        assertEquals("1,250.50 EUR", CurrencyFormatter.formatCurrency(currency("EUR", "{price} {symbol}", ".", ",", "2"), "1250.5"));
    }

    @Test
    public void unreadablePriceIsShownAsGiven() {
        // Text that doesn't parse as a number comes back unchanged instead of raising an error.
        assertEquals("call us", CurrencyFormatter.formatCurrency(currency("Rp", "{symbol} {price}", ".", ",", "0"), "call us"));
    }

    @Test
    public void phoneNumbersAreCheckedWithTheBundledMetadata() {
        // A full international number with a leading + passes; two bare digits don't.
        assertTrue(PhoneNumberFormatter.isPhoneNumberValid("+639171234567"));
        assertFalse(PhoneNumberFormatter.isPhoneNumberValid("12"));
    }

    @Test
    public void signInMessagesReadTheValidateObjectAndErrorList() {
        // The validate field arrives as an object of string arrays yet ends up as one string, so
        // the registered adapter does that flattening; error stays a list.
        Gson gson = new GsonBuilder().registerTypeAdapter(SignInMessages.class, new SignInMessages.GsonAdatper()).create();
        SignInMessages messages = gson.fromJson(
                "{\"validate\":{\"password\":[\"Wrong password\"]},\"error\":[\"CUSTOMER_NOT_LOGGED_IN\"]}",
                SignInMessages.class);
        assertEquals("Wrong password", messages.validate);
        assertEquals("CUSTOMER_NOT_LOGGED_IN", messages.error.get(0));
    }

    @Test
    public void loanReplyWithAnEmptyMessageListKeepsItsOtherFields() {
        // Only ErrorKeys gets a custom adapter; the rest of ApplyLoanBaseResponse is bound by
        // Gson's default reflection.
        Gson gson = new GsonBuilder().registerTypeAdapter(ErrorKeys.class, new ErrorKeys.GsonAdapter()).create();
        ApplyLoanBaseResponse reply = gson.fromJson("{\"data\":{\"success\":false,\"notification\":\"Check the form\","
                + "\"keys\":{\"email\":[],\"phone\":[\"Enter a valid phone number\"]}}}", ApplyLoanBaseResponse.class);
        assertFalse(reply.data.success);
        assertEquals("Check the form", reply.data.notification);
        // The empty "email" list yields no pair, so only "phone" survives, as a (key, message)
        // pair.
        assertEquals(1, reply.data.keys.validateMessages.size());
        assertEquals("phone", reply.data.keys.validateMessages.get(0).first);
        assertEquals("Enter a valid phone number", reply.data.keys.validateMessages.get(0).second);
    }

    @Test
    public void todaysTimeIsShownInTheUsersZone() {
        // The test changes both the java.util and the Joda defaults, so both are saved here and
        // restored in finally; otherwise later tests in the same JVM would run in Manila time.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Manila"));
            DateTimeZone.setDefault(DateTimeZone.forID("Asia/Manila"));
            // 04:00 UTC is noon in Manila (UTC+8), on the same day.
            assertEquals("Today at 12:00 PM", DateTimeFormatter.formatDate(LocalDate.now() + "T04:00:00"));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
