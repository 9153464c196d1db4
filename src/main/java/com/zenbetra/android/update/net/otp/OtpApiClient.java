/*
 * requestOtp and verifyOtp pass straight through to the venture service, scheduled so the call
 * runs on io and the result reaches the main thread. getErrorCode turns the first error text of a
 * refused response into a number to compare with the ERROR_ constants. saveMobileNumber stores the
 * contact details locally and makes no request.
 */
package com.zenbetra.android.update.net.otp;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.otp.OTPRequestResponse;
import com.zenbetra.android.data.api.model.otp.OTPVerificationResponse;
import com.zenbetra.android.data.db.entity.MobileNumberModel;
import com.zenbetra.android.util.IntParser;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The one-time code check of a buyer's mobile number: the server sends the code by SMS and keeps
 * it; the app sends back what the buyer typed. Used by the OTP screen and the seller phone screen
 * (OtpApiContract.OtpApiClient is this class). Results arrive on the main thread.
 */
public class OtpApiClient {

    /**
     * The code typed is not the one sent.
     */
    public static final int ERROR_WRONG_CODE = 1;
    /**
     * Too many wrong codes were typed; the code is refused until a new one is requested.
     */
    public static final int ERROR_MAX_ENTRY = 2;
    /**
     * Too many codes were requested for the number.
     */
    public static final int ERROR_MAX_REQUEST = 3;

    private final VentureService ventureService;

    public OtpApiClient(VentureService ventureService) {
        this.ventureService = ventureService;
    }

    public Observable<OTPRequestResponse> requestOtp(String mobileNumber) {
        return schedule(ventureService.requestOtp(mobileNumber));
    }

    public Observable<OTPVerificationResponse> verifyOtp(String mobileNumber, int code, String leadId) {
        // The code travels as an int, so any leading zeros the buyer typed are not sent.
        return schedule(ventureService.verifyOtp(mobileNumber, code, leadId));
    }

    /**
     * Keeps the verified contact details, so the next lead form starts with them.
     */
    public void saveMobileNumber(String mobileNumber, String userName, String userEmail) {
        // Reorders the arguments to name, email, mobile, the order
        // MobileNumberModel.saveMobileNumber takes.
        new MobileNumberModel(App.getAppContext()).saveMobileNumber(userName, userEmail, mobileNumber);
    }

    /**
     * The error code of a refused request: the server sends it as the text of its first error,
     * e.g. "2" for ERROR_MAX_ENTRY; 0 when there is none.
     */
    public static int getErrorCode(VentureResponse<?> response) {
        List<String> errors = response.messages == null ? null : response.messages.getErrors();
        // Null or empty errors give 0, and a first error that IntParser cannot read also gives the
        // default 0, so 0 means no known code.
        return errors == null || errors.isEmpty() ? 0 : IntParser.parseIntOrDefault(errors.get(0), 0);
    }

    /**
     * The same scheduling as BaseRequest.schedule, kept here because this class does not extend
     * BaseRequest.
     */
    private static <T> Observable<T> schedule(Observable<T> call) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
