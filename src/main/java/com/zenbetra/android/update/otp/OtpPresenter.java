/*
 * Each call subscribes once and answers only through the view. Nothing is kept between calls, so
 * repeated requests can run side by side.
 */
package com.zenbetra.android.update.otp;

import com.zenbetra.android.update.net.otp.OtpApiClient;

/**
 * Requests and checks the one-time code through OtpApiClient. A refused code shows the error,
 * unless too many wrong codes were typed, which ends the check (onVerifyFailure). The right code
 * verifies the lead and submits it.
 */
public class OtpPresenter implements OtpContract.Presenter {

    /**
     * The countdown of TimerService before a new code may be asked for.
     */
    static final int RESEND_WAIT_SECONDS = 60;

    private final OtpContract.OtpView view;
    private final OtpApiClient otpApiClient;

    public OtpPresenter(OtpContract.OtpView view, OtpApiClient otpApiClient) {
        this.view = view;
        this.otpApiClient = otpApiClient;
    }

    @Override
    public void requestOtp(String mobileNumber) {
        // The flag is cleared in both the response path and the error path, so the view is not
        // left busy after either answer.
        view.setProcessing(true);
        otpApiClient.requestOtp(mobileNumber).subscribe(response -> {
            view.setProcessing(false);
            if (response.success) {
                // The same 60-second wait is given after every successful request, resends
                // included.
                view.showRequestSubmitted(RESEND_WAIT_SECONDS);
            } else {
                view.showRequestFailed();
            }
        }, error -> {
            view.setProcessing(false);
            view.showRequestFailed();
        });
    }

    @Override
    public void verifyOtp(String mobileNumber, int code, String leadId) {
        view.setVerifying(true);
        otpApiClient.verifyOtp(mobileNumber, code, leadId).subscribe(response -> {
            view.setVerifying(false);
            // A verified code calls onVerifySuccess and then submitLead, in that order.
            if (response.success) {
                view.onVerifySuccess();
                view.submitLead();
            } else {
                int errorCode = OtpApiClient.getErrorCode(response);
                // Only ERROR_MAX_ENTRY ends the check. Every other code, whatever its value, goes
                // to showCodeError so the user can type again.
                if (errorCode == OtpApiClient.ERROR_MAX_ENTRY) {
                    view.onVerifyFailure();
                } else {
                    view.showCodeError(errorCode);
                }
            }
        }, error -> {
            // A failed call, unlike a refused code, offers a retry of the same check.
            view.setVerifying(false);
            view.showRequestFailedRetry();
        });
    }

    @Override
    public void submitLead(String mobileNumber, String userName, String userEmail) {
        // Returns at once with no view update, and whatever saveMobileNumber returns is not used.
        otpApiClient.saveMobileNumber(mobileNumber, userName, userEmail);
    }
}
