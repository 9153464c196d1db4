/*
 * The constructor builds one message from the PDUs of an SMS broadcast, and getPin scans the
 * joined text for a code. The body is fixed once the object exists, and getPin rescans it on every
 * call, so repeated calls give equal results.
 */
package com.zenbetra.android.data;

import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * The SMS of an "android.provider.Telephony.SMS_RECEIVED" broadcast, read from the intent's
 * extras ("pdus" and "format"): who sent it and the one-time code in its text. A message split in
 * several parts is joined in order; the sender is that of the first part.
 */
public class OtpSmsMessage {

    /**
     * The one-time code has four digits, one for each code box of the OTP forms.
     */
    private static final int PIN_LENGTH = 4;

    private String sender;
    private final StringBuilder body = new StringBuilder();

    public OtpSmsMessage(Bundle extras) {
        // Each entry is the raw bytes of one message part, in the order they arrived; format tells
        // createFromPdu how to decode them.
        Object[] pdus = (Object[]) extras.get("pdus");
        String format = extras.getString("format");
        if (pdus != null) {
            for (Object pdu : pdus) {
                // A part that decodes to null is skipped, and its text is then missing from the
                // body.
                SmsMessage part = SmsMessage.createFromPdu((byte[]) pdu, format);
                if (part == null) {
                    continue;
                }
                // Only the first decoded part sets the sender; later parts cannot replace it.
                if (sender == null) {
                    sender = part.getOriginatingAddress();
                }
                if (part.getMessageBody() != null) {
                    body.append(part.getMessageBody());
                }
            }
        }
    }

    public String getSender() {
        return sender;
    }

    /**
     * The digits of the first run of exactly four digits in the text, e.g. "Your code is 0427"
     * gives {0, 4, 2, 7}; null when the text holds no such run.
     */
    public int[] getPin() {
        int runStart = -1;
        // The loop runs one step past the end, where digit is false, so a run that ends the text
        // is still closed and checked, e.g. "Code 0427".
        for (int i = 0; i <= body.length(); i++) {
            boolean digit = i < body.length() && Character.isDigit(body.charAt(i));
            if (digit && runStart < 0) {
                runStart = i;
            } else if (!digit && runStart >= 0) {
                // Runs of any other length are dropped and the scan goes on, so in "Ref 12345,
                // code 0427" the five-digit run is skipped and 0427 is returned.
                if (i - runStart == PIN_LENGTH) {
                    int[] pin = new int[PIN_LENGTH];
                    for (int j = 0; j < PIN_LENGTH; j++) {
                        pin[j] = Character.digit(body.charAt(runStart + j), 10);
                    }
                    return pin;
                }
                runStart = -1;
            }
        }
        return null;
    }
}
