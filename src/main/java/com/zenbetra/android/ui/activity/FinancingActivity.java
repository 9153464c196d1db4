/*
 * Loan application form. onCreate fills a partner header (name, logo, label) from stored
 * preferences and prefills email, full name and phone from the signed-in user. sendMessage checks
 * all three fields, marks each failing one in red with an error text, and focuses and scrolls to
 * the first one. When every field passes and a current country exists, it shows a loading dialog
 * and posts the form with the sku taken from the launching intent. The observer shows the server's
 * validation messages in a dialog, or hands the notification back to the caller and finishes. A
 * network error dialog with request code 1 leads back to sendMessage through onDialogResult, and
 * onDestroy cancels the stored subscription.
 */
package com.zenbetra.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.applyloan.ApplyLoanBaseResponse;
import com.zenbetra.android.data.api.model.applyloan.ApplyLoanResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;
import com.zenbetra.android.ui.fragment.dialog.InfoDialogFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import rx.Observer;
import rx.Subscription;

public class FinancingActivity extends BaseActionBarActivity2 {

    /**
     * Filled by the injector and nulled by its reset, so these are only usable between the two.
     */
    @InjectView(R.id.tv_email_address_label) TextView tvEmailAddressLabel;
    @InjectView(R.id.et_email_address) EditText etEmailAddress;
    @InjectView(R.id.tv_email_address_validation_error) TextView tvEmailAddressValidationError;
    @InjectView(R.id.tv_full_name_label) TextView tvFullNameLabel;
    @InjectView(R.id.et_full_name) EditText etFullName;
    @InjectView(R.id.tv_full_name_validation_error) TextView tvFullNameValidationError;
    @InjectView(R.id.tv_phone_number_label) TextView tvPhoneNumberLabel;
    @InjectView(R.id.et_phone_number) EditText etPhoneNumber;
    @InjectView(R.id.tv_phone_number_validation_error) TextView tvPhoneNumberValidationError;
    @InjectView(R.id.scrollview) ScrollView scrollView;
    @InjectView(R.id.tv_partner_label) TextView tvPartnerLabel;
    @InjectView(R.id.tv_partner_name) TextView tvPartnerName;
    @InjectView(R.id.iv_partner_logo) ImageView ivPartnerLogo;

    /**
     * Read once in onCreate from the "sku" extra and sent unchanged with every request.
     */
    private String sku;
    /**
     * Holds the latest request so onDestroy can cancel it.
     */
    private Subscription subscription;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing);
        // The launching intent has to carry extras; getString gives null when "sku" is absent.
        sku = getIntent().getExtras().getString("sku");
        setTitle(R.string.STRING_APPLY_FOR_LOAN);

        AppPreferences appPreferences = AppPreferences.getInstance();

        // The name view is hidden when the stored name is empty or null. It is shown otherwise.
        String partnerName = appPreferences.getPartnerName().getValue();
        tvPartnerName.setText(partnerName);
        if (TextUtils.isEmpty(partnerName)) {
            tvPartnerName.setVisibility(View.GONE);
        } else {
            tvPartnerName.setVisibility(View.VISIBLE);
        }

        String partnerLogoUrl = appPreferences.getPartnerLogoUrl().getValue();
        if (TextUtils.isEmpty(partnerLogoUrl)) {
            ivPartnerLogo.setVisibility(View.GONE);
        } else {
            // Picasso loads the logo asynchronously, and fit() waits until the view has been
            // measured. Success needs no work because the view is already visible. onError hides
            // the logo, and it also hides the label when the name is hidden, because the label was
            // made visible only because the URL was non-empty.
            Picasso.with(this).load(partnerLogoUrl).noFade().fit().centerCrop().into(ivPartnerLogo, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    ivPartnerLogo.setVisibility(View.GONE);
                    if(tvPartnerName.getVisibility() == View.GONE) {
                        tvPartnerLabel.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Decided at once, before the logo load finishes: the label shows when the name or the URL
        // is non-empty. Example: empty name and a set URL make the label visible; if the load then
        // fails, the callback above hides it again.
        if (TextUtils.isEmpty(partnerName) && TextUtils.isEmpty(partnerLogoUrl)) {
            tvPartnerLabel.setVisibility(View.GONE);
        } else {
            tvPartnerLabel.setVisibility(View.VISIBLE);
        }

        // Set prefill value if available
        User user = SessionManager.getInstance().getUser();
        // The full name is first and last name joined by one space. A result made only of spaces
        // still counts as empty in isFullNameEmpty, which strips spaces before testing.
        if (user != null) {
            etPhoneNumber.setText(user.getPrimaryPhoneNumber());
            etEmailAddress.setText(user.getEmail());
            etFullName.setText(user.getFirstName() + " " + user.getLastName());
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @OnClick(R.id.v_send_btn)
    void sendMessage() {
        // The three checks run again one by one so that every failing field gets its error.
        // alreadyScrolling gives focus and scroll only to the first failing field, in the order
        // email, name, phone. Example: if name and phone both fail, both turn red, but focus and
        // scroll go to the name.
        if (isEmailInvalid() || isFullNameEmpty() || isPhoneInvalid()) {
            boolean alreadyScrolling = false;
            if (isEmailInvalid()) {
                tvEmailAddressValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvEmailAddressValidationError.setVisibility(View.VISIBLE);
                // SRC_ATOP tints only the opaque parts of the field's background drawable red.
                etEmailAddress.getBackground().setColorFilter(
                        ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);

                etEmailAddress.requestFocus();
                // Posted so the scroll runs after this click handler returns rather than inside
                // it. It targets the label's top, so the label stays visible above its field.
                new Handler().post(() -> scrollView.smoothScrollTo(0, tvEmailAddressLabel.getTop()));
                alreadyScrolling = true;
            }

            if (isFullNameEmpty()) {
                tvFullNameValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvFullNameValidationError.setVisibility(View.VISIBLE);
                etFullName.getBackground().setColorFilter(
                        ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);

                if (!alreadyScrolling) {
                    etFullName.requestFocus();
                    new Handler().post(() -> scrollView.smoothScrollTo(0, tvFullNameLabel.getTop()));
                    alreadyScrolling = true;
                }
            }

            if (isPhoneInvalid()) {
                tvPhoneNumberValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvPhoneNumberValidationError.setVisibility(View.VISIBLE);
                etPhoneNumber.getBackground().setColorFilter(
                        ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);

                if (!alreadyScrolling) {
                    etPhoneNumber.requestFocus();
                    new Handler().post(() -> scrollView.smoothScrollTo(0, tvPhoneNumberLabel.getTop()));
                }
            }

            // Nothing is sent while any field fails.
            return;
        }

        // Without a current country nothing happens: no dialog is shown and no request is made.
        Country country = CountryManager.getCurrentCountry();
        if (country != null) {
            showLoadingDialog();
            String emailAddress = etEmailAddress.getText().toString();
            String fullName = etFullName.getText().toString();
            String phoneNumber = etPhoneNumber.getText().toString();
            // Arguments go in the order country, sku, full name, email, phone, which differs from
            // the order of the form.
            subscription = ApiManager.getInstance()
                    .sendApplyLoanForm(country, sku, fullName, emailAddress, phoneNumber, new Observer() {
                        @Override
                        public void onCompleted() {
                            // On completion only the loading dialog is closed. onError also closes
                            // any open network error dialog before possibly showing a new one, so
                            // repeated failures do not stack dialogs.
                            dismissDialogs(new String[]{"loading_dialog"});
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialogs(new String[]{"loading_dialog", "NETWORK_ERROR_DIALOG"});

                            // When offline, the error dialog is given request code 1, which
                            // onDialogResult turns into a retry. When online, the user only gets a
                            // toast and there is no retry.
                            if (!isNetworkAvailable()) {
                                showNetworkErrorDialog(1, true);
                            } else {
                                Toast.makeText(FinancingActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // The Observer is raw, so the response type is fixed only by this
                            // cast.
                            ApplyLoanBaseResponse baseResponse = (ApplyLoanBaseResponse) o;
                            handleResponse(baseResponse);
                        }

                        public void handleResponse(ApplyLoanBaseResponse baseResponse) {
                            ApplyLoanResponse response = baseResponse.data;
                            // There are three outcomes. Null data does nothing beyond the dialog
                            // dismissal in onCompleted. success false shows the validation
                            // messages, but only when that list is non-null. success true returns
                            // the result.
                            if (response != null && !response.success) {
                                List<Pair<String, String>> validateMessages = response.keys.validateMessages;
                                if (validateMessages != null) {
                                    StringBuilder builder = new StringBuilder();
                                    for (Pair<String, String> pair : validateMessages) {
                                        // Each pair's key is tested as a substring of a lowercased
                                        // localized label, with the first match winning in the
                                        // order email, full name, phone; unmatched keys are
                                        // printed as they are. Example: if the email label reads
                                        // "Email Address", the key "email" is found in "email
                                        // address", and the line becomes "Email Address: "
                                        // followed by the message.
                                        if (getString(R.string.STRING_EMAIL_ADDRESS_LABEL).toLowerCase(Locale.getDefault())
                                                .contains(pair.first)) {
                                            builder.append(getString(R.string.STRING_EMAIL_ADDRESS_LABEL)).append(": ")
                                                    .append(pair.second).append("\n");
                                        } else if (getString(R.string.STRING_FULL_NAME_HINT).toLowerCase(Locale.getDefault())
                                                .contains(pair.first)) {
                                            builder.append(getString(R.string.STRING_FULL_NAME_HINT)).append(": ")
                                                    .append(pair.second).append("\n");
                                        } else if (getString(R.string.STRING_PHONE_NUMBER_HINT).toLowerCase(Locale.getDefault())
                                                .contains(pair.first)) {
                                            builder.append(getString(R.string.STRING_PHONE_NUMBER_HINT)).append(": ")
                                                    .append(pair.second).append("\n");
                                        } else {
                                            builder.append(pair.first).append(": ").append(pair.second).append("\n");
                                        }
                                    }

                                    // Any earlier dialog under the same tag is dismissed first, so
                                    // only one info dialog shows at a time.
                                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(null, null, builder.toString());
                                    dismissDialogs(new String[]{"info_dialog"});
                                    dialog.show(getSupportFragmentManager(), "info_dialog");
                                }
                            } else if (response != null) {
                                // The caller receives RESULT_OK with the server's notification
                                // under the "financing_success" extra.
                                Intent intent = new Intent().putExtra("financing_success", response.notification);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Code 1 is the one passed to showNetworkErrorDialog above. Confirming that dialog runs
     * sendMessage again with the current field values, which also validates them again.
     */
    @Override
    public void onDialogResult(int requestCode) {
        super.onDialogResult(requestCode);
        switch (requestCode) {
            case 1:
                sendMessage();
                break;
        }
    }

    private boolean isEmailInvalid() {
        return !KeyboardUtils.isValidEmail(etEmailAddress.getText().toString());
    }

    private boolean isPhoneInvalid() {
        return !KeyboardUtils.isValidPhoneNumber(etPhoneNumber.getText().toString());
    }

    /**
     * Only spaces are removed before the empty test, so "   " counts as empty.
     */
    private boolean isFullNameEmpty() {
        return TextUtils.isEmpty(etFullName.getText().toString().replace(" ", ""));
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's back arrow closes the screen.
        if ((itemId == android.R.id.home)) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the observer from touching views after the activity is destroyed.
        unsubscribe();
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Cleared even when the subscription had already finished.
        subscription = null;
    }
}
