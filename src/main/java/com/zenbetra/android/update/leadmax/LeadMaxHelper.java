/*
 * Routes a buyer's contact request for a listing to one of two screens, both started for a result
 * and slid in from the right. Phone requests are first built into params from the signed-in user
 * or the last stored contact, together with the OTP preferences. When a loan and OTP both apply, a
 * phone lead is created on the server first, and the screen opens from its asynchronous callback.
 * Otherwise the screen opens at once. The public aliases all lead into the same two entry points.
 */
package com.zenbetra.android.update.leadmax;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.db.entity.MobileNumber;
import com.zenbetra.android.data.db.entity.MobileNumberModel;
import com.zenbetra.android.data.prefs.OtpPrefs;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.update.data.leadmax.SellerPhoneParams;
import com.zenbetra.android.update.messageseller.MessageSellerActivity;
import com.zenbetra.android.update.net.FinanceLeadContract;
import com.zenbetra.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Starts a buyer's contact with the seller of a listing. The call request (946) opens the seller
 * phone screen (result 750); every other request code (the message buttons: 700, and 895 on the
 * detail and compare pages) opens the message form (result 700).
 * <p>
 * The phone request takes the buyer's number from the signed-in profile or the contact details
 * kept from the last lead. A buyer who asks for a loan (the country's "financing checked on phone"
 * setting) with the one-time code enabled on phone leads first confirms that number: the phone
 * lead is created, then the screen checks the code and returns the confirmed params (1298), and the
 * caller's startLeadRequestWithParams opens the screen again with the seller's numbers. Other
 * buyers, and those the app has no number of, see the numbers at once.
 */
public final class LeadMaxHelper {

    private static final int REQUEST_SELLER_PHONE_CALL = 946;
    private static final int REQUEST_MESSAGE_SELLER = 700;
    private static final int REQUEST_SELLER_PHONE = 750;

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private LeadMaxHelper() {
    }

    /**
     * @return false when there is no vehicle to contact the seller of
     */
    public static boolean startLeadRequest(Activity activity, Vehicle vehicle, int requestCode,
                                           Tracker.PageActionSource source) {
        if (vehicle == null) {
            return false;
        }
        // Every code but the call request goes to the message form, whether or not the vehicle has
        // phone numbers.
        if (requestCode != REQUEST_SELLER_PHONE_CALL) {
            startMessageSeller(activity, vehicle, source);
            return true;
        }
        SellerPhoneParams params = newParams(activity, vehicle, source);
        // Both flags must hold. For example, with a loan but OTP off, the screen opens at once
        // with the seller's numbers.
        if (params.isApplyForLoan() && params.isOtpEnabled()) {
            return startPhoneLead(activity, params, source);
        }
        continueLeadRequest(activity, params, source);
        return true;
    }

    /**
     * Goes on with params a seller phone screen returned as confirmed (1298): shows the seller's
     * numbers.
     */
    public static boolean startLeadRequestWithParams(Activity activity, Vehicle vehicle, SellerPhoneParams params,
                                                     int requestCode, Tracker.PageActionSource source) {
        if (vehicle == null || params == null) {
            return false;
        }
        if (requestCode != REQUEST_SELLER_PHONE_CALL) {
            startMessageSeller(activity, vehicle, source);
            return true;
        }
        // Rebuilt with verified forced to true and the vehicle's callable numbers in place of the
        // empty list, keeping the confirmed mobile number, name and lead id. The vehicle comes
        // from the caller, not from params.
        continueLeadRequest(activity, new SellerPhoneParams(vehicle, params.getMobileNumber(), params.getName(),
                params.getFinanceLeadId(), params.isApplyForLoan(), true, params.isOtpEnabled(),
                params.isAnonymous(), source, Vehicle.getCallablePhoneNumbers(vehicle)), source);
        return true;
    }

    /**
     * Opens the seller phone screen with these params.
     */
    public static void continueLeadRequest(Activity activity, SellerPhoneParams params, Tracker.PageActionSource source) {
        Intent intent = new Intent(activity, SellerPhoneActivity.class);
        // The screen reads its params under this key, and its result comes back with
        // REQUEST_SELLER_PHONE.
        intent.putExtra("sellerPhoneParams", params);
        activity.startActivityForResult(intent, REQUEST_SELLER_PHONE);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same result as startLeadRequest, including false for a null vehicle.
     */
    public static boolean requestSellerPhone(Activity activity, Vehicle vehicle, int requestCode,
                                             Tracker.PageActionSource source) {
        return startLeadRequest(activity, vehicle, requestCode, source);
    }

    public static boolean requestSellerPhoneWithParams(Activity activity, Vehicle vehicle, SellerPhoneParams params,
                                                       int requestCode, Tracker.PageActionSource source) {
        return startLeadRequestWithParams(activity, vehicle, params, requestCode, source);
    }

    /**
     * Opens the screen with the params unchanged, without the null checks of the other entry
     * points.
     */
    public static void handleSellerPhoneParams(Activity activity, SellerPhoneParams params, Tracker.PageActionSource source) {
        continueLeadRequest(activity, params, source);
    }

    private static void startMessageSeller(Activity activity, Vehicle vehicle, Tracker.PageActionSource source) {
        Intent intent = new Intent(activity, MessageSellerActivity.class);
        // The message form receives the vehicle and the page it was opened from under these two
        // keys.
        intent.putExtra("vehicle", vehicle);
        intent.putExtra("opened_location", source);
        activity.startActivityForResult(intent, REQUEST_MESSAGE_SELLER);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Creates the phone lead the code check verifies, then opens the screen with its id. A failure
     * is shown as a toast.
     */
    private static boolean startPhoneLead(Activity activity, SellerPhoneParams params, Tracker.PageActionSource source) {
        VentureService ventureService = ApiManager.getInstance().getVentureService();
        // Without the service nothing opens and the caller gets false.
        if (ventureService == null) {
            return false;
        }
        Vehicle vehicle = params.getVehicle();
        // The loan flag is sent as true, because this path is reached only when applyForLoan
        // holds.
        new FinanceLeadContract.FinanceLeadApi(ventureService)
                .sendPhoneLead(vehicle.getSku(), params.getName(), params.getMobileNumber(), true)
                .subscribe(response -> {
                    // A result that arrives after the activity began finishing is dropped, so no
                    // screen opens on a closing page.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // All three must be present to get the lead id. The new params keep verified
                    // as false and the phone numbers as the empty list, so the screen starts with
                    // the code check.
                    if (response.success && response.metadata != null && response.metadata.getLead() != null) {
                        continueLeadRequest(activity, new SellerPhoneParams(vehicle, params.getMobileNumber(),
                                params.getName(), response.metadata.getLead().getId(), params.isApplyForLoan(),
                                params.isVerified(), params.isOtpEnabled(), params.isAnonymous(), source,
                                params.getPhoneNumbers()), source);
                    } else {
                        Toast.makeText(activity, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    Timber.e(error, error.getMessage());
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    }
                });
        // True means only that the request was sent; the screen opens later, or a toast shows
        // instead.
        return true;
    }

    /**
     * The signed-in profile's number wins over the last kept contact details, as in the message
     * form. The seller's numbers are left out while the buyer's number is still to be confirmed.
     */
    private static SellerPhoneParams newParams(Activity activity, Vehicle vehicle, Tracker.PageActionSource source) {
        String mobileNumber = null;
        String name = null;
        User user = SessionManager.getInstance().getUser();
        // A profile with an empty phone number counts as having none, and the stored contacts are
        // tried next.
        if (user != null && !StringUtils.isEmpty(user.getPrimaryPhoneNumber())) {
            mobileNumber = user.getPrimaryPhoneNumber();
            name = String.format("%s %s", user.getFirstName(), user.getLastName());
        } else {
            MobileNumber contact = new MobileNumberModel(activity).getMostRecentlyUpdated();
            if (contact != null) {
                mobileNumber = contact.getMobileNumber();
                name = contact.getUserName();
            }
        }
        // A buyer with no number from either source is anonymous and is never asked about a loan,
        // whatever the preference says.
        boolean anonymous = mobileNumber == null;
        boolean applyForLoan = !anonymous && OtpPrefs.getInstance().getFinancingCheckedOnPhonePref().get();
        boolean otpEnabled = OtpPrefs.getInstance().getOtpEnabledOnPhonePref().get();
        // For example, with a known number, financing checked and OTP on, the list starts empty;
        // with OTP off, it holds the vehicle's callable numbers.
        List<String> phoneNumbers = applyForLoan && otpEnabled
                ? new ArrayList<>() : Vehicle.getCallablePhoneNumbers(vehicle);
        // No lead id and not verified yet; only startPhoneLead fills in the id, and only
        // startLeadRequestWithParams sets verified.
        return new SellerPhoneParams(vehicle, mobileNumber, name, null, applyForLoan, false, otpEnabled, anonymous,
                source, phoneNumbers);
    }
}
