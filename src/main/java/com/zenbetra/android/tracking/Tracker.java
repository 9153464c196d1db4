/*
 * Stand-in for the app's tracking facade: it only fed outside analytics services (Google Analytics
 * screens and events, Adjust, Braze), which are not rebuilt here. Every method records nothing.
 */
package com.zenbetra.android.tracking;

import android.content.Context;

import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.savedsearches.SavedSearch;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;

import java.util.List;

/**
 * Static-only holder: the private constructor prevents instances, and the nested enums name the
 * sources, screens and tabs that callers pass to the track methods. Because every body is empty,
 * callers may pass null for any argument and call from any thread.
 */
public final class Tracker {

    /**
     * Where a lead (email, phone or financing) was started from.
     */
    public enum EmailEvent {
        /**
         * Three email sources and three phone sources, one each for catalogue, compare and
         * details, followed by the financing source. The constants go unchanged to trackFinancing,
         * the email, OTP and lead methods; name() gives each identifier exactly as written.
         */
        EmailCatalogue,
        EmailCompare,
        EmailDetails,
        PhoneCatalogue,
        PhoneCompare,
        PhoneDetails,
        getFinancingPDV
    }

    /**
     * The screen an action on a listing was taken from.
     */
    public enum PageActionSource {
        /**
         * Matches the catalogue, compare and details triple of EmailEvent; it is taken by
         * trackEmailSent, trackEmailError, trackPageView and trackPhoneDial.
         */
        CATALOG,
        COMPARE_VEHICLES,
        VEHICLE_DETAILS
    }

    /**
     * The OTP screens.
     */
    public enum TrackingScreen {
        /**
         * Passed together with the mobile number to trackScreen, trackOtpAction, trackOtpResend,
         * trackChangeNumber and trackRequestNewOtp.
         */
        OTPScreen,
        ErrorScreen
    }

    /**
     * The spotlight tabs of the home page.
     */
    public enum InputError {
        /**
         * Only trackSpotlightTab takes this type.
         */
        Featured,
        NewCars,
        MechanicCertified,
        EcoFriendly
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private Tracker() {
    }

    /**
     * startSession and endSession take no arguments and have empty bodies, so neither their order
     * nor the number of calls changes anything.
     */
    public static void startSession() {
    }

    public static void endSession() {
    }

    public static void trackScreen(String screenName) {
    }

    /**
     * Overload for the OTP screens: the screen comes as a TrackingScreen constant together with
     * the mobile number, instead of as a free screen name.
     */
    public static void trackScreen(TrackingScreen screen, String mobile) {
    }

    public static void trackScreenName(String screenName) {
    }

    public static void trackScreenView(String screenName) {
    }

    public static void trackVehicleView(Context context, Vehicle vehicle) {
    }

    /**
     * Adds the fromCompare flag to the two-argument overload; both take the Context first and the
     * Vehicle second.
     */
    public static void trackVehicleView(Context context, Vehicle vehicle, boolean fromCompare) {
    }

    public static void trackFinancingClick(Vehicle vehicle) {
    }

    /**
     * Takes the same sku, int result and EmailEvent triple as trackEmailEvent(String, int,
     * EmailEvent), in the same order.
     */
    public static void trackFinancing(String sku, int result, EmailEvent event) {
    }

    public static void trackShare(Context context, Vehicle vehicle) {
    }

    public static void trackPark(Context context, Vehicle vehicle) {
    }

    public static void trackUnpark(Context context, Vehicle vehicle) {
    }

    public static void trackVehicleRemoved(Context context, Vehicle vehicle) {
    }

    public static void trackComparedVehicles(Context context, List<Vehicle> vehicles) {
    }

    public static void trackSearchScreen(Context context) {
    }

    public static void trackSearchReset() {
    }

    /**
     * trackSearch takes the Context first and the result count last, while trackSearchCount takes
     * the count first and no Context, so the arguments cannot be passed in the same order to both.
     */
    public static void trackSearch(Context context, VehicleType vehicleType, SearchQuery searchQuery, int numResults) {
    }

    public static void trackSearchCount(int numResults, VehicleType vehicleType, SearchQuery searchQuery) {
    }

    public static void trackSearchDeleted() {
    }

    public static void trackSavedSearchCount(int count) {
    }

    public static void trackSavedSearch(Context context, SavedSearch savedSearch) {
    }

    public static void trackParkedVehicles(Context context, List<Vehicle> vehicles) {
    }

    public static void trackReportSubmission(Context context, String sku, int reason) {
    }

    public static void trackLogin(Context context, boolean facebook, boolean google, String createdAt, String source) {
    }

    public static void trackLogout(Context context) {
    }

    public static void trackRegistration(Context context, String source) {
    }

    public static void trackVehicleType(Context context, VehicleType vehicleType) {
    }

    public static void trackListingCreated(String sku, long responseTime) {
    }

    public static void trackListingCreationFailed(long responseTime) {
    }

    public static void trackListingEdited(Context context, VehicleType vehicleType, String sku, String originalPrice) {
    }

    public static void trackListingReview() {
    }

    public static void trackAddPhotoClicked() {
    }

    public static void trackAddPhotoContinueClicked() {
    }

    /**
     * The record* and trackPhotosUpload* pairs, like the publish pair, all take the sku followed
     * by a long elapsed time.
     */
    public static void recordUploadSuccess(String sku, long elapsed) {
    }

    public static void recordUploadFailure(String sku, long elapsed) {
    }

    public static void trackPhotosUploadSuccess(String sku, long elapsed) {
    }

    public static void trackPhotosUploadFailure(String sku, long elapsed) {
    }

    public static void trackPublishSuccess(String sku, long elapsed) {
    }

    public static void trackPublishFailure(String sku, long elapsed) {
    }

    public static void trackEmailSent(Context context, String name, String email, Vehicle vehicle, PageActionSource source) {
    }

    public static void trackEmailError(Vehicle vehicle, PageActionSource source) {
    }

    public static void trackEmailEvent(String sku, int result, EmailEvent event) {
    }

    /**
     * Overload keyed by the lead source and the mobile number only, unlike the sku, result and
     * event form above.
     */
    public static void trackEmailEvent(EmailEvent event, String mobile) {
    }

    public static void trackPageView(String sku, PageActionSource source) {
    }

    public static void trackPhoneDial(Context context, String number, Vehicle vehicle, PageActionSource source) {
    }

    public static void trackOtpAction(TrackingScreen screen, String mobile) {
    }

    /**
     * secondsWait is the int wait sent with the request; in the two methods below, error is an int
     * code that follows the event and the mobile number.
     */
    public static void trackOtpRequested(EmailEvent event, String mobile, int secondsWait) {
    }

    public static void trackOtpError(EmailEvent event, String mobile, int error) {
    }

    public static void trackOtpFailure(EmailEvent event, String mobile, int error) {
    }

    public static void trackOtpAutoFilled(EmailEvent event, String mobile) {
    }

    public static void trackOtpVerified(EmailEvent event, String mobile) {
    }

    public static void trackOtpResend(TrackingScreen screen, String mobile) {
    }

    public static void trackChangeNumber(TrackingScreen screen, String mobile) {
    }

    public static void trackRequestNewOtp(TrackingScreen screen, String mobile) {
    }

    public static void trackLeadSubmitted(EmailEvent event, String mobile, int count) {
    }

    public static void trackSpotlightTab(InputError tab) {
    }

    public static void trackHighlight(String title) {
    }
}
