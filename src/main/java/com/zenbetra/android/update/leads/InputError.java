/*
 * Loads one e-mail lead for the view, cancelling any earlier load so that only the newest can
 * answer. It also builds the e-mail and dial intents from the lead's data, which the view then
 * starts.
 */
package com.zenbetra.android.update.leads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenbetra.android.data.api.model.leads.EmailLeadDetails;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.leads.EmailLeadService;

import rx.Subscription;

/**
 * The presenter of one e-mail lead (EmailLeadFragment), under the name its caller uses. It loads
 * the lead, and answers the sender by e-mail (to the sender's address, about the listing) or by
 * phone (the dialer with the sender's number).
 */
public class InputError implements EmailLeadContract.Presenter {

    private final EmailLeadContract.DetailsView view;
    private final EmailLeadService service;

    /**
     * The running load; kept so a new call can cancel it.
     */
    private Subscription request;

    public InputError(EmailLeadContract.DetailsView view, Context context, EmailLeadService service) {
        this.view = view;
        this.service = service;
    }

    @Override
    public void loadLeadDetails(Long leadId) {
        // Checked before any request, so a signed-out user gets the expired page with no network
        // call.
        if (!SessionManager.getInstance().isUserLoggedIn()) {
            view.showSessionExpired();
            return;
        }
        // Unsubscribing drops an earlier load's callbacks, so a stale lead never replaces a newer
        // one.
        if (request != null && !request.isUnsubscribed()) {
            request.unsubscribe();
        }
        view.showRefreshing(true);
        request = service.loadLeadDetails(leadId, new NetworkHandler.Builder<EmailLeadDetails>()
                .success(details -> {
                    view.showRefreshing(false);
                    view.showLeadDetails(details);
                })
                .fail(() -> {
                    view.showRefreshing(false);
                    view.showPageNotFound();
                })
                .error(error -> {
                    view.showRefreshing(false);
                    // Authentication errors go to the session page; every other error is a plain
                    // request failure.
                    if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                        view.showSessionExpired();
                    } else {
                        view.showRequestFailed();
                    }
                })
                .build());
    }

    @Override
    public void sendEmail(EmailLeadDetails leadDetails) {
        // A missing address becomes empty, so the mail app opens with no recipient.
        String email = leadDetails.getSenderEmail() != null ? leadDetails.getSenderEmail() : "";
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The subject is set only when the lead has a listing with a name.
        if (leadDetails.getListing() != null && leadDetails.getListing().getName() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, leadDetails.getListing().getName());
        }
        view.startEmailIntent(intent);
    }

    @Override
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // A null number still opens the dialer, with an empty number.
        intent.setData(Uri.parse("tel:" + (phoneNumber != null ? phoneNumber : "")));
        view.startCallIntent(intent);
    }
}
