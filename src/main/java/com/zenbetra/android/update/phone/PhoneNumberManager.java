/*
 * Static helpers only. One gathers the user's numbers from the session's user and from the
 * lead-form numbers stored locally; the other hands a number to the device's SMS app.
 */
package com.zenbetra.android.update.phone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenbetra.android.data.db.entity.MobileNumber;
import com.zenbetra.android.data.db.entity.MobileNumberModel;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;

import util.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's own phone numbers, and the SMS that answers a lead with one of them.
 */
public final class PhoneNumberManager {

    /**
     * Private, so the class is never instantiated.
     */
    private PhoneNumberManager() {
    }

    /**
     * The numbers stored for the user: those of the signed-in account (primary, office, home),
     * then the mobile numbers kept from the lead forms on this device; each once, blanks left out.
     */
    public static List<String> getPhoneNumbers(Context context) {
        // LinkedHashSet drops repeats while keeping first-seen order, so account numbers come
        // before device ones. For example, a primary " 0812" and a stored "0812" give the single
        // entry "0812".
        Set<String> numbers = new LinkedHashSet<>();
        User user = SessionManager.getInstance().getUser();
        // When signed out, only the numbers kept on the device are returned.
        if (user != null) {
            add(numbers, user.getPrimaryPhoneNumber());
            add(numbers, user.getOfficePhoneNumber());
            add(numbers, user.getHomePhoneNumber());
        }
        for (MobileNumber mobileNumber : new MobileNumberModel(context).loadAll()) {
            add(numbers, mobileNumber.getMobileNumber());
        }
        return new ArrayList<>(numbers);
    }

    private static void add(Set<String> numbers, String number) {
        // The number is trimmed before both the blank check and the insert, so spacing differences
        // do not make duplicates.
        if (number != null && !number.trim().isEmpty()) {
            numbers.add(number.trim());
        }
    }

    /**
     * Opens the SMS app with a message to recipientNumber (the buyer of a lead) that gives
     * senderNumber, the number the user chose to be reached on.
     */
    public static void sendSms(Context context, String senderNumber, String recipientNumber) {
        // ACTION_SENDTO with the smsto scheme fills in the recipient, and the chosen number goes
        // in as the message body.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipientNumber));
        intent.putExtra("sms_body", senderNumber);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // On a device with no SMS app this only writes a log entry; the caller is not told.
            Logger.logError(e, "Can not send SMS on this device.");
        }
    }
}
