/*
 * Shows one email lead, with the listing's image, title and price and the sender's name, email,
 * phone and comment, and lets the user answer it by email or phone. onCreate builds the presenter
 * from the API service and the session. onCreateView binds the views and asks the presenter to
 * load the lead whose id came from newInstance. The presenter calls back through the DetailsView
 * methods to show data, toggle the refresh spinner, launch intents or report errors.
 * Pull-to-refresh and the snackbar retry repeat the same load.
 */
package com.zenbetra.android.update.leads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.leads.EmailLeadDetails;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.TrackedFragment;
import com.zenbetra.android.update.net.leads.EmailLeadService;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class EmailLeadFragment extends TrackedFragment implements EmailLeadContract.DetailsView {

    /*
     * Views
     */
    @InjectView(R.id.iv_thumbnail)
    ImageView ivThumbnail;

    @InjectView(R.id.tv_price)
    TextView tvPrice;

    @InjectView(R.id.tv_listing_title)
    TextView tvTitle;

    @InjectView(R.id.tv_customer_name)
    TextView tvName;

    @InjectView(R.id.tv_customer_email)
    TextView tvEmail;

    @InjectView(R.id.tv_customer_phone)
    TextView tvPhone;

    @InjectView(R.id.tv_customer_comment)
    TextView tvComment;

    @InjectView(R.id.refresh_email_lead)
    SwipeRefreshLayout refreshLayout;

    @InjectView(R.id.view_email_content)
    View emailContentView;

    /*
     * Dependencies
     */
    EmailLeadContract.Presenter presenter;

    /**
     * Last lead shown; the email and call buttons do nothing until it is set.
     */
    private EmailLeadDetails leadDetails;

    /**
     * leadId must not be null: putLong takes a primitive, so a null throws when it is unboxed.
     */
    public static EmailLeadFragment newInstance(Long leadId) {
        EmailLeadFragment fragment = new EmailLeadFragment();
        Bundle args = new Bundle();
        args.putLong("leadId", leadId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_lead, container, false);
        ButterKnife.inject(this, view);

        Context context = getContext();

        // onCreate has already run, so the presenter is set here if it was created at all, and the
        // first load starts once the view exists.
        if (context != null && getLeadId() != null) {
            if (presenter != null) {
                presenter.loadLeadDetails(getLeadId());
            }

            //setup refresh layout
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                    ContextCompat.getColor(context, R.color.colorAccent));

            refreshLayout.setOnRefreshListener(() -> {
                if (presenter != null) {
                    presenter.loadLeadDetails(getLeadId());
                }
            });
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();

        if (context != null && getLeadId() != null) {
            VentureService ventureService = ApiManager.getInstance().getVentureService();
            if (ventureService != null) {
                EmailLeadService emailLeadService = new EmailLeadService(ventureService, SessionManager.getInstance());
                // The presenter gets this fragment as its view and a lead service bound to the
                // current session.
                presenter = new InputError(this, context, emailLeadService);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.trackScreen(getScreenName());
    }

    @Override
    public String getScreenName() {
        return ScreenName.MY_MESSAGES_DETAIL.name;
    }

    private Long getLeadId() {
        Bundle args = getArguments();
        // Bundle.getLong returns 0 for a missing key, so this is null only when no arguments were
        // set.
        return args == null ? null : args.getLong("leadId");
    }

    @Override
    public void showLeadDetails(EmailLeadDetails leadDetails) {
        // Stored before the context check so the buttons can still act on it when the views cannot
        // be filled.
        this.leadDetails = leadDetails;

        if (getContext() == null) return;

        Picasso.with(getContext())
                .load(leadDetails.getListing().getImage())
                .fit()
                .centerCrop()
                .into(ivThumbnail);

        tvTitle.setText(leadDetails.getListing().getName());
        tvName.setText(leadDetails.getSenderName());
        tvEmail.setText(leadDetails.getSenderEmail());
        tvPhone.setText(leadDetails.getSenderPhone());
        tvComment.setText(leadDetails.getSenderComment());

        // The price needs the current country's currency; with no country known, the price is left
        // unset and the content view's visibility is not changed.
        Country country = CountryManager.getCurrentCountry();
        if (country != null) {
            Currency currency = country.getCurrency();
            tvPrice.setText(PriceFormatter.formatPrice(getContext(), leadDetails.getListing().getPrice(),
                    currency, true));
            emailContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startEmailIntent(Intent emailIntent) {
        // ActivityNotFoundException means no installed app handles the intent; it is only logged
        // and the user sees no message.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "Can not send emails on this device.");
        }
    }

    @Override
    public void startCallIntent(Intent callIntent) {
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "Can not do phone calls on this device.");
        }
    }

    @OnClick(R.id.btn_action_email)
    void btnActionEmailClicked() {
        if (leadDetails == null || presenter == null) return;

        presenter.sendEmail(leadDetails);
    }

    @OnClick(R.id.btn_action_call)
    void btnActionCallClicked() {
        if (leadDetails == null || presenter == null) return;

        presenter.callPhone(leadDetails.getSenderPhone());
    }

    @Override
    public void showRefreshing(boolean loading) {
        if (getView() == null) return;

        // Posting defers the change to the layout's message queue; the view is checked again
        // because it may be destroyed before the posted action runs.
        refreshLayout.post(() -> {
            if (getView() == null) return;
            refreshLayout.setRefreshing(loading);
        });
    }

    @Override
    public void showSessionExpired() {
        // Session expiry and a missing page both show a long toast and close the host activity;
        // nothing happens while the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, getString(R.string.STRING_NO_LONGER_LOGGED_IN),
                    Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    @Override
    public void showPageNotFound() {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, getString(R.string.STRING_PAGE_NOT_FOUND), Toast.LENGTH_LONG)
                    .show();
            activity.finish();
        }
    }

    @Override
    public void showRequestFailed() {
        if (getView() == null || getContext() == null) return;

        Snackbar snackbar = Snackbar.make(getView(), R.string.STRING_REQUEST_FAILED,
                Snackbar.LENGTH_LONG);

        // customize snackbar
        View view = snackbar.getView();
        // The snackbar gets a white background and its message text is set to black.
        view.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white) );
        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
        text.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black) );

        // Retry reads the presenter and lead id again at click time and reloads the same lead.
        snackbar.setAction(R.string.STRING_RETRY_NOW, v -> {
            if (presenter == null || getLeadId() == null) {
                return;
            }
            presenter.loadLeadDetails(getLeadId());
        });
        snackbar.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
