/*
 * Splits the financing form into a view that renders state and results and a presenter that talks
 * to the finance client; submitLead ends in exactly one of onLeadCreated, showServerErrors,
 * onSubmitFailed or showRequestFailed.
 */
package com.zenbetra.android.update.financing;

import android.util.Pair;

import java.util.List;

/**
 * The financing form of a listing: the buyer's name, e-mail and mobile number make a finance
 * lead, whose number is then confirmed by a one-time code.
 */
public interface FinancingContract {

    interface FormView {

        /**
         * True while the lead request is in flight.
         */
        void setLoading(boolean loading);

        /**
         * The lead was saved; its number goes on to the one-time code check.
         */
        void onLeadCreated(String leadId);

        /**
         * The lead was refused without a message for a field; ends the form.
         */
        void onSubmitFailed(int errorType);

        /**
         * Pairs of field name ("name", "email", "phone") and the server's message.
         */
        void showServerErrors(List<Pair<String, String>> errors);

        /**
         * The request could not be made; it may be sent again.
         */
        void showRequestFailed();

        void showPartnerBank(String logoUrl);

        void hidePartnerBank();

        /**
         * Called with the saved lead's id just before onLeadCreated.
         */
        void trackLead(String phoneNumber, String name, String email, String leadId);
    }

    interface Presenter {

        /**
         * Puts the form in its idle state.
         */
        void init();

        /**
         * Shows the partner bank of the country's settings, or hides it when there is none.
         */
        void start();

        /**
         * The values go to the client as given; the presenter makes no checks on them.
         */
        void submitLead(String name, String email, String mobile, String sku);
    }
}
