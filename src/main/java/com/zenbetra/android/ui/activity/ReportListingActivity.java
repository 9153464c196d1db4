/*
 * Collects a report about a listing: the user picks one of six reasons, may add a comment, and
 * sends it. Seller and listing identifiers arrive as intent extras in onCreate. Each reason row's
 * handler clears every radio button, checks its own and stores a reason number in selectedReason.
 * Submit checks the country and the reason, shows a loading dialog and sends everything through
 * ApiManager with an Observer. A successful response sets RESULT_OK and finishes; an unsuccessful
 * one shows the server's validation messages in an info dialog. The request's Subscription is kept
 * so onDestroy can cancel it.
 */
package com.zenbetra.android.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.reportlisting.ReportListingResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.dialog.InfoDialogFragment;

import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.Subscription;

public class ReportListingActivity extends BaseActionBarActivity2 {

    /**
     * Package-private so the injector can assign the view directly after the layout is set.
     */
    @InjectView(R.id.unavailable_radio_button) RadioButton unavailableRadioButton;
    @InjectView(R.id.no_response_radio_button) RadioButton noResponseRadioButton;
    @InjectView(R.id.fraud_radio_button) RadioButton fraudRadioButton;
    @InjectView(R.id.spam_radio_button) RadioButton spamRadioButton;
    @InjectView(R.id.wrong_category_radio_button) RadioButton wrongCategoryRadioButton;
    @InjectView(R.id.duplicated_radio_button) RadioButton duplicatedRadioButton;
    @InjectView(R.id.additional_comment_edit_text) EditText additionalCommentEditText;

    /**
     * -1 means no reason chosen yet; the row handlers set 1 to 6, and submit refuses to send while
     * it is still -1.
     */
    private int selectedReason = -1;

    /**
     * Empty defaults keep these non-null when the activity starts without extras, since all of
     * them go straight into the API call.
     */
    private String sellerId = "";
    private String sellerPhone = "";
    private String sku = "";
    private String sellerName = "";
    private String sellerEmail = "";

    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_listing);
        setTitle(R.string.STRING_REPORT_LISTING);

        // getExtras() returns null when the intent has no extras; the fields then keep their
        // defaults. Bundle.getString with a default returns that default for a missing key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sellerId = bundle.getString("sellerId", "");
            sellerPhone = bundle.getString("sellerPhone", "");
            sku = bundle.getString("sku", "");
            sellerName = bundle.getString("sellerName", "");
            sellerEmail = bundle.getString("sellerEmail", "");
        }

        Tracker.trackScreen(getScreenName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean called;

        // The toolbar's back arrow arrives as android.R.id.home and closes the screen; any other
        // item goes to the parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                called = true;
                break;
            default:
                called = super.onOptionsItemSelected(item);
        }

        return called;
    }

    /**
     * Clearing every button first leaves only the tapped one checked. Example: tapping the fraud
     * row and then the spam row leaves only spamRadioButton checked and selectedReason at 4.
     */
    @OnClick(R.id.unavailable_radio_button_layout) void onUnavailableRadioButtonClicked() {
        clearRadioSelection();
        unavailableRadioButton.setChecked(true);
        selectedReason = 1;
    }

    @OnClick(R.id.no_response_radio_button_layout) void onNoResponseRadioButtonClicked() {
        clearRadioSelection();
        noResponseRadioButton.setChecked(true);
        selectedReason = 2;
    }

    @OnClick(R.id.fraud_radio_button_layout) void onFraudRadioButtonClicked() {
        clearRadioSelection();
        fraudRadioButton.setChecked(true);
        selectedReason = 3;
    }

    @OnClick(R.id.spam_radio_button_layout) void onSpamRadioButtonClicked() {
        clearRadioSelection();
        spamRadioButton.setChecked(true);
        selectedReason = 4;
    }

    @OnClick(R.id.wrong_category_radio_button_layout) void onWrongCategoryRadioButtonClicked() {
        clearRadioSelection();
        wrongCategoryRadioButton.setChecked(true);
        selectedReason = 5;
    }

    @OnClick(R.id.duplicated_radio_button_layout) void onDuplicatedRadioButtonClicked() {
        clearRadioSelection();
        duplicatedRadioButton.setChecked(true);
        selectedReason = 6;
    }

    @OnClick(R.id.submit_report_button) void onSubmitButtonClicked() {
        // Without a current country the method returns silently: no toast, no dialog, no request.
        Country country = CountryManager.getCountry();
        if (country == null) return;

        // This check comes before the loading dialog, so a missing reason only shows a toast and
        // sends nothing.
        if (selectedReason == -1) {
            Toast.makeText(this, R.string.STRING_REPORT_LISTING_SELECT_ISSUE, Toast.LENGTH_SHORT).show();
            return;
        }

        // A guest user reports with an empty reporter id and email; the fields are only filled
        // when a session user exists.
        String reporterId = "";
        String reporterEmail = "";
        User loggedInUser = SessionManager.getInstance().getUser();
        if (loggedInUser != null) {
            reporterEmail = loggedInUser.getEmail();
            reporterId = loggedInUser.getId();
        }

        String additionalComment = additionalCommentEditText.getText().toString();

        // The dialog is dismissed by its "loading_dialog" tag in onCompleted or onError, whichever
        // the request ends with.
        showLoadingDialog();

        subscription = ApiManager.getInstance()
                .sendReportForListing(country, sku, reporterId, selectedReason, sellerId, sellerPhone,
                        sellerName, sellerEmail, reporterEmail, additionalComment, new Observer<ReportListingResponse>() {
                            @Override
                            public void onCompleted() {
                                dismissDialogs(new String[]{"loading_dialog"});
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissDialogs(new String[]{"loading_dialog"});
                                Toast.makeText(ReportListingActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ReportListingResponse response) {
                                // success finishes the activity; otherwise the server's (field,
                                // message) pairs in keys.validateMessages are shown.
                                if (response.success) {
                                    finishWithSuccess();
                                } else {
                                    showValidationErrors(response.keys.validateMessages);
                                }
                            }
                        });
    }

    private void finishWithSuccess() {
        // Tracking runs first, and setResult must come before finish so the caller receives
        // RESULT_OK.
        trackSubmission();
        setResult(RESULT_OK);
        finish();
    }

    private void trackSubmission() {
        // selectedReason is still the value that was sent, because the activity finishes right
        // after this call.
        Tracker.trackReportSubmission(this, sku, selectedReason);
    }

    private void showValidationErrors(List<Pair<String, String>> errors) {
        // A failed response with no message list shows nothing beyond the already dismissed
        // loading dialog.
        if (errors == null) return;

        String message = formatValidationMessages(errors);
        showInfoDialog(message);
    }

    private void showInfoDialog(String message) {
        InfoDialogFragment dialog = InfoDialogFragment.newInstance(null, message, null);
        // Any info dialog already showing under the same tag is dismissed first, so repeated
        // failures do not stack dialogs.
        dismissDialogs(new String[]{"info_dialog"});
        dialog.show(getSupportFragmentManager(), "info_dialog");
    }

    /**
     * Each pair becomes one line ending in a newline, the last one included. A key is replaced by
     * a localized label when the lower-cased label contains it, checked in order email, full name,
     * phone, and the first match wins. Example: key "email" with a label of "Email address" gives
     * "Email address: <message>". Unmatched keys are printed as they are. An empty list gives an
     * empty string.
     */
    private String formatValidationMessages(List<Pair<String, String>> errors) {
        StringBuilder messageBuilder = new StringBuilder();
        for (Pair<String, String> error : errors) {
            if (getString(R.string.STRING_EMAIL_ADDRESS_LABEL).toLowerCase(Locale.getDefault()).contains(error.first)) {
                messageBuilder.append(getString(R.string.STRING_EMAIL_ADDRESS_LABEL)).append(": ").append(error.second).append("\n");
            } else if (getString(R.string.STRING_FULL_NAME_HINT).toLowerCase(Locale.getDefault()).contains(error.first)) {
                messageBuilder.append(getString(R.string.STRING_FULL_NAME_HINT)).append(": ").append(error.second).append("\n");
            } else if (getString(R.string.STRING_PHONE_NUMBER_HINT).toLowerCase(Locale.getDefault()).contains(error.first)) {
                messageBuilder.append(getString(R.string.STRING_PHONE_NUMBER_HINT)).append(": ").append(error.second).append("\n");
            } else {
                messageBuilder.append(error.first).append(": ").append(error.second).append("\n");
            }
        }
        return messageBuilder.toString();
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

            // View.setElevation exists only from API 21, hence the version check; older devices
            // keep the toolbar unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0);
            }
        }
    }

    @Override
    public String getScreenName() {
        return ScreenName.REPORT_LISTING.name;
    }

    private void clearRadioSelection() {
        unavailableRadioButton.setChecked(false);
        noResponseRadioButton.setChecked(false);
        fraudRadioButton.setChecked(false);
        spamRadioButton.setChecked(false);
        wrongCategoryRadioButton.setChecked(false);
        duplicatedRadioButton.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request stops its observer from touching dialogs or finishing
        // this activity after it has been destroyed.
        unsubscribeRequest();
    }

    private void unsubscribeRequest() {
        // The request is cancelled only while it is still active, and the field is set to null
        // afterwards, so calling this again does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
