/*
 * Declares the view callbacks and user actions of the seller phone screen, tying the presenter's
 * code request and check results to what the screen shows.
 */
package com.zenbetra.android.update.leadmax;

import com.zenbetra.android.update.data.leadmax.SellerPhoneParams;

/**
 * The seller phone screen: the seller's numbers, and for a buyer who asked for a loan first the
 * one-time code check of the buyer's own mobile number.
 */
public interface SellerPhoneContract {

    /**
     * Implemented by the screen; the presenter calls these from its request callbacks.
     */
    interface SellerPhoneView {

        /**
         * A code request is running.
         */
        void showProgressDialog(boolean visible);

        /**
         * A code check is running.
         */
        void showVerifyDialog(boolean visible);

        /**
         * A code was sent.
         */
        void showOtpForm();

        /**
         * Takes the error code read from a refused response; it is called when a code request is
         * refused and when too many wrong codes end the check.
         */
        void trackOtpError(int error);

        /**
         * A code request was refused or failed.
         */
        void showOtpSendError();

        /**
         * The code typed was refused, with the server's error code.
         */
        void showOtpError(int error);

        /**
         * The code check could not be done; it may be tried again.
         */
        void showVerifyError();

        /**
         * The buyer's number is confirmed: the request goes on with the seller's numbers.
         */
        void onProceed();

        /**
         * Too many wrong codes were typed: the code is no longer accepted.
         */
        void onCancel();

        /**
         * The code typed was accepted.
         */
        void onVerified();
    }

    interface SellerPhoneActions {

        /**
         * For a request without a lead yet, records the phone lead of the listing.
         */
        void loadParams(SellerPhoneParams params);

        /**
         * Keeps the verified number for the next lead, then proceeds.
         */
        void confirmPhone(String mobileNumber, String name);

        /**
         * Asks the server to send a code to this number.
         */
        void requestOtp(String mobileNumber);

        /**
         * Checks the typed code against the number and the lead.
         */
        void verifyOtp(String mobileNumber, int code, String financeLeadId);
    }
}
