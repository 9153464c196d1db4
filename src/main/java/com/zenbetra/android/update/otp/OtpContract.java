/*
 * Splits the one-time code flow between a view that only shows states and a presenter that makes
 * the calls. The presenter drives the view through the flags and outcome methods below.
 */
package com.zenbetra.android.update.otp;

/**
 * The one-time code screen: a code is requested for the buyer's mobile number when the screen
 * opens and on each resend; a complete code is verified against the lead it confirms.
 */
public interface OtpContract {

    /**
     * Each running request is wrapped by setProcessing or setVerifying, first true and then false,
     * before its outcome method is called.
     */
    interface OtpView {

        /**
         * A code request is running.
         */
        void setProcessing(boolean processing);

        /**
         * A code check is running.
         */
        void setVerifying(boolean verifying);

        /**
         * A code was sent; a new one may be asked for after secondsWait.
         */
        void showRequestSubmitted(int secondsWait);

        /**
         * The code request was refused or could not be sent.
         */
        void showRequestFailed();

        /**
         * The code typed was refused, with the server's error code.
         */
        void showCodeError(int codeError);

        /**
         * The code check could not be done; it may be tried again.
         */
        void showRequestFailedRetry();

        /**
         * Followed at once by submitLead on the same view.
         */
        void onVerifySuccess();

        /**
         * Too many wrong codes were typed: the code is no longer accepted.
         */
        void onVerifyFailure();

        /**
         * The number is verified: the lead goes on with the contact details.
         */
        void submitLead();
    }

    interface Presenter {

        void requestOtp(String mobileNumber);

        /**
         * The code is passed as an int, so leading zeros typed by the user are not carried.
         */
        void verifyOtp(String mobileNumber, int code, String leadId);

        /**
         * Keeps the verified contact details for the next lead form.
         */
        void submitLead(String mobileNumber, String userName, String userEmail);
    }
}
