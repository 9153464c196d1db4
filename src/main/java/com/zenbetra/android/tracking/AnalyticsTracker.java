/*
 * Stand-in for the app's analytics tracker: it only fed outside services (Braze user and event
 * tracking, e-commerce style product and lead analytics), which are not rebuilt here. The track
 * methods record nothing; the getters give the values the callers build on.
 */
package com.zenbetra.android.tracking;

import android.content.Context;
import android.net.Uri;

import com.zenbetra.android.data.api.model.list.creation.ListingDTO;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;

/**
 * Lazily created singleton; getInstance is synchronized, so two threads calling it first still get
 * one instance. The venture getters are static and read the country selection on every call, so
 * their results follow a change of country.
 */
public final class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private AnalyticsTracker() {
    }

    /**
     * The name of the selected venture (country site); "" when none is selected.
     */
    public static String getVentureName() {
        Country country = CountryManager.getSelectedCountry();
        // A selected country with a null name also gives "", so callers never receive null.
        return country != null && country.getName() != null ? country.getName() : "";
    }

    /**
     * The host (and port, if any) of the selected venture's site, e.g. "www.example.com"; "" when
     * none is selected.
     */
    public static String getBaseDomain() {
        Country country = CountryManager.getSelectedCountry();
        String url = country != null ? country.getUrl() : null;
        // Uri.getAuthority keeps a port after the host. A URL without a scheme and "//" parses
        // with no authority, so it also yields "".
        String authority = url != null ? Uri.parse(url).getAuthority() : null;
        return authority != null ? authority : "";
    }

    /**
     * The id the user is known by in the analytics services: the email itself.
     */
    public String getIdentifier(String email) {
        // Returns the email unchanged, so a null email gives a null identifier.
        return email;
    }

    /**
     * The track methods have empty bodies, so they read none of their arguments and accept nulls
     * for any of them.
     */
    public void trackProductView(Context context, Vehicle vehicle) {
    }

    public void trackListingCreated(Context context, ListingDTO listing) {
    }

    public void trackLead(Context context, String event, String leadType, String name, String email, String mobile) {
    }

    public void trackLeadView(Context context, String firstName, String lastName, String mobile) {
    }

    public void trackPhoneLead(Context context, String event, Vehicle vehicle, boolean applyForLoan) {
    }

    public void trackEvent(Context context, String event, String phoneNumber, String name, String email, String leadId) {
    }

    public void trackVehicleEvent(Context context, String event, Vehicle vehicle, boolean applyForLoan) {
    }
}
