/*
 * Drives the seller phone screen's OTP steps: each call opens a dialog, runs one request and
 * closes the dialog before it reports the outcome to the view. Refused responses are told apart by
 * the error code that OtpApiClient reads from them, while network failures get a generic error.
 */
package com.zenbetra.android.update.leadmax;

import com.zenbetra.android.update.data.leadmax.SellerPhoneParams;
import com.zenbetra.android.update.net.FinanceLeadContract;
import com.zenbetra.android.update.net.OtpApiContract;
import com.zenbetra.android.update.net.otp.OtpApiClient;

import timber.log.Timber;

/**
 * Requests and checks the one-time code of the buyer's number, and records the phone lead of a
 * request that has none yet (financeLeadApi is null otherwise). Too many wrong codes end the check
 * (onCancel); the right code confirms the number.
 */
public class SellerPhonePresenter implements SellerPhoneContract.SellerPhoneActions {

    private final SellerPhoneContract.SellerPhoneView view;
    private final OtpApiContract.OtpApiClient otpApiClient;
    private final FinanceLeadContract.FinanceLeadApi financeLeadApi;

    public SellerPhonePresenter(SellerPhoneContract.SellerPhoneView view,
                                OtpApiContract.OtpApiClient otpApiClient,
                                FinanceLeadContract.FinanceLeadApi financeLeadApi) {
        this.view = view;
        this.otpApiClient = otpApiClient;
        this.financeLeadApi = financeLeadApi;
    }

    @Override
    public void loadParams(SellerPhoneParams params) {
        // Runs only with a lead API and a vehicle. The outcome is logged and never reaches the
        // view.
        if (financeLeadApi != null && params != null && params.getVehicle() != null) {
            financeLeadApi.sendPhoneLead(params.getVehicle().getSku(), params.getName(), params.getMobileNumber(),
                    params.isApplyForLoan())
                    .subscribe(response -> {
                        if (!response.success) {
                            Timber.w("phone lead refused for %s", params.getVehicle().getSku());
                        }
                    }, error -> Timber.e(error, error.getMessage()));
        }
    }

    @Override
    public void confirmPhone(String mobileNumber, String name) {
        // The number is saved before the view proceeds; the save's result is not awaited.
        otpApiClient.saveMobileNumber(mobileNumber, name, null);
        view.onProceed();
    }

    @Override
    public void requestOtp(String mobileNumber) {
        view.showProgressDialog(true);
        otpApiClient.requestOtp(mobileNumber).subscribe(response -> {
            // The dialog is hidden first on every outcome, before any form or error appears.
            view.showProgressDialog(false);
            if (response.success) {
                view.showOtpForm();
            } else {
                // Only a refused request is tracked; a network failure shows the same error
                // without tracking.
                view.trackOtpError(OtpApiClient.getErrorCode(response));
                view.showOtpSendError();
            }
        }, error -> {
            view.showProgressDialog(false);
            view.showOtpSendError();
        });
    }

    @Override
    public void verifyOtp(String mobileNumber, int code, String financeLeadId) {
        view.showVerifyDialog(true);
        otpApiClient.verifyOtp(mobileNumber, code, financeLeadId).subscribe(response -> {
            view.showVerifyDialog(false);
            if (response.success) {
                view.onVerified();
            } else {
                int errorCode = OtpApiClient.getErrorCode(response);
                // Only the max-entry code is tracked and ends the check. Any other code is shown
                // so the buyer can type again.
                if (errorCode == OtpApiClient.ERROR_MAX_ENTRY) {
                    view.trackOtpError(errorCode);
                    view.onCancel();
                } else {
                    view.showOtpError(errorCode);
                }
            }
        }, error -> {
            view.showVerifyDialog(false);
            // A failed request leaves the form open, so the same code may be checked again.
            view.showVerifyError();
        });
    }
}
