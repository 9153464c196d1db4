/*
 * Pairs the view and presenter of one e-mail lead's detail page: loading the lead, with its error
 * states, and the intents that answer the sender.
 */
package com.zenbetra.android.update.leads;

import android.content.Intent;

import com.zenbetra.android.data.api.model.leads.EmailLeadDetails;

/**
 * One e-mail lead: the buyer's message about one of the seller's listings, answered by e-mail or
 * by phone.
 */
public interface EmailLeadContract {

    interface DetailsView {

        void showLeadDetails(EmailLeadDetails leadDetails);

        void startEmailIntent(Intent emailIntent);

        void startCallIntent(Intent callIntent);

        /**
         * True while a load runs; false again on every outcome.
         */
        void showRefreshing(boolean loading);

        /**
         * Shown when no user is signed in or the server refuses the request as unauthenticated.
         */
        void showSessionExpired();

        /**
         * The seller has no e-mail lead with this id.
         */
        void showPageNotFound();

        /**
         * Any other error while loading.
         */
        void showRequestFailed();
    }

    interface Presenter {

        void loadLeadDetails(Long leadId);

        /**
         * Writes an e-mail to the sender of the lead.
         */
        void sendEmail(EmailLeadDetails leadDetails);

        /**
         * Opens the dialer with this number.
         */
        void callPhone(String phoneNumber);
    }
}
