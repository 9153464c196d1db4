/*
 * Runs a contact form that collects an email address, phone number and message, validates them,
 * and posts them with the selected country through ApiManager. On creation the screen is prefilled
 * from the session user, and focus goes to the first field still to be filled. A send marks each
 * invalid field in red, focusing and scrolling to the topmost one. Otherwise it shows a loading
 * dialog and keeps the Rx subscription in a field. Saving instance state during a send cancels it
 * and sets resendOnResume, so onResume sends again. Each text watcher clears its field's error
 * styling as the user types.
 */
package com.zenbetra.android.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.contactus.ContactUsResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.util.HtmlUtil;

import rx.Observer;
import rx.Subscription;

public class ContactUsActivity extends BaseActionBarActivity2 {

    /**
     * The send request now in flight, or null when none; cancelSubscription always leaves it null.
     */
    private Subscription subscription;

    /**
     * Set only by onSaveInstanceState while a request is active, and cleared in onResume before
     * the resend so it fires once.
     */
    private boolean resendOnResume;

    /******************************************************************************
     * Binding
     ******************************************************************************/

    @InjectView(R.id.tv_email_address_label) TextView tvEmailAddressLabel;
    /**
     * These view fields are assigned by the view injector and set back to null by its reset.
     */
    @InjectView(R.id.et_email_address) EditText etEmailAddress;
    @InjectView(R.id.tv_email_address_validation_error) TextView tvEmailAddressValidationError;

    @InjectView(R.id.tv_phone_number_label) TextView tvPhoneNumberLabel;
    @InjectView(R.id.et_phone_number) EditText etPhoneNumber;
    @InjectView(R.id.tv_phone_number_validation_error) TextView tvPhoneNumberValidationError;

    @InjectView(R.id.et_message) EditText etMessage;
    @InjectView(R.id.tv_message_validation_error) TextView tvMessageValidationError;

    /**
     * Used by the many posted scroll callbacks below.
     */
    @InjectView(R.id.scrollview) ScrollView scrollView;

    /******************************************************************************
     * Override Methods
     ******************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHints and the prefill below dereference the view fields, so the layout must be set
        // first.
        setContentView(R.layout.activity_contact_us);
        setTitle(R.string.STRING_SETTINGS_CONTACT_US_LABEL);

        setHints();

        User user = SessionManager.getInstance().getUser();

        if(user != null) {
            etEmailAddress.setText(user.getEmail());

            // A stored phone number means only the message may still be needed, so focus jumps
            // there; otherwise the phone field gets focus.
            if(user.getPrimaryPhoneNumber() != null && user.getPrimaryPhoneNumber().length() > 0) {
                etPhoneNumber.setText(user.getPrimaryPhoneNumber());
                etMessage.requestFocus();
                // Posting defers the scroll until after the pending layout pass, so fullScroll
                // sees the final content height.
                new Handler().post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
            } else {
                etPhoneNumber.requestFocus();
            }
        }

        // Watchers are attached after the prefill, so the setText calls above do not trigger their
        // clear-and-scroll behaviour.
        etEmailAddress.addTextChangedListener(emailWatcher);
        etPhoneNumber.addTextChangedListener(phoneWatcher);
        etMessage.addTextChangedListener(messageWatcher);
        etMessage.setOnFocusChangeListener(focusListener);

        Tracker.trackScreen(getScreenName());
    }

    @Override
    public String getScreenName() {
        return ScreenName.CONTACT_US.name;
    }

    private void setHints() {
        etEmailAddress.setHint(fromItalicHtml(getString(R.string.STRING_EMAIL_ADDRESS_HINT)));
        // The asterisk goes inside the italics, e.g. a hint of "Phone" becomes "<i>Phone*</i>".
        etPhoneNumber.setHint(fromItalicHtml(getString(R.string.STRING_PHONE_NUMBER_HINT) + "*"));
        etMessage.setHint(fromItalicHtml(getString(R.string.STRING_EMAIL_EMPTY_HINT)));
    }

    /**
     * The text is not escaped, so any markup characters in the resource string are parsed as HTML.
     */
    private static String italicize(final String text) {
        return "<i>" + text + "</i>";
    }

    private static Spanned fromItalicHtml(final String source) {
        return HtmlUtil.fromHtml(italicize(source));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the observer, which references this activity, from receiving
        // callbacks after destruction.
        cancelSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resendOnResume) {
            resendOnResume = false;
            sendMessage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only an active request is marked for resend; a finished or absent one leaves
        // resendOnResume false.
        if (subscription != null && !subscription.isUnsubscribed()) {
            dismissDialogs(new String[] { "loading_dialog" });
            resendOnResume = true;
        }
        super.onSaveInstanceState(outState);
        // Cancelling here means a request still in flight when state is saved gets no result
        // callbacks; it is sent again when the screen resumes.
        cancelSubscription();
    }

    /**
     * Safe to call repeatedly or with no subscription.
     */
    private void cancelSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    protected void setupToolbar() {
        // Nothing is set up when the layout has no toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here, by closing the screen; any other item is passed to
        // the superclass.
        boolean result = false;

        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
        }

        if(!result) {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /******************************************************************************
     * Click
     ******************************************************************************/

    @OnClick(R.id.v_send_btn) void sendMessage() {
        // Each check is evaluated again below, so every invalid field gets marked, not only the
        // first one found.
        if(isEmailInvalid() || isPhoneInvalid() || isMessageEmpty()) {
            // Tracks whether focus and scroll were already given to a higher field. For example,
            // with a valid email and an invalid phone and message, the phone gets focus and the
            // message is only marked.
            boolean first = false;

            if(isEmailInvalid()) {
                tvEmailAddressValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvEmailAddressValidationError.setVisibility(View.VISIBLE);
                // The red tint stays until the field's watcher resets it to black on the next
                // edit.
                etEmailAddress.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                etEmailAddress.requestFocus();

                // Posted so the scroll uses the label's position after the focus change has been
                // laid out.
                new Handler().post(() -> scrollView.smoothScrollTo(0, tvEmailAddressLabel.getTop()));
                first = true;
            }

            if(isPhoneInvalid()) {
                tvPhoneNumberValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvPhoneNumberValidationError.setVisibility(View.VISIBLE);
                etPhoneNumber.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);

                if(!first) {
                    etPhoneNumber.requestFocus();

                    new Handler().post(() -> scrollView.smoothScrollTo(0, tvPhoneNumberLabel.getTop()));
                    first = true;
                }
            }

            if(isMessageEmpty()) {
                tvMessageValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvMessageValidationError.setVisibility(View.VISIBLE);
                etMessage.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);

                if(!first) {
                    etMessage.requestFocus();

                    // The message is the last field, so first need not be updated here.
                    new Handler().post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                }
            }

        } else {
            // With no selected country, a valid form is not sent and no feedback is shown.
            Country country = CountryManager.getSelectedCountry();

            if(country != null) {
                // Hide keyboard
                KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));

                // Show processing dialog
                showLoadingDialog();

                // Create params
                String email = etEmailAddress.getText().toString();
                String phone = etPhoneNumber.getText().toString();
                String message = etMessage.getText().toString();

                // The subscription is kept so onSaveInstanceState and onDestroy can cancel the
                // request.
                subscription = ApiManager.getInstance().sendContactUsForm(country, email, phone, message, new Observer<ContactUsResponse>() {
                    @Override
                    public void onCompleted() {
                        // Under the Rx contract onNext runs before onCompleted, so the toast and
                        // finish happen before the dialog is dismissed.
                        dismissDialogs(new String[] { "loading_dialog" });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows a generic message and leaves the form as it is
                        // for a retry.
                        dismissDialogs(new String[] { "loading_dialog" });

                        Toast.makeText(ContactUsActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ContactUsResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ContactUsResponse response) {
                        String message = getString(R.string.STRING_MESSAGE_SENT);
                        boolean error = false;

                        // A missing response, message block or error string all count as success,
                        // which shows the "sent" text.
                        if(response == null || response.contactUsMessages == null || response.contactUsMessages.error == null) {

                        } else {
                            // Server returned an error message
                            message = response.contactUsMessages.error;
                            error = true;

                            // An empty server error falls back to the generic failure text, so the
                            // toast is never blank.
                            if(message.isEmpty()) {
                                message = getString(R.string.STRING_REQUEST_FAILED);
                            }
                        }

                        Toast.makeText(ContactUsActivity.this, message, Toast.LENGTH_SHORT).show();

                        // Only success closes the screen; on a server error the user stays on the
                        // form to edit it.
                        if (!error) {
                            finish();
                        }

                    }

                });

            }
        }
    }

    /******************************************************************************
     * Private Methods
     ******************************************************************************/

    private boolean isEmailInvalid() {
        // The actual email and phone rules live in KeyboardUtils.
        return !KeyboardUtils.isValidEmail(etEmailAddress.getText().toString());
    }

    private boolean isPhoneInvalid() {
        return !KeyboardUtils.isValidPhoneNumber(etPhoneNumber.getText().toString());
    }

    private boolean isMessageEmpty() {
        // Trimming makes whitespace-only input count as empty, e.g. "   " trims to length 0.
        return etMessage.getText().toString().trim().length() <= 0;
    }

    /******************************************************************************
     * Instance Variables
     ******************************************************************************/

    private final TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Any edit resets the tint to black and hides the error without re-validating; the error
        // returns only on the next send.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Context context = etEmailAddress.getContext();
            etEmailAddress.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.black_000000), PorterDuff.Mode.SRC_ATOP);
            tvEmailAddressValidationError.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Same reset as for the email field, applied to the phone field.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Context context = etPhoneNumber.getContext();
            etPhoneNumber.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.black_000000), PorterDuff.Mode.SRC_ATOP);
            tvPhoneNumberValidationError.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Each of the three callbacks posts its own scroll to the bottom, keeping the growing message
     * box in view.
     */
    private final TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            new Handler().post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Context context = etMessage.getContext();
            etMessage.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.black_000000), PorterDuff.Mode.SRC_ATOP);
            tvMessageValidationError.setVisibility(View.GONE);

            new Handler().post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            new Handler().post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }
    };

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            // Scrolls only when the message field gains focus, not when it loses it.
            if(focus) {
                new Handler().post(() -> {
                    // The posted runnable may run after reset has set scrollView to null, hence
                    // the check.
                    if(scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
    };
}
