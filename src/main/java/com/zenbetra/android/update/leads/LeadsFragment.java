/*
 * Shows the user's leads in a RecyclerView and acts as the view side of a presenter contract.
 * onCreate builds the adapters and a presenter seeded with the first lead filter, and onCreateView
 * binds the views and wires up the spinner and swipe-to-refresh. After that, onResume asks the
 * presenter to refresh and onPause pauses it. The presenter answers through the show and mark
 * methods, which check getView() because they can run after the view has gone. Clicks on leads and
 * listings pass through the presenter or go straight to the static listener that newInstance sets.
 */
package com.zenbetra.android.update.leads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.leads.LeadFilter;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.leads.LeadsPerListingDTO;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.TrackedFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.net.request.VentureRequest;
import com.zenbetra.android.update.phone.PhoneNumberManager;
import com.zenbetra.android.update.ui.BottomSMSDialogFragment;
import com.zenbetra.android.util.NetworkUtils;

import java.util.Collections;
import java.util.List;

public class LeadsFragment extends TrackedFragment implements LeadsContract.LeadsView {

    /**
     * Static, so every instance shares it. Only newInstance sets it, so a fragment the system
     * recreates without calling newInstance keeps whatever listener was set last.
     */
    private static LeadsActionListener sListener;

    private LeadAdapter leadAdapter;
    private LeadsPerListingAdapter listingAdapter;
    private LeadFilterAdapter filterAdapter;
    /**
     * Stays null if onCreate returns early because there is no context, country or venture
     * service, which is why every use checks it for null.
     */
    private LeadsContract.LeadsPresenter presenter;

    @InjectView(R.id.refresh_leads) SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.rv_leads) RecyclerView rvLeads;
    @InjectView(R.id.empty_leads_view) View emptyView;
    @InjectView(R.id.leads_filter_spinner) Spinner filterSpinner;

    public static LeadsFragment newInstance(LeadsActionListener listener) {
        sListener = listener;
        return new LeadsFragment();
    }

    @Override public String getScreenName() {
        return ScreenName.LEADS.name;
    }

    @Override public void onStart() {
        super.onStart();
        Tracker.trackScreen(getScreenName());
    }

    @Override public void onResume() {
        super.onResume();
        if (presenter != null) presenter.refresh(false);
    }

    @Override public void onPause() {
        super.onPause();
        if (presenter != null) presenter.pause();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() == null) return;

        // initialize adapters with empty lists
        leadAdapter = new LeadAdapter(getContext(), Collections.emptyList(), leadListener, 0);

        // With no current country, onCreate stops here and leaves listingAdapter and presenter
        // null. leadAdapter already exists, so the list can still be bound.
        Country country = CountryManager.getCurrentCountry();
        if (country == null) return;
        Currency currency = country.getCurrency();
        listingAdapter = new LeadsPerListingAdapter(getContext(), Collections.emptyList(),
                listingListener, currency);

        VentureService ventureService = ApiManager.getInstance().getVentureService();
        if (ventureService == null) return;
        VentureRequest ventureRequest = new VentureRequest(ventureService, SessionManager.getInstance());

        // The presenter starts on the first filter from initFilter, so that list must not be empty
        // or get(0) throws.
        List<LeadFilter> filters = LeadFilter.initFilter();
        presenter = new LeadsPresenterImpl(this, ventureRequest, filters.get(0));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_leads, container, false);
        // Must run before any @InjectView field is touched below, or those fields are still null.
        ButterKnife.inject(this, fragmentView);
        Context context = getContext();
        if (context == null) return fragmentView;

        // init leads filter spinner, disabled for now
        filterAdapter = new LeadFilterAdapter(context, Collections.emptyList());
        // Only on API 16 to 20 is the drop-down shifted up by 55dp converted to pixels; other
        // versions keep the default offset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            filterSpinner.setDropDownVerticalOffset(-KeyboardUtils.dpToPx(55));
        }
        // The spinner starts with an empty adapter; showFilters later swaps in the real filter
        // list.
        filterSpinner.setAdapter(filterAdapter);
        filterSpinner.setOnItemSelectedListener(filterSelectedListener);
        setFilterEnabled(false);

        // initialize the recyclerview
        rvLeads.setAdapter(leadAdapter);
        // Fixed size lets the RecyclerView skip re-measuring itself when its adapter contents
        // change.
        rvLeads.setHasFixedSize(true);
        rvLeads.setLayoutManager(new LinearLayoutManager(context));

        // initialize the refresh layout
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorAccent));
        // A user swipe passes true to refresh, whereas onResume passes false.
        refreshLayout.setOnRefreshListener(() -> {
            if (presenter != null) presenter.refresh(true);
        });

        // hide empty view for now
        emptyView.setVisibility(View.GONE);

        return fragmentView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views. That is why the presenter callbacks below return early when
        // getView() is null.
        ButterKnife.reset(this);
    }

    @Override public void showRefreshing(boolean isVisible) {
        if (getView() == null) return;
        // The update is posted to the view's message queue, so it runs on the UI thread. getView()
        // is checked again inside because the view may be destroyed before the posted block runs.
        refreshLayout.post(() -> {
            if (getView() == null) return;
            refreshLayout.setRefreshing(isVisible);
        });
    }

    @Override public void showLeads(List<LeadsDTO> leads) {
        if (getView() == null || leadAdapter == null) return;
        leadAdapter.setLeads(leads);
        // The adapter is set again because showListings may have switched the RecyclerView to
        // listingAdapter, so this switches it back to leads.
        rvLeads.setAdapter(leadAdapter);
        emptyView.setVisibility(View.GONE);
    }

    @Override public void showEmptyLeads() {
        if (getView() == null || leadAdapter == null) return;
        // Clears the lead rows and shows the empty view, leaving whichever adapter is attached in
        // place.
        leadAdapter.setLeads(Collections.emptyList());
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override public void showRequestFailedWithRetry(final boolean showRefresher) {
        if (getView() == null || getContext() == null) return;
        // White background with black text, found through the snackbar's snackbar_text id,
        // replaces the default snackbar styling.
        Snackbar snackbar = Snackbar.make(getView(), R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        TextView tvSnackbar = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        tvSnackbar.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        // Retry repeats the refresh with the same showRefresher flag that the failed request used.
        snackbar.setAction(R.string.STRING_RETRY_NOW, view -> {
            if (getView() == null || presenter == null) return;
            presenter.refresh(showRefresher);
        });
        snackbar.show();
    }

    @Override public void showLoggedOut() {
        Activity activity = getActivity();
        if (activity != null) {
            // The user is told they are logged out, then the host activity is finished.
            Toast.makeText(activity, getString(R.string.STRING_NO_LONGER_LOGGED_IN), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    @Override public void showFilters(List<LeadFilter> filters, int selectedFilterIndex) {
        // An out-of-range index is ignored; for example, with 3 filters an index of 3 returns
        // without touching the spinner.
        if (selectedFilterIndex < 0 || selectedFilterIndex >= filters.size()
                || getContext() == null) return;
        // The field is replaced so that filterSelectedListener reads items from the same list the
        // spinner shows.
        filterAdapter = new LeadFilterAdapter(getContext(), filters);

        if (filterSpinner == null) return;
        filterSpinner.setAdapter(filterAdapter);
        // Changing the selection can fire onItemSelected, which forwards the filter to
        // presenter.selectFilter.
        filterSpinner.setSelection(selectedFilterIndex);
    }

    @Override public void setFilterEnabled(boolean enabled) {
        if (getView() == null) return;
        filterSpinner.setEnabled(enabled);
    }

    @Override public void showListings(List<LeadsPerListingDTO> listings) {
        if (listingAdapter == null) return;
        listingAdapter.setListings(listings);
        // Swaps the RecyclerView over to the per-listing view; showLeads swaps it back.
        rvLeads.setAdapter(listingAdapter);
    }

    @Override public void showLeadRetry(LeadsDTO lead) {
        if (getView() == null || getContext() == null) return;
        Snackbar snackbar = Snackbar.make(getView(), R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        TextView tvSnackbar = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        tvSnackbar.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        snackbar.setAction(R.string.STRING_RETRY_NOW, view -> {
            if (getView() == null || presenter == null) return;
            // Retry asks the presenter to open the same lead that failed.
            presenter.openLead(lead);
        });
        snackbar.show();
    }

    /**
     * The lead is changed in place, so the whole list is notified to redraw its opened state.
     * Badge counts are then refreshed and the lead is handed to the host listener.
     */
    @Override public void onLeadOpened(LeadsDTO lead) {
        // set opened to true and update recyclerview
        lead.setOpened(true);
        if (leadAdapter != null) leadAdapter.notifyDataSetChanged();

        if (presenter != null) presenter.updateBadges();

        if (sListener != null) sListener.onLeadSelected(lead);
    }

    /**
     * Does the same as onLeadOpened but does not forward the lead to the host listener.
     */
    @Override public void markLeadOpened(LeadsDTO lead) {
        lead.setOpened(true);
        if (leadAdapter != null) leadAdapter.notifyDataSetChanged();

        if (presenter != null) presenter.updateBadges();
    }

    /**
     * This same instance is also passed to the host with each selected listing, so another screen
     * gets the same lead click handling.
     */
    private final LeadAdapter.LeadActionListener leadListener = new LeadAdapter.LeadActionListener() {
        @Override public void onLeadClick(LeadsDTO lead) {
            if (presenter == null) return;
            // Leads already opened skip the presenter and go straight to onLeadOpened; unopened
            // ones go to presenter.openLead.
            if (lead.isOpened()) {
                onLeadOpened(lead);
            } else {
                presenter.openLead(lead);
            }
        }

        @Override public void onLeadExpandToggle(LeadsDTO lead) {
            // Expanding an unopened lead also opens it; expanding one that is already opened does
            // nothing.
            if (presenter == null || lead.isOpened()) return;
            presenter.openLead(lead);
        }

        @Override public void onMessageClick(String inventoryId) {
            if (getContext() == null) return;
            List<String> numbers = PhoneNumberManager.getPhoneNumbers(getContext());
            // With no stored numbers nothing happens. With exactly one, the SMS is sent straight
            // away. With several, a bottom dialog lets the user choose which number to use.
            if (numbers.isEmpty()) return;
            if (numbers.size() == 1) {
                sendSms(numbers.get(0), inventoryId);
            } else if (getFragmentManager() != null) {
                BottomSMSDialogFragment bottomSms = BottomSMSDialogFragment.newInstance(numbers, inventoryId);
                bottomSms.show(getFragmentManager(), bottomSms.getClass().getSimpleName());
            }
        }

        @Override public void onCallClick(String phoneNumber) {
            if (!NetworkUtils.canMakeCalls(getContext())) return;
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    };

    private final AdapterView.OnItemSelectedListener filterSelectedListener
            = new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (getView() == null || filterAdapter == null) return;
            // position indexes the current filterAdapter; a null item or a missing presenter is
            // ignored.
            LeadFilter filter = filterAdapter.getItem(position);
            if (filter == null || presenter == null) return;
            presenter.selectFilter(filter);
        }
        @Override public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final LeadsPerListingAdapter.ListingClickListener listingListener
            = new LeadsPerListingAdapter.ListingClickListener() {
        @Override public void onListingClick(LeadsPerListingDTO listingDTO) {
            // The listing goes to the host together with leadListener.
            if (sListener != null) sListener.onListingSelected(listingDTO, leadListener);
        }
    };

    /**
     * Callbacks the host supplies through newInstance for a chosen lead or listing.
     */
    interface LeadsActionListener {
        void onLeadSelected(LeadsDTO lead);
        void onListingSelected(LeadsPerListingDTO listingDTO, LeadAdapter.LeadActionListener listener);
    }
}
