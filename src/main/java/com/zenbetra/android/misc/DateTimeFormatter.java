/*
 * Turns date strings and Date objects into user-facing text. formatDate reads a timestamp as UTC,
 * shifts it to the device zone and takes the first matching wording: today, yesterday, within the
 * last week, or a short month-day form. The remaining helpers format with a context's Android date
 * format or parse a fixed "yyyy-MM-dd HH:mm:ss" input.
 */
package com.zenbetra.android.misc;

import android.content.Context;
import android.text.format.DateFormat;

import com.zenbetra.android.util.StringUtils;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class DateTimeFormatter {

    /**
     * Uses Locale.US and the default time zone; unlike formatDate, it does not treat its input as
     * UTC.
     */
    private static final SimpleDateFormat START_TIME_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private DateTimeFormatter() {}

    /**
     * Returns null if parsing or formatting throws, since every exception is caught and logged.
     */
    public static String formatDate(final String date) {
        String formattedDate = null;
        try {
            final DateTime dateTime = new DateTime(date, DateTimeZone.UTC).withZone(DateTimeZone.getDefault());

            if (isToday(dateTime)) {
                formattedDate = StringUtils.concat("Today at ", formatToMeridiem(dateTime));

            } else if (isYesterday(dateTime)) {
                formattedDate = StringUtils.concat("Yesterday at ", formatToMeridiem(dateTime));

            } else if (isLastWeek(dateTime)) {
                formattedDate = StringUtils.concat("Last ", getNamedDayOfAWeek(dateTime), " at ", formatToMeridiem(dateTime));

            } else {
                formattedDate = showDatePart(dateTime);
            }

        } catch (Exception e) {
            Timber.e(e.toString(), e);
        }

        return formattedDate;
    }

    public static boolean isToday(final DateTime dateTime) {
        return LocalDate.now().compareTo(new LocalDate(dateTime)) == 0;
    }

    public static boolean isYesterday(final DateTime dateTime) {
        return LocalDate.now().minusDays(1).compareTo(new LocalDate(dateTime)) == 0;
    }

    public static boolean isLastWeek(final DateTime dateTime) {
        // Counts whole days only: 6 days 23 hours ago gives 6 and passes, while 8 days ago gives 8
        // and fails.
        return Days.daysBetween(dateTime, DateTime.now()).getDays() < 7;
    }

    public static String formatToMeridiem(final DateTime dateTime) {
        // "hh" is the 12-hour clock, so 15:05 prints as 03:05 PM in an English locale.
        return DateTimeFormat.forPattern("hh:mm a").print(dateTime);
    }

    public static String getNamedDayOfAWeek(final DateTime dateTime) {
        return DateTimeFormat.forPattern("EEEE").print(dateTime);
    }


    public static String showDatePart(final DateTime dateTime) {
        // Fixed to English month abbreviations, for example "Mar 07", whereas the other patterns
        // follow the default locale.
        return DateTimeFormat.forPattern("MMM dd").withLocale(Locale.ENGLISH).print(dateTime);
    }


    /**
     * Format date to a short one which will be shown to user for a particular locale's settings.
     *
     * @param customContext a context which may provide a custom locale.
     * @param customDate a date to format.
     * @return formatted date as string.
     */
    public static String formatListingStartDate(final Context customContext, final Date customDate) {
        final java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(customContext);

        return dateFormat.format(customDate);
    }

    public static String getNamedDate(final String date) {
        String formattedDate = null;

        try {
            Date startDateParsed = START_TIME_DATE_FORMAT.parse(date);
            // %tB is the full month name, %td the two-digit day and %tY the four-digit year, all
            // in the default locale. A ParseException leaves the result null.
            formattedDate = new Formatter().format("%1$tB %1$td, %1$tY", startDateParsed).toString();
        } catch (ParseException e) {
            Timber.e("Error parsing date: " + e.toString());
        }

        return formattedDate;
    }
}
