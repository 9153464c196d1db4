/*
 * Shows one dealer's profile: it loads the dealer from the API for the current country, then fills
 * in the title, logo, services, opening hours, description and address, and offers calling the
 * dealer and browsing its cars. onCreate reads dealerId and ownerUrlKey from the intent extras and
 * calls loadDealer. The request's observer either binds the data and keeps it in dealerData for
 * the call button, or shows the error layout, from which retry loads again. The request is
 * cancelled in onSaveInstanceState and in onDestroy, and a load that was still running is
 * restarted from onResume through reloadOnResume.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.dealer.DealerData;
import com.zenbetra.android.data.api.model.dealer.DealerInfoResponse;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.ui.fragment.dialog.PhoneNumberSelectionDialogFragment;
import com.zenbetra.android.ui.misc.CollapsibleDescriptionText;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.util.NetworkUtils;
import com.squareup.picasso.Picasso;
import util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * Implements the phone selection dialog callbacks and the description view's onLayoutChecked
 * callback.
 */
public class DealerPageActivity extends BaseActionBarActivity2 implements
                                                              PhoneNumberSelectionDialogFragment.PhoneNumberSelectionListener,
                                                              CollapsibleDescriptionText.CollapsibleDescriptionInterface {

    @InjectView(R.id.dealer_title)
    TextView dealerTitle;

    @InjectView(R.id.dealer_name)
    TextView dealerName;

    @InjectView(R.id.dealer_vehicle_count)
    TextView dealerVehicleCount;

    @InjectView(R.id.dealer_logo)
    ImageView dealerLogo;

    @InjectView(R.id.property_description)
    ViewGroup dealerCard;

    @InjectView(R.id.property_description_text)
    CollapsibleDescriptionText dealerDescription;

    @InjectView(R.id.show_description_toggle)
    Button showMoreDescriptionButton;

    @InjectView(R.id.location_text)
    TextView dealerLocationText;

    @InjectView(R.id.service_expand_layout)
    LinearLayout servicesExpandLayout;

    @InjectView(R.id.opening_hours_expand_layout)
    LinearLayout openingHoursExpandLayout;

    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;

    @InjectView(R.id.tv_network_error_label)
    TextView errorLabel;

    @InjectView(R.id.v_network_error_screen)
    View errorLayout;

    @InjectView(R.id.dealer_data_container)
    View dataContainer;

    @InjectView(R.id.contact_buttons_container)
    View contactButtonsContainer;

    @InjectView(R.id.property_services)
    View providedServicesCardView;

    /**
     * Passed to the catalog screen as its search query when the user asks to see all of the
     * dealer's cars.
     */
    private String ownerUrlKey;

    private String dealerId;

    /**
     * Stays null until a successful response arrives, so taps on the call button before then are
     * ignored.
     */
    private DealerData dealerData;

    /**
     * True means the description is shown collapsed; it is kept in the saved state under the key
     * descriptionCollapse.
     */
    private boolean descriptionCollapsed;

    {
        descriptionCollapsed = true;
    }

    /**
     * The request currently running, or null once cancelRequest has run.
     */
    private Subscription dataSubscription;

    private boolean reloadOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_page);

        Bundle b = getIntent().getExtras();
        // A missing extra becomes an empty string rather than null.
        dealerId = b.getString("dealerId", "");
        ownerUrlKey = b.getString("ownerUrlKey", "");

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            descriptionCollapsed = savedInstanceState.getBoolean("descriptionCollapse", true);
        }

        errorLabel.setText(getString(R.string.STRING_REQUEST_FAILED));
        loadDealer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        int i = item.getItemId();
        // The toolbar's back arrow reports android.R.id.home and simply closes the screen.
        if (i == android.R.id.home) {
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    /**
     * With no current country, no request is made and the error state is shown straight away.
     */
    private void loadDealer() {
        Country country = CountryManager.getCurrentCountry();

        if (country == null) {
            showErrorState();
            return;
        }

        pbLoading.setVisibility(View.VISIBLE);
        // Results arrive through the observer: onNext binds or rejects the response, onCompleted
        // hides the spinner, and onError shows the error state, which also hides it.
        dataSubscription = ApiManager.getInstance()
                .getDealerInfo(country, dealerId, new Observer<DealerInfoResponse>() {
                    @Override
                    public void onCompleted() {
                        pbLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        showErrorState();
                    }

                    @Override
                    public void onNext(DealerInfoResponse dealerInfoResponse) {
                        handleResponse(dealerInfoResponse);
                    }

                    public void handleResponse(DealerInfoResponse dealerInfoResponse) {
                        // A null response or one with success false keeps the screen in its error
                        // layout instead of binding data.
                        if (dealerInfoResponse != null && dealerInfoResponse.success) {
                            DealerData receivedDealerData = dealerInfoResponse.metadata;

                            dataContainer.setVisibility(View.VISIBLE);
                            contactButtonsContainer.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);

                            // store the dealer data for the call button
                            dealerData = receivedDealerData;
                            bindDealer(receivedDealerData);

                        } else {
                            dataContainer.setVisibility(View.GONE);
                            contactButtonsContainer.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showErrorState() {
        errorLayout.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.GONE);
        contactButtonsContainer.setVisibility(View.GONE);

        pbLoading.setVisibility(View.GONE);
    }

    private void bindDealer(DealerData d) {
        setTitle(d.getCompanyName());
        dealerTitle.setText(d.getCompanyName());
        dealerName.setText(d.getContactName());
        dealerVehicleCount.setText(String.valueOf(d.getTotalListings()));
        // The dealer placeholder image is shown until the logo has loaded, and no fade animation
        // is used.
        Picasso.with(this).load(d.getLogoUrl()).noFade().placeholder(R.drawable.placeholder_dealer).into(dealerLogo);

        LayoutInflater layoutInflater = getLayoutInflater();

        // show services provided by dealer
        if (d.getServicesProvided() == null || d.getServicesProvided().length == 0) {
            // With no services, the whole services card is hidden.
            providedServicesCardView.setVisibility(View.GONE);
        } else {
            // The array is copied into an ArrayList because addServiceViews removes items, which
            // the fixed-size list from Arrays.asList would not allow.
            ArrayList<String> serviceNames = new ArrayList<String>(Arrays.asList(d.getServicesProvided()));
            addServiceViews(layoutInflater, serviceNames);
        }

        // show working hours
        showWorkingHours(layoutInflater, d.getWorkingHours());

        // show description
        String description = d.getDescription();
        // The text is set even when it is empty; the card holding it is hidden in that case.
        dealerDescription.setDescriptionText(d.getDescription());
        dealerDescription.setCollapsibleTextInterListener(this);
        if (description == null || description.isEmpty()) {
            dealerCard.setVisibility(View.GONE);
        } else {
            dealerCard.setVisibility(View.VISIBLE);
        }

        // concat address: with new line
        String address = "";
        // Empty parts and parts equal to "n/a" are skipped, and the rest are joined with line
        // breaks; for address "A", post code "n/a" and city "B", the result is "A\nB".
        if (!TextUtils.isEmpty(d.getAddress()) && !d.getAddress().equals("n/a")) {
            address += d.getAddress();
        }
        if (!TextUtils.isEmpty(d.getPostCode()) && !d.getPostCode().equals("n/a")) {
            if (address.length() > 0) address += "\n";
            address += d.getPostCode();
        }
        if (!TextUtils.isEmpty(d.getCity()) && !d.getCity().equals("n/a")) {
            if (address.length() > 0) address += "\n";
            address += d.getCity();
        }
        dealerLocationText.setText(address.trim());
    }

    /**
     * Switches between the expanded and collapsed description and changes the button label to
     * match, flipping descriptionCollapsed each time.
     */
    @OnClick(R.id.show_description_toggle)
    void onDescriptionToggleClicked() {
        if (descriptionCollapsed) {

            dealerDescription.expandText();
            showMoreDescriptionButton.setText(getString(R.string.STRING_CLOSE));
            descriptionCollapsed = false;

        } else {

            dealerDescription.applyCollapsedStyle();
            showMoreDescriptionButton.setText(getString(R.string.STRING_SHOW_MORE_LABEL));
            descriptionCollapsed = true;
        }
    }

    @OnClick(R.id.view_more_cars)
    void onViewAllCarsClicked() {
        // Opens the catalog with ownerUrlKey as the search query string, to list this dealer's
        // cars.
        Intent intent = new Intent(DealerPageActivity.this, CatalogActivity.class);
        Bundle b = new Bundle();
        b.putString("search_query_string", this.ownerUrlKey);
        intent.putExtras(b);
        startActivity(intent);
    }

    @OnClick(R.id.v_call_btn)
    void onCallDealer() {
        // show numbers to call
        if (dealerData != null) {
            // Home, mobile and office numbers are collected in that order, and empty ones are left
            // out.
            ArrayList<String> numbers = new ArrayList<String>(3);
            if (!TextUtils.isEmpty(dealerData.getHomePhoneNumber())) {
                numbers.add(dealerData.getHomePhoneNumber());
            }
            if (!TextUtils.isEmpty(dealerData.getMobilePhoneNumber())) {
                numbers.add(dealerData.getMobilePhoneNumber());
            }
            if (!TextUtils.isEmpty(dealerData.getOfficePhoneNumber())) {
                numbers.add(dealerData.getOfficePhoneNumber());
            }

            // if there's only one number, call directly
            if (numbers.size() == 1) {
                // One number is dialled directly, several open a selection dialog, and none does
                // nothing.
                dialPhoneNumber(numbers.get(0));
            } else if (numbers.size() > 1) {
                showPhoneSelectionDialog(numbers);
            }
        }
    }

    private void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // nothing happens when the device cannot make calls.
        if (NetworkUtils.canMakeCalls(this)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    private void showPhoneSelectionDialog(List<String> supplierPhoneNumberCollection) {

        // The second argument is null, and onPhoneNumberSelected does not use the Vehicle it
        // receives.
        PhoneNumberSelectionDialogFragment dialog = PhoneNumberSelectionDialogFragment.newInstance(supplierPhoneNumberCollection, null);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(dialog, "selection_dialog");
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved;
        // the tag selection_dialog is the one later used to dismiss it.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPhoneNumberSelected(String selectedPhoneNumber, Vehicle appIndexUrlKey) {
        // The dialog is dismissed by its tag before dialling the chosen number.
        dismissFragments(new String[]{"selection_dialog"});
        dialPhoneNumber(selectedPhoneNumber);
    }

    @Override
    public void onSelectionCanceled() {
        dismissFragments(new String[]{"selection_dialog"});
    }

    /**
     * Works recursively: it adds a row for the first name, removes that name from the list and
     * calls itself until the list is empty, so ["A","B"] yields rows A then B. The caller's list
     * ends up empty.
     */
    private void addServiceViews(LayoutInflater layoutInflater, ArrayList<String> mServiceProvide) {
        if (mServiceProvide == null || mServiceProvide.isEmpty()) return;

        // Inflating with the parent but without attaching gives the view LinearLayout params, so
        // the cast below works and the 6dp bottom margin can be set before addView.
        View v = layoutInflater.inflate(R.layout.item_available_service, servicesExpandLayout, false);
        ((TextView) v.findViewById(R.id.item_service_name)).setText(mServiceProvide.get(0));

        ((LinearLayout.LayoutParams) v.getLayoutParams()).bottomMargin = KeyboardUtils.dpToPx(6);
        servicesExpandLayout.addView(v);

        mServiceProvide.remove(0);

        addServiceViews(layoutInflater, mServiceProvide);
    }

    private void showWorkingHours(LayoutInflater layoutInflater,
                                  ArrayList<DealerData.WorkingHour> workingHours) {
        // The day names come from a string array resource and are matched to working-hour entries
        // by position.
        String[] dayNames = getResources().getStringArray(R.array.name_of_week_days);
        addWorkingHourViews(layoutInflater, workingHours, dayNames);
    }

    private void addWorkingHourViews(LayoutInflater layoutInflater,
                                     ArrayList<DealerData.WorkingHour> workingHours,
                                     String[] dayNames) {
        // Entry i is labelled dayNames[i], so the list must be in the same day order and have no
        // more entries than the array.
        for (int i = 0; i < workingHours.size(); i++) {
            DealerData.WorkingHour w = workingHours.get(i);
            // Open days show "from - to", such as "09:00 - 18:00", and closed days show the
            // STRING_CLOSED text.
            View v = layoutInflater.inflate(R.layout.item_opening_hours, openingHoursExpandLayout, false);

            ((TableLayout.LayoutParams) v.getLayoutParams()).bottomMargin = KeyboardUtils.dpToPx(6);

            ((TextView) v.findViewById(R.id.item_day)).setText(dayNames[i]);
            ((TextView) v.findViewById(R.id.item_hour)).setText(w.isOpen() ? w.getFrom() + " - " + w.getTo() : getString(R.string.STRING_CLOSED));

            openingHoursExpandLayout.addView(v);
        }
    }

    @Override
    protected void setupToolbar() {
        // The toolbar may be absent, in which case no action bar is set up.
        if (toolbar == null) return;

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Elevation can only be set from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0);
    }

    @OnClick(R.id.v_retry_btn)
    void onRetryClicked() {
        // The error layout is hidden before the reload; loadDealer shows it again if the reload
        // fails.
        errorLayout.setVisibility(View.GONE);
        loadDealer();
    }

    @Override
    public String getScreenName() {
        return ScreenName.DEALER_PAGE.name;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("descriptionCollapse", descriptionCollapsed);
        // The request is cancelled here as well as in onDestroy, so no callback touches views
        // after the state is saved. A load still running is started again in onResume.
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            // isUnsubscribed is true once the request has finished, so a load that has already
            // completed is not repeated on resume.
            reloadOnResume = true;
        }
        cancelRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so each interrupted load is restarted only once.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadDealer();
        }
    }

    @Override
    public void onLayoutChecked() {
        // Hides the expand/collapse button whenever the description view calls back with
        // onLayoutChecked.
        showMoreDescriptionButton.setVisibility(View.GONE);
    }

    /**
     * Safe to call more than once: only a live subscription is unsubscribed, and the field is
     * always reset to null.
     */
    private void cancelRequest() {
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }
        dataSubscription = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here means no observer callback runs against this activity's views after it
        // is destroyed.
        cancelRequest();
    }
}
