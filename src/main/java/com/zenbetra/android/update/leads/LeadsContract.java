/*
 * Declares the contract between the two leads screens and their presenters: what a presenter tells
 * a screen, and what a screen asks of its presenter. Every view method has an empty default, so a
 * screen overrides only the calls its own presenter makes, and a call no screen overrides is
 * dropped silently. LeadsPresenterImpl uses the all-leads calls and the LeadsPresenter class uses
 * the one-listing calls. That class shares the name of the nested presenter interface but does not
 * implement it.
 */
package com.zenbetra.android.update.leads;

import com.zenbetra.android.data.api.model.leads.LeadFilter;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.leads.LeadsPerListingDTO;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;

import java.util.List;

/**
 * The leads screens. LeadsFragment (all leads, filtered) and LeadsPerListingDetailFragment (the
 * leads of one listing) both implement LeadsView, each with its own part of it, so every view
 * method does nothing unless the screen overrides it.
 */
public interface LeadsContract {

    interface LeadsView {

        // All leads (LeadsFragment, driven by LeadsPresenterImpl)

        default void showRefreshing(boolean isVisible) {
        }

        /**
         * Receives the leads sorted newest first and filtered to the chosen filter. In the
         * per-listing filter it also receives every lead, just before showListings.
         */
        default void showLeads(List<LeadsDTO> leads) {
        }

        default void showEmptyLeads() {
        }

        /**
         * The retry repeats the load, with the spinner only if the failed load showed it.
         */
        default void showRequestFailedWithRetry(boolean showRefresher) {
        }

        default void showLoggedOut() {
        }

        /**
         * The filters arrive with their counts already set. The index is -1 when the selected
         * filter is not in the list.
         */
        default void showFilters(List<LeadFilter> filters, int selectedFilterIndex) {
        }

        /**
         * Disabled while a load runs. It stays disabled after a failed load that had no earlier
         * success, because choosing a filter needs loaded leads.
         */
        default void setFilterEnabled(boolean enabled) {
        }

        default void showListings(List<LeadsPerListingDTO> listings) {
        }

        /**
         * Marking the lead opened failed; the retry opens it again.
         */
        default void showLeadRetry(LeadsDTO lead) {
        }

        /**
         * The lead is marked opened; the screen shows it.
         */
        default void onLeadOpened(LeadsDTO lead) {
        }

        /**
         * The lead is marked opened; the screen stays where it is.
         */
        default void markLeadOpened(LeadsDTO lead) {
        }

        // The leads of one listing (LeadsPerListingDetailFragment, driven by LeadsPresenter)

        default void showListing(InventoryVehicleBase listing) {
        }

        default void updateUnopenedBadge(List<LeadsDTO> leads) {
        }

        default void showRetrySnackbar(LeadsDTO lead) {
        }

        default void onLeadMarkedOpened(LeadsDTO lead) {
        }

        default void onLeadOpenedAndNotify(LeadsDTO lead) {
        }

        /**
         * Sent when the user is not logged in, when a refused session could not be renewed, or
         * when the load was refused again after renewal.
         */
        default void showSessionExpired() {
        }

        /**
         * Turned on when a load starts and off when the latest load answers.
         */
        default void setLoading(boolean loading) {
        }
    }

    interface LeadsPresenter {

        /**
         * Loads the leads again from the server.
         */
        void refresh(boolean showRefresher);

        /**
         * Marks the lead opened on the server. An e-mail lead is then shown (onLeadOpened); a
         * phone lead only changes its state (markLeadOpened).
         */
        void openLead(LeadsDTO lead);

        void selectFilter(LeadFilter filter);

        /**
         * Counts the leads of each filter again, e.g. after a lead was opened.
         */
        void updateBadges();

        /**
         * Drops the answer of any pending load and cancels the pending open request.
         */
        void pause();
    }
}
