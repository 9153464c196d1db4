/*
 * Shows one listing's leads: a header with title, thumbnail, price and badges for unopened and
 * total leads, above a list of the leads. onCreate reads the listing from the arguments and builds
 * a LeadsPresenter and a LeadAdapter. Each onResume asks the presenter to load, and the presenter
 * answers through the LeadsView methods here to fill the header and list, toggle loading, or
 * report failures. Clicking a lead either hands an opened lead to the LeadOpenListener or asks the
 * presenter to open it, with the outcome arriving through the view callbacks. Message actions pick
 * a phone number for an SMS, and call actions open the dialer.
 */
package com.zenbetra.android.update.leads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.TrackedFragment;
import com.zenbetra.android.update.net.request.VentureRequest;
import com.zenbetra.android.update.ui.BottomSMSDialogFragment;
import com.zenbetra.android.util.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class LeadsPerListingDetailFragment extends TrackedFragment implements LeadsContract.LeadsView {

    // region Nested Types
    public interface LeadOpenListener { void onOpen(LeadsDTO lead); }
    // endregion

    // region Instance Fields
    /**
     * The listing comes from the arguments, so a fragment the system re-creates shows its own.
     */
    private InventoryVehicleBase listing;
    /**
     * Set per instance by newInstance, and by the host through setLeadOpenListener when the system
     * re-creates the fragment.
     */
    private LeadOpenListener listener;
    // endregion

    // region Injected Views
    @InjectView(R.id.pb_leads_per_listing) ProgressBar progressBar;
    @InjectView(R.id.tv_listing_price) TextView tvListingPrice;
    @InjectView(R.id.tv_listing_date) TextView tvListingDate;
    @InjectView(R.id.tv_listing_title) TextView tvListingTitle;
    @InjectView(R.id.badge_unopened) TextView badgeUnopened;
    @InjectView(R.id.badge_total) TextView badgeTotal;
    @InjectView(R.id.iv_thumbnail) ImageView ivThumbnail;
    @InjectView(R.id.rv_leads) RecyclerView rvLeads;
    // endregion

    // region Fields
    LeadsPresenter presenter;
    /**
     * Starts with an empty list in onCreate and receives the listing's leads in showListing. It
     * stays null when onCreate returns early, and the RecyclerView then gets no adapter.
     */
    private LeadAdapter adapter;
    // endregion

    public static LeadsPerListingDetailFragment newInstance(InventoryVehicleBase listing, LeadOpenListener listener) {

        LeadsPerListingDetailFragment fragment = new LeadsPerListingDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("listing", listing);
        fragment.setArguments(args);
        // The listener is kept only on this instance, not in the arguments, so until it is set
        // again lead clicks do nothing.
        fragment.listener = listener;

        return fragment;
    }

    public void setLeadOpenListener(LeadOpenListener listener) {
        this.listener = listener;
    }

    // region Lifecycle
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listing is read before the early returns below, so it is set even when no presenter
        // gets built.
        listing = getArguments().getParcelable("listing");

        Context context = getContext();

        // Any early return here or below leaves presenter and adapter null, so onResume loads
        // nothing and every callback that needs them does nothing.
        if (context == null) {
            return;
        }

        VentureService service = ApiManager.getInstance().getVentureService();

        if (service == null) {
            return;
        }

        VentureRequest request = new VentureRequest(service, SessionManager.getInstance());

        if (listing == null) {
            return;
        }

        // The presenter holds this fragment as its view and sends its results back through the
        // LeadsView methods below.
        presenter = new LeadsPresenter(this, listing, context, request);

        if (listing != null) {
            adapter = new LeadAdapter(getContext(), Collections.emptyList(), adapterListener, 1);
        }
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_leads_per_listing_detail, container, false);

        ButterKnife.inject(this, rootView);

        // Keeps the progress bar hidden until setLoading(true) is called.
        setLoading(false);

        // adapter may be null here when onCreate returned early.
        rvLeads.setAdapter(adapter);
        rvLeads.setHasFixedSize(true);
        rvLeads.setLayoutManager(new LinearLayoutManager(getContext()));

        return rootView;
    }
    @Override public void onStart() {
        super.onStart();

        Tracker.trackScreen(getScreenName());
    }
    @Override public void onResume() {
        super.onResume();

        if (listing != null && presenter != null) {
            // Runs on every resume, so each return to this screen reloads the listing's leads.
            presenter.load(listing);
        }
    }
    // endregion

    // region Adapter Listener
    private final LeadAdapter.LeadActionListener adapterListener = new LeadAdapter.LeadActionListener() {
        // Without a listener a click does nothing, even on an unopened lead. An opened lead goes
        // straight to the listener, while an unopened one is first sent to the presenter to be
        // opened.
        @Override public void onLeadClick(LeadsDTO lead) {
            if (listener != null) {
                if (lead.isOpened()) {
                    listener.onOpen(lead);
                } else if (presenter != null) {
                    presenter.openLead(lead);
                }
            }
        }
        @Override public void onLeadExpandToggle(LeadsDTO lead) {
            // Only unopened leads trigger a request; expanding an already opened lead changes
            // nothing here.
            if (presenter != null && !lead.isOpened()) {
                presenter.openLead(lead);
            }
        }
        @Override public void onMessageClick(String message) {
            final Context context = getContext();

            if (context != null) {
                // With no numbers nothing is sent, and with exactly one the SMS goes out at once.
                // Two or more open a bottom sheet that lists the numbers together with the
                // message, so the user can choose one.
                List<String> phoneNumbers = com.zenbetra.android.update.phone.PhoneNumberManager.getPhoneNumbers(context);
                if (!phoneNumbers.isEmpty()) {
                    if (phoneNumbers.size() == 1) {
                        sendSms(phoneNumbers.get(0), message);
                    } else {

                        FragmentManager manager = getFragmentManager();

                        if (manager != null) {
                            BottomSMSDialogFragment picker = BottomSMSDialogFragment.newInstance(phoneNumbers, message);
                            picker.show(manager, picker.getClass().getSimpleName());
                        }
                    }
                }
            }
        }
        @Override public void onCallClick(String phoneNumber) {
            // The dialer opens only while a network connection exists; offline, the tap is
            // ignored.
            if (NetworkUtils.isConnected(getContext())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        }
    };
    // endregion

    // region Contract Implementation
    @Override public void showListing(InventoryVehicleBase toShow) {
        // The price and the adapter's leads are set only when a current country exists, because
        // its currency is needed to format the price. Without a country the title, thumbnail and
        // badges still update, but the list keeps its previous leads.
        tvListingTitle.setText(toShow.getName());
        tvListingDate.setVisibility(View.GONE);

        if (getContext() != null) {
            Picasso.with(getContext())
                    .load(toShow.getImage())
                    .fit()
                    .centerCrop()
                    .into(ivThumbnail);
        }

        updateUnopenedBadge(toShow.getLeads());

        // The total counts every lead, opened or not; for example, 5 leads with 2 unopened show 5
        // here and 2 on the unopened badge.
        badgeTotal.setText(String.valueOf(toShow.getLeads().size()));

        Country country = CountryManager.getCurrentCountry();

        if (country != null) {
            Currency currency = country.getCurrency();

            tvListingPrice.setText(PriceFormatter.formatPrice(getContext(), toShow.getPrice(), currency, true));

            if (adapter != null) {
                adapter.setLeads(toShow.getLeads());
            }
        }
    }
    /**
     * Counts the leads not yet opened. With none, the badge becomes INVISIBLE and keeps its space
     * in the layout. From 1 to 98 it shows the count, and at 99 or more the text is replaced by
     * "99+", so 120 unopened leads show as 99+.
     */
    @Override public void updateUnopenedBadge(List<LeadsDTO> leads) {
        int unopened = 0;

        for (LeadsDTO lead : leads) {
            if (!lead.isOpened()) {
                unopened++;
            }
        }

        badgeUnopened.setVisibility(unopened > 0 ? View.VISIBLE : View.INVISIBLE);

        if (unopened > 0) {
            badgeUnopened.setText(String.valueOf(unopened));
        }
        if (unopened >= 99) {
            badgeUnopened.setText("99+");
        }
    }
    @Override public void showRetrySnackbar(final LeadsDTO lead) {

        // Skipped when the view or context is already gone. Otherwise a long failure snackbar is
        // recolored to white with black text, and its retry action calls openLead again for the
        // same lead.
        if (getView() != null && getContext() != null) {
            Snackbar snackbar = Snackbar.make(getView(), R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_LONG);

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));

            TextView textView = (TextView) snackbarView.findViewById(com.zenbetra.android.R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

            snackbar.setAction(R.string.STRING_RETRY_NOW, view -> {
                // Checked again on tap, because the snackbar can outlive the fragment's view.
                if (getView() != null && presenter != null) {
                    presenter.openLead(lead);
                }
            });

            snackbar.show();
        }
    }
    /**
     * Marks the lead opened locally so the list redraws at once, then asks the presenter to
     * refresh. Unlike onLeadOpenedAndNotify, it does not pass the lead to the listener.
     */
    @Override public void onLeadMarkedOpened(LeadsDTO toOpen) {
        toOpen.setOpened(true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        if (presenter != null) {
            presenter.refresh();
        }
    }
    /**
     * Same steps as onLeadMarkedOpened, plus handing the now opened lead to the listener when one
     * is set.
     */
    @Override public void onLeadOpenedAndNotify(LeadsDTO toOpen) {
        toOpen.setOpened(true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (presenter != null) {
            presenter.refresh();
        }

        if (listener != null) {
            listener.onOpen(toOpen);
        }
    }
    /**
     * Tells the user the session has ended and closes the whole host activity, not just this
     * fragment.
     */
    @Override public void showSessionExpired() {

        Activity activity = getActivity();

        if (activity != null) {
            Toast.makeText(activity, getString(R.string.STRING_NO_LONGER_LOGGED_IN), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
    @Override public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    @Override public String getScreenName() {
        return ScreenName.LEADS_PER_LISTING.name;
    }
    // endregion
}
