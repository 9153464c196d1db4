/*
 * Password reset screen. The email field, optionally prefilled from the "email_address" extra,
 * enables the submit button only while KeyboardUtils accepts the address. Submitting shows a
 * loading dialog and sends a reset request for the current country. The server's answer becomes a
 * toast, and success closes the screen. If state is saved while a request is running,
 * onSaveInstanceState cancels it and sets resendOnResume, and onResume sends it again once.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.resetpassword.ResetPasswordResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.util.KeyboardUtils;

import rx.Observer;
import rx.Subscription;

public class ForgotPasswordActivity extends BaseActionBarActivity2 {

    @InjectView(R.id.et_email_address) EditText etEmailAddress;
    @InjectView(R.id.v_floating_submit_btn) LinearLayout vFloatingSubmitBtn;

    private Subscription subscription;

    /**
     * Set only when state is saved with a request still running. onResume clears it before
     * resending, so the resend happens once.
     */
    private boolean resendOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle(R.string.STRING_FORGOT_PASSWORD_SUBMIT_LABEL);

        Intent intent = getIntent();
        if (intent != null) {
            String emailAddress = intent.getStringExtra("email_address");
            if (emailAddress != null) {
                etEmailAddress.setText(emailAddress);
            }
        }

        // Sets the button's starting state. After this the text watcher keeps it current.
        vFloatingSubmitBtn.setEnabled(isEmailValid());

        Tracker.trackScreen(getScreenName());
    }

    @Override
    public String getScreenName() {
        return ScreenName.RESET_PASSWORD.name;
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resendOnResume) {
            resendOnResume = false;
            sendResetPasswordRequest();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The loading dialog is dismissed before super.onSaveInstanceState, because fragment
        // transactions are refused once the state has been saved.
        if (subscription != null && !subscription.isUnsubscribed()) {
            dismissDialogs(new String[]{"loading_dialog"});
            resendOnResume = true;
        }
        super.onSaveInstanceState(outState);
        // The request is cancelled when state is saved as well as on destroy, so no response is
        // handled once the activity may be going away; a request still running is sent again
        // when the screen resumes.
        cancelSubscription();
    }

    private void cancelSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if ((itemId == android.R.id.home)) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.v_floating_submit_btn)
    void sendResetPasswordRequest() {
        // Without a current country the call does nothing and shows no dialog.
        Country country = CountryManager.getCurrentCountry();
        if (country != null) {
            showLoadingDialog();
            // The address is sent exactly as typed. The only gate on it is the button's enabled
            // state, which validateEmail sets.
            subscription = ApiManager.getInstance().sendResetPasswordRequest(country, etEmailAddress.getText().toString(), new Observer() {
                @Override
                public void onCompleted() {
                    dismissDialogs(new String[]{"loading_dialog"});
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogs(new String[]{"loading_dialog"});
                    Toast.makeText(ForgotPasswordActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(Object o) {
                    ResetPasswordResponse response = (ResetPasswordResponse) o;
                    handleResponse(response);
                }

                public void handleResponse(ResetPasswordResponse response) {
                    // The error is classified by whether the server's error list contains the
                    // localized form-invalid text or customer-invalid text. Anything else gets the
                    // generic failure toast. The not-found message has the typed address formatted
                    // into it.
                    if (!response.success) {
                        assert response.messages != null;
                        if (response.messages.getErrors().contains(getString(R.string.STRING_FORM_INVALID))) {
                            Toast.makeText(ForgotPasswordActivity.this, R.string.STRING_INVALID_MAIL, Toast.LENGTH_SHORT).show();
                        } else if (response.messages.getErrors().contains(getString(R.string.STRING_CUSTOMER_INVALID))) {
                            Toast.makeText(ForgotPasswordActivity.this, String.format(getString(R.string.STRING_MAIL_NOT_FOUND),
                                    etEmailAddress.getText().toString()), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On success the user is told the message was sent and the screen closes.
                        Toast.makeText(ForgotPasswordActivity.this, R.string.STRING_MESSAGE_SENT, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    private boolean isEmailValid() {
        String email = etEmailAddress.getText().toString();
        return KeyboardUtils.isValidEmail(email);
    }

    @OnTextChanged(R.id.et_email_address)
    void validateEmail() {
        vFloatingSubmitBtn.setEnabled(isEmailValid());
    }
}
