/*
 * Drives the all-leads screen. refresh requests every lead of the seller, keeps a sorted copy,
 * recounts the filter badges and shows the leads of the selected filter. Later filter changes work
 * on that copy, so only refresh, or a filter change before any successful load, makes a request.
 * loadCount ties every answer, including the session-renewal path, to the latest load; pause moves
 * it on, so answers that arrive after pause are dropped. openLead marks one lead opened at a time
 * and cancels the previous request.
 */
package com.zenbetra.android.update.leads;

import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.leads.LeadFilter;
import com.zenbetra.android.data.api.model.leads.LeadTypes;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.util.LeadsDateComparator;
import com.zenbetra.android.data.util.LeadsHelper;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.leads.LeadStatusService;
import com.zenbetra.android.update.net.request.VentureRequest;
import com.zenbetra.android.update.net.requests.NetworkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * Loads all of the seller's leads at once, newest first, and shows those of the chosen filter:
 * all, new (unopened), phone, e-mail, or grouped per listing. Each filter carries the count of its
 * unopened leads (all: of every lead). Choosing another filter filters the last loaded leads
 * without a new request.
 */
public class LeadsPresenterImpl implements LeadsContract.LeadsPresenter {

    private final LeadsContract.LeadsView view;
    private final VentureRequest request;
    private final SessionManager sessionManager = SessionManager.getInstance();
    /**
     * Created once per presenter. updateBadges writes counts into these same objects and hands
     * them to showFilters each time.
     */
    private final List<LeadFilter> filters = LeadFilter.initFilter();

    /**
     * Compared by equals, both to skip a repeated selection and to find its index in filters.
     */
    private LeadFilter selectedFilter;
    /**
     * The leads of the last load; null until one succeeds.
     */
    private List<LeadsDTO> leads;
    /**
     * Counts the loads, so the answer of a load that was followed by another one, or by pause, is
     * dropped.
     */
    private int loadCount;
    private Subscription openRequest;

    public LeadsPresenterImpl(LeadsContract.LeadsView view, VentureRequest request, LeadFilter selectedFilter) {
        this.view = view;
        this.request = request;
        this.selectedFilter = selectedFilter;
    }

    @Override
    public void refresh(boolean showRefresher) {
        if (!sessionManager.isUserLoggedIn()) {
            view.showLoggedOut();
            return;
        }
        view.showRefreshing(showRefresher);
        // Filters stay locked until the load answers; onError unlocks them only if earlier leads
        // exist.
        view.setFilterEnabled(false);
        load(showRefresher, false);
    }

    private void load(boolean showRefresher, boolean retried) {
        final int load = ++loadCount;
        request.load(true, new NetworkRequest.Callback() {
            @Override
            public void onLoaded(List<LeadsDTO> data) {
                if (load != loadCount) return;
                // Copies the data, so sorting does not reorder the list the request handed over.
                // The previous leads stay in place until this point.
                leads = new ArrayList<>(data);
                Collections.sort(leads, new LeadsDateComparator(LeadsDateComparator.DSC));
                view.showRefreshing(false);
                // Must come after leads is assigned, because updateBadges does nothing while leads
                // is null.
                updateBadges();
                view.setFilterEnabled(true);
                showSelected();
            }

            @Override
            public void onError(Throwable error) {
                if (load != loadCount) return;
                // Only the first refusal of a load renews the session; a refusal of the repeated
                // load shows the logged-out state.
                if (!retried && new NetworkErrorWrapper(error).isAuthenticationError()) {
                    // The request renews the session it was refused for; then the load is repeated.
                    request.execute(new NetworkHandler.Builder<Void>()
                            .success(data -> {
                                // Also dropped if pause ran meanwhile, because pause moves
                                // loadCount on.
                                if (load == loadCount) load(showRefresher, true);
                            })
                            .fail(() -> loggedOut(load))
                            .error(loginError -> loggedOut(load))
                            .build());
                    return;
                }
                view.showRefreshing(false);
                // Filters stay usable after a failed refresh when earlier leads exist, because a
                // filter change then only refilters those leads.
                view.setFilterEnabled(leads != null);
                if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                    view.showLoggedOut();
                } else {
                    // Passes the spinner choice on, so the retry repeats the load the same way.
                    view.showRequestFailedWithRetry(showRefresher);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loggedOut(int load) {
        if (load != loadCount) return;
        view.showRefreshing(false);
        view.showLoggedOut();
    }

    private void showSelected() {
        // The per-listing view is not filtered; the grouping uses every lead.
        if (LeadFilter.LEADS_PER_LISTING.equals(selectedFilter.getId())) {
            // With no leads, the listings are cleared before the empty view is shown.
            if (leads.isEmpty()) {
                view.showListings(Collections.emptyList());
                view.showEmptyLeads();
            } else {
                // showLeads hides the empty view; showListings then puts the listings in place of
                // the leads.
                view.showLeads(leads);
                view.showListings(LeadsHelper.groupBySku(leads));
            }
            return;
        }

        // Walks leads in order, so the shown list keeps the newest-first order.
        List<LeadsDTO> shown = new ArrayList<>();
        for (LeadsDTO lead : leads) {
            if (isInFilter(lead, selectedFilter)) {
                shown.add(lead);
            }
        }
        if (shown.isEmpty()) {
            view.showEmptyLeads();
        } else {
            view.showLeads(shown);
        }
    }

    private static boolean isInFilter(LeadsDTO lead, LeadFilter filter) {
        String id = filter.getId();
        if (LeadFilter.NEW_LEADS.equals(id)) {
            return !lead.isOpened();
        } else if (LeadFilter.PHONE_LEADS.equals(id)) {
            return lead.getLeadType() == LeadTypes.PHONE;
        } else if (LeadFilter.EMAIL_LEADS.equals(id)) {
            return lead.getLeadType() == LeadTypes.EMAIL;
        }
        // ALL_LEADS and any unknown id let every lead through; LEADS_PER_LISTING never reaches
        // here because showSelected returns first.
        return true;
    }

    @Override
    public void openLead(LeadsDTO lead) {
        if (!sessionManager.isUserLoggedIn()) {
            view.showLoggedOut();
            return;
        }
        // Only the latest open request may answer the view; a new LeadStatusService is built for
        // each open.
        cancel(openRequest);
        openRequest = new LeadStatusService(ApiManager.getInstance().getVentureService(), sessionManager)
                .markOpened(lead, new NetworkHandler.Builder<Void>()
                        .success(data -> {
                            // Every type other than e-mail takes the markLeadOpened path.
                            if (lead.getLeadType() == LeadTypes.EMAIL) {
                                view.onLeadOpened(lead);
                            } else {
                                view.markLeadOpened(lead);
                            }
                        })
                        .error(error -> {
                            if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                                view.showLoggedOut();
                            } else {
                                view.showLeadRetry(lead);
                            }
                        })
                        .build());
    }

    /**
     * The spinner reports its selection again after showFilters; the filter already shown is
     * ignored.
     */
    @Override
    public void selectFilter(LeadFilter filter) {
        // This also stops a spinner's repeated report of the current filter from refiltering or
        // reloading.
        if (filter.equals(selectedFilter)) {
            return;
        }
        selectedFilter = filter;
        if (leads != null) {
            showSelected();
        } else {
            // No leads yet, for example after a failed first load, so the filter change starts a
            // load with the spinner.
            refresh(true);
        }
    }

    @Override
    public void updateBadges() {
        // Does nothing until a load succeeds, so showFilters is first sent with real counts.
        if (leads == null) return;
        // LEADS_PER_LISTING and any other id keep whatever count they had before.
        for (LeadFilter filter : filters) {
            String id = filter.getId();
            if (LeadFilter.ALL_LEADS.equals(id)) {
                // All counts every lead, opened or not: with 5 leads of which 2 are unopened, All
                // shows 5.
                filter.setCount(leads.size());
            } else if (LeadFilter.NEW_LEADS.equals(id)) {
                filter.setCount(LeadsHelper.getAllUnopenedCount(leads));
            } else if (LeadFilter.PHONE_LEADS.equals(id)) {
                filter.setCount(LeadsHelper.getLeadFilterCount(LeadTypes.PHONE, leads));
            } else if (LeadFilter.EMAIL_LEADS.equals(id)) {
                filter.setCount(LeadsHelper.getLeadFilterCount(LeadTypes.EMAIL, leads));
            }
        }
        // indexOf uses equals; a selected filter that is missing from the list gives -1.
        view.showFilters(filters, filters.indexOf(selectedFilter));
    }

    @Override
    public void pause() {
        // Invalidates every pending load answer and session renewal, so none of them touches the
        // view after pause.
        loadCount++;
        cancel(openRequest);
        openRequest = null;
        view.showRefreshing(false);
        // Undoes refresh's lock if a load was pending, and keeps filters usable when leads exist.
        view.setFilterEnabled(leads != null);
    }

    /**
     * Handles a null or already unsubscribed subscription, so pause and openLead can call it at
     * any time.
     */
    private static void cancel(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
