/*
 * Drives the one-listing leads screen. load shows the given listing at once and requests all of
 * the seller's leads; it then picks this listing's fresh copy out of them and shows it with its
 * leads sorted newest first. A refused session is renewed through the same request and the load is
 * repeated once. loadCount makes sure only the latest load's answers reach the view. openLead
 * marks a lead opened through LeadStatusService and keeps at most one such request live.
 */
package com.zenbetra.android.update.leads;

import android.content.Context;

import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.leads.LeadTypes;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.util.LeadsDateComparator;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.leads.LeadStatusService;
import com.zenbetra.android.update.net.request.VentureRequest;
import com.zenbetra.android.update.net.requests.NetworkRequest;

import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * The leads of one of the seller's listings (LeadsPerListingDetailFragment). A load shows the
 * listing as it is at once, then loads the seller's leads again and shows the listing with its
 * current leads, newest first.
 */
public class LeadsPresenter {

    private final LeadsContract.LeadsView view;
    private final VentureRequest request;
    private final LeadStatusService statusService;
    private final SessionManager sessionManager = SessionManager.getInstance();

    /**
     * The listing on screen. A load replaces it with the fresh copy it finds, and keeps it as it
     * was when the loaded leads hold none of its leads.
     */
    private InventoryVehicleBase listing;
    /**
     * Counts the loads, so only the answer of the latest one is shown.
     */
    private int loadCount;
    /**
     * The pending open request. It is cancelled when another lead is opened, so only the latest
     * answer reaches the view.
     */
    private Subscription openRequest;

    public LeadsPresenter(LeadsContract.LeadsView view, InventoryVehicleBase listing, Context context,
                          VentureRequest request) {
        this.view = view;
        this.listing = listing;
        this.request = request;
        this.statusService = new LeadStatusService(ApiManager.getInstance().getVentureService(), sessionManager);
    }

    public void load(InventoryVehicleBase toLoad) {
        // Stored before the login check, so that refresh after a session-expired message reloads
        // this same listing.
        listing = toLoad;
        if (!sessionManager.isUserLoggedIn()) {
            view.showSessionExpired();
            return;
        }
        view.showListing(listing);
        view.setLoading(true);
        // retried is false here, which allows one session renewal for this load.
        load(false);
    }

    private void load(boolean retried) {
        // Example: with loads 1 and 2 both pending, load 1's answer sees loadCount 2 and is
        // dropped.
        final int load = ++loadCount;
        request.load(true, new NetworkRequest.Callback() {
            @Override
            public void onLoaded(List<LeadsDTO> data) {
                if (load != loadCount) return;
                view.setLoading(false);
                InventoryVehicleBase current = findListing(data);
                if (current != null) {
                    listing = current;
                }
                // Sorts the listing's own lead list in place. When no fresh copy was found, this
                // is the lead list of the listing shown before.
                Collections.sort(listing.getLeads(), new LeadsDateComparator(LeadsDateComparator.DSC));
                view.showListing(listing);
            }

            @Override
            public void onError(Throwable error) {
                if (load != loadCount) return;
                // retried limits renewal to one per load; a second refusal after renewal falls
                // through to showSessionExpired.
                if (!retried && new NetworkErrorWrapper(error).isAuthenticationError()) {
                    // The request renews the session it was refused for; then the load is repeated.
                    request.execute(new NetworkHandler.Builder<Void>()
                            .success(nothing -> {
                                // The repeat counts as a new load, so loadCount moves on and the
                                // loading state stays on until that load answers.
                                if (load == loadCount) load(true);
                            })
                            .fail(() -> sessionExpired(load))
                            .error(loginError -> sessionExpired(load))
                            .build());
                    return;
                }
                // Errors other than a refused session only stop the loading state; no message is
                // shown.
                view.setLoading(false);
                if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                    view.showSessionExpired();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The loaded leads of the listing share one listing object, which holds all of them.
     */
    private InventoryVehicleBase findListing(List<LeadsDTO> leads) {
        for (LeadsDTO lead : leads) {
            // Relies on InventoryVehicleBase.equals to match the fresh copy against the listing on
            // screen. Leads without listing details are skipped.
            if (lead.getListingDetails() != null && lead.getListingDetails().equals(listing)) {
                return lead.getListingDetails();
            }
        }
        return null;
    }

    private void sessionExpired(int load) {
        // Dropped when a newer load has started meanwhile, so that load's result wins.
        if (load != loadCount) return;
        view.setLoading(false);
        view.showSessionExpired();
    }

    /**
     * Marks the lead opened on the server. An e-mail lead is then shown (onLeadOpenedAndNotify); a
     * phone lead only changes its state (onLeadMarkedOpened).
     */
    public void openLead(LeadsDTO lead) {
        if (!sessionManager.isUserLoggedIn()) {
            view.showSessionExpired();
            return;
        }
        if (openRequest != null && !openRequest.isUnsubscribed()) {
            openRequest.unsubscribe();
        }
        openRequest = statusService.markOpened(lead, new NetworkHandler.Builder<Void>()
                .success(data -> {
                    // Every type other than e-mail takes the onLeadMarkedOpened path, not only
                    // phone leads.
                    if (lead.getLeadType() == LeadTypes.EMAIL) {
                        view.onLeadOpenedAndNotify(lead);
                    } else {
                        view.onLeadMarkedOpened(lead);
                    }
                })
                .error(error -> {
                    if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                        view.showSessionExpired();
                    } else {
                        view.showRetrySnackbar(lead);
                    }
                })
                .build());
    }

    /**
     * Loads the listing shown last again.
     */
    public void refresh() {
        load(listing);
    }
}
