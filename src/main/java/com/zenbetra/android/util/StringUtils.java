/*
 * Static string helpers with no shared state. Several are thin aliases, such as join for concat
 * and joinOtpDigits for four parts. sanitize, which maps null to "" and trims, is the common first
 * step of formatValue, parseFlag, firstName and lastName. formatDate and getString read the app
 * context through App.getContext.
 */
package com.zenbetra.android.util;

import android.net.Uri;
import android.text.format.DateFormat;

import com.zenbetra.android.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * String helpers shared by the screens and the models.
 */
public final class StringUtils {

    /** Format of the dates the server sends, e.g. "2018-05-31 14:02:11". */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * True when the value is a non-empty run of digits.
     */
    public static boolean isNumeric(String value) {
        if (isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            // Character.isDigit also accepts digits of other scripts, while a sign or decimal
            // point fails, so "-5" is false.
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null becomes "", anything else is trimmed.
     */
    public static String sanitize(String value) {
        return value == null ? "" : value.trim();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Joins the parts without separator; a null part adds nothing.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static String join(String... parts) {
        return concat(parts);
    }

    /**
     * The four OTP input boxes read as one code.
     */
    public static String joinOtpDigits(String digit1, String digit2, String digit3, String digit4) {
        // Missing digits just shorten the code: "1", null, "3", "4" gives "134".
        return concat(digit1, digit2, digit3, digit4);
    }

    /**
     * The first {@code length} characters of the value.
     */
    public static String truncate(String value, int length) {
        // "abcdef" with length 3 gives "abc"; a value no longer than length comes back as it is.
        return value.length() <= length ? value : value.substring(0, length);
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss") in the device's short date format; "" when the date is
     * missing or cannot be read.
     */
    public static String formatDate(String serverDate) {
        if (isEmpty(serverDate)) {
            return "";
        }
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe.
            // Locale.US makes parsing independent of the device locale.
            Date date = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(serverDate);
            // The output follows the device's short date setting, read from the application
            // context.
            return DateFormat.getDateFormat(App.getContext()).format(date);
        } catch (ParseException ex) {
            return "";
        }
    }

    /**
     * A value shown on the review screen: "-" when nothing was entered.
     */
    public static String formatValue(String value) {
        // Only the test uses the trimmed value: " ab " comes back untrimmed, while "  " and null
        // give "-".
        return isEmpty(sanitize(value)) ? "-" : value;
    }

    /**
     * Reads a flag sent as a string ("1", "true"): true only for those two.
     */
    public static boolean parseFlag(String value) {
        String flag = sanitize(value);
        // " TRUE " and "1" give true; "yes", "0", null and "" give false.
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    /**
     * The query parameters of a url, name to (first) value.
     */
    public static HashMap<String, String> getQueryParameters(String url) {
        HashMap<String, String> parameters = new HashMap<>();
        // Parameter names come back decoded, and a name repeated in the query keeps its first
        // value. A non-hierarchical uri such as "mailto:x" makes getQueryParameterNames throw
        // UnsupportedOperationException.
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    /**
     * The first word of a full name; "" for no name.
     */
    public static String firstName(String fullName) {
        String name = sanitize(fullName);
        // "Ana Maria Lopez" gives "Ana"; a single word is returned whole.
        int space = name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }

    /**
     * Everything after the first word of a full name; "" when there is only one word.
     */
    public static String lastName(String fullName) {
        String name = sanitize(fullName);
        int space = name.indexOf(' ');
        // "Ana Maria Lopez" gives "Maria Lopez"; the trim drops extra spaces after the first one.
        return space < 0 ? "" : name.substring(space + 1).trim();
    }

    /**
     * A string resource of the app.
     */
    public static String getString(int resId) {
        // Resolved through the application context, so the text follows that context's
        // configuration.
        return App.getContext().getString(resId);
    }
}
