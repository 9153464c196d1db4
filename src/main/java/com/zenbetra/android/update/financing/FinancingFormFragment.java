/*
 * Collects a name, email and mobile number for a financing lead on a vehicle, checks them as the
 * user types, and hands a valid form to a presenter that submits the lead. onCreate builds the
 * presenter over the venture service, and onCreateView binds the views and starts it. onResume
 * reads the vehicle from the arguments, prefills the fields once per view from saved numbers and
 * then from the logged-in user, and styles the terms and label text. The presenter calls back
 * through the FormView methods to report loading state, field errors, a failed request, the
 * partner bank logo and a created lead. A created lead goes to the host's FormCallback with the
 * number in international form.
 */
package com.zenbetra.android.update.financing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.db.entity.MobileNumber;
import com.zenbetra.android.data.db.entity.MobileNumberModel;
import com.zenbetra.android.misc.PhoneNumberFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;
import com.zenbetra.android.tracking.AnalyticsTracker;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.TrackedFragment;
import com.zenbetra.android.ui.util.KeyboardObserver;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.net.finance.FinanceApiClient;
import com.squareup.picasso.Picasso;
import timber.log.Timber;

import java.util.List;

public class FinancingFormFragment extends TrackedFragment implements FinancingContract.FormView {

    /**
     * Stays null when the venture service is unavailable; every use below checks for null before
     * calling it.
     */
    FinancingContract.Presenter presenter;

    /**
     * Set per instance by newInstance, and by the host through setFormCallback when the system
     * re-creates the fragment, so it reports to the activity that hosts it now.
     */
    private FinancingFormFragment.FormCallback listener;

    /**
     * Reset to false in each onCreateView and set to true after the first prefill in onResume, so
     * prefill runs once per created view and later resumes keep what the user typed.
     */
    private boolean detailsFilled;
    @InjectView(R.id.scrollview)
    ScrollView scrollView;
    @InjectView(R.id.edit_name)
    EditText editName;
    @InjectView(R.id.edit_email_address)
    EditText editEmail;
    @InjectView(R.id.edit_mobile_no)
    EditText editMobile;
    @InjectView(R.id.tv_name_label)
    TextView tvNameLabel;
    @InjectView(R.id.tv_name_validation)
    TextView tvNameValidation;
    @InjectView(R.id.tv_email_label)
    TextView tvEmailLabel;
    @InjectView(R.id.tv_email_validation)
    TextView tvEmailValidation;
    @InjectView(R.id.tv_mobile_label)
    TextView tvMobileLabel;
    @InjectView(R.id.tv_mobile_validation)
    TextView tvMobileValidation;
    @InjectView(R.id.tv_terms)
    TextView tvTerms;
    @InjectView(R.id.iv_partner_bank_logo)
    ImageView ivPartnerBank;
    @InjectView(R.id.pb_financing)
    ProgressBar progressBar;
    @InjectView(R.id.action_view_submit_financing)
    View btnSubmit;
    @InjectView(R.id.tv_btn_text)
    TextView tvBtnSubmitText;
    @InjectView(R.id.bank_content)
    View partnerBankContentView;

    /**
     * Set from the arguments in onResume, not in newInstance or onCreate, so it is null until the
     * first resume, and sendLead does nothing while it is null.
     */
    Vehicle vehicle;

    KeyboardObserver keyboardObserver;

    /**
     * The vehicle goes into the argument bundle, which survives the system re-creating the
     * fragment; the callback is only a field, so a host that finds a restored form must set it
     * again with setFormCallback.
     */
    public static FinancingFormFragment newInstance(Vehicle vehicle, FinancingFormFragment.FormCallback formListener) {
        Bundle args = new Bundle();
        args.putParcelable("vehicle", vehicle);
        final FinancingFormFragment fragment = new FinancingFormFragment();
        fragment.listener = formListener;
        fragment.setArguments(args);
        return fragment;
    }

    public void setFormCallback(FinancingFormFragment.FormCallback formListener) {
        listener = formListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.trackScreen(getScreenName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VentureService ventureService = ApiManager.getInstance().getVentureService();
        // With no service, no presenter is made, and the form can still be filled in but cannot
        // submit.
        if (ventureService != null) {
            FinanceApiClient financeApiClient = new FinanceApiClient(ventureService);
            presenter = new FinancingPresenterImpl(this, financeApiClient);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financing_form, container, false);
        ButterKnife.inject(this, view);
        // Clearing the flag here makes a fresh view, whose fields start empty, be prefilled again
        // on the next resume.
        detailsFilled = false;
        // When detached from a context, the presenter is not started and no keyboard observer is
        // attached.
        if (getContext() != null) {
            if(presenter != null) {
                presenter.init();
                presenter.start();
            }
            keyboardObserver = new KeyboardObserver(getActivity());
            // On each keyboard change, the focused field's label is scrolled to the top; posting
            // to a Handler runs the scroll on a later turn of the main thread's message loop
            // instead of inside this callback.
            keyboardObserver.setListener(isShowing -> {
                if (editName.hasFocus()) {
                    new Handler().post(() -> scrollView.smoothScrollTo(0, tvNameLabel.getTop()));
                } else if (editEmail.hasFocus()) {
                    new Handler().post(() -> scrollView.smoothScrollTo(0, tvEmailLabel.getTop()));
                } else if (editMobile.hasFocus()) {
                    new Handler().post(() -> scrollView.smoothScrollTo(0, tvMobileLabel.getTop()));
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prefill steps below run on the first resume after the view is created, so what the
        // user typed before leaving the screen is kept.
        if(getArguments() != null) {
            // The vehicle is read again on every resume, so a later change to the arguments takes
            // effect.
            vehicle = getArguments().getParcelable("vehicle");
            if(vehicle != null) {

                // Order matters: the saved-number prefill runs first, then fillUserProfile
                // overwrites name and email whenever a user is logged in, and the mobile unless
                // a changed number is present in the arguments.
                if (!detailsFilled) {
                    prefillFromSavedNumbers();
                }

                // Unlike prefill, the terms and label spans are rebuilt on every resume.
                setupTermsLink();

                if (!detailsFilled) {
                    fillUserProfile();
                    detailsFilled = true;
                }

                setupLabelLink(tvNameLabel, R.string.STRING_NAME_LABEL);
                setupLabelLink(tvEmailLabel, R.string.STRING_EMAIL_LABEL);
                setupLabelLink(tvMobileLabel, R.string.STRING_MOBILE_NO_LABEL);

                // Set when the host returns from OTP to change the number. A field that already
                // has focus gets the keyboard shown directly, posted to a later turn; otherwise
                // focus is moved to it.
                if (isChangingMobile() && getContext() != null) {
                    if (editMobile.hasFocus()) {
                        new Handler().post(() -> KeyboardUtils.showKeyboard(getContext()));
                    } else {
                        focusMobile();
                    }
                    // Places the cursor after the last character, for example at 10 for a 10-digit
                    // number.
                    editMobile.setSelection(editMobile.getText().length());
                }
            }
        }
    }

    private boolean isChangingMobile() {
        return getArguments() == null ? false : getArguments().getBoolean("change_mobile");
    }

    @OnTextChanged(R.id.edit_name)
    void validateName(Editable editable) {
        // A name passes when it is not blank after trimming, so "   " shows the error label.
        tvNameValidation.setVisibility(isNameFilled() ? View.GONE : View.VISIBLE);
    }

    @OnTextChanged(R.id.edit_email_address)
    void validateEmail(Editable editable) {
        // A blank entry shows the missing-attribute message and only non-blank text is checked for
        // format; both checks trim first, so surrounding spaces never make an email invalid.
        if (editable.toString().trim().isEmpty()) {
            tvEmailValidation.setText(getString(R.string.STRING_ERROR_MISSING_ATTRIBUTE));
            tvEmailValidation.setVisibility(View.VISIBLE);
        } else if (!isEmailValid()) {
            tvEmailValidation.setText(getString(R.string.STRING_INVALID_EMAIL));
            tvEmailValidation.setVisibility(View.VISIBLE);
        } else {
            tvEmailValidation.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.edit_mobile_no)
    void validateMobile(Editable editable) {
        // Same order as the email check: blank input first, then the format check on the trimmed
        // number.
        if (editable.toString().trim().isEmpty()) {
            tvMobileValidation.setText(getString(R.string.STRING_ERROR_MISSING_ATTRIBUTE));
            tvMobileValidation.setVisibility(View.VISIBLE);
        } else if (!isMobileValid()) {
            tvMobileValidation.setText(R.string.STRING_INVALID_MOBILE);
            tvMobileValidation.setVisibility(View.VISIBLE);
        } else {
            tvMobileValidation.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.action_view_submit_financing)
    void submit() {
        try {
            boolean displayedErrors = false;
            // Each failing field shows its error, but focus goes only to the first failure in the
            // order name, email, mobile. For example, with a filled name and an invalid email and
            // mobile, both messages appear and focus lands on the email.
            if (!(isNameFilled() && isEmailValid() && isMobileValid())) {
                if (!isNameFilled()) {
                    validateName(editName.getText());
                    editName.requestFocus();
                    displayedErrors = true;
                }

                if (!isEmailValid()) {
                    validateEmail(editEmail.getText());
                    if (!displayedErrors) {
                        focusEmail();
                        displayedErrors = true;
                    }
                }

                if (!isMobileValid()) {
                    validateMobile(editMobile.getText());
                    if (!displayedErrors) {
                        focusMobile();
                    }
                }
            } else {
                sendLead();
            }
        } catch (Exception ex) {
            // Any exception from validation or sending is logged, and the tap then does nothing
            // more.
            Timber.e(ex, ex.getMessage());
        }
    }

    private void sendLead() {
        // Name and email are trimmed, but the mobile is passed exactly as typed; without a
        // vehicle, SKU or presenter nothing is sent and no error is shown.
        if(vehicle != null && vehicle.getSku() != null && presenter != null) {
            presenter.submitLead(editName.getText().toString().trim(),
                    editEmail.getText().toString().trim(), editMobile.getText().toString(), vehicle.getSku());
        }
    }

    void focusMobile() {
        editMobile.requestFocus();
    }

    void focusEmail() {
        editEmail.requestFocus();
    }

    private void setupTermsLink() {
        final String TERMS_TEXT = getString(R.string.STRING_GET_FINANCING_TERMS);
        // Brackets mark the link text. For "Read [terms] now", start is 5 and end is 11; after the
        // brackets are removed, "terms" spans 5 to 10. A missing bracket gives an index of -1, and
        // setSpan then throws, which is caught below.
        int terms_start_index = TERMS_TEXT.indexOf("[");
        int terms_end_index = TERMS_TEXT.indexOf("]");
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(TERMS_TEXT.replace("[", "").replace("]", ""), TextView.BufferType.SPANNABLE);
        // The cast holds because the text was just set with BufferType.SPANNABLE.
        Spannable mySpannable = (Spannable) tvTerms.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTerms();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        try {
            // The closing bracket moves one position left once the opening bracket is removed.
            mySpannable.setSpan(myClickableSpan, terms_start_index, terms_end_index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException ex) {
            Timber.e(ex, ex.getMessage());
        }
    }

    /**
     * Uses the same bracket handling as setupTermsLink, but the span's onClick is empty, so it
     * only draws the bracketed part of the label in bold black.
     */
    private void setupLabelLink(TextView view, int originalTextRes) {
        final String LABEL_TEXT = getString(originalTextRes);
        int label_start_index = LABEL_TEXT.indexOf("[");
        int label_end_index = LABEL_TEXT.indexOf("]");
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(LABEL_TEXT.replace("[", "").replace("]", ""), TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) view.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.black_000000));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        try {
            mySpannable.setSpan(myClickableSpan, label_start_index, label_end_index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException ex) {
            Timber.e(ex, ex.getMessage());
        }
    }

    private void openTerms() {
        Intent goToTerms = new Intent(getActivity(), TermsAndConditionsActivity.class);
        startActivity(goToTerms);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Both checks trim the field first, so leading or trailing spaces never cause a format error.
     */
    private boolean isEmailValid() {
        return KeyboardUtils.isValidEmail(editEmail.getText().toString().trim());
    }

    private boolean isMobileValid() {
        return PhoneNumberFormatter.isPhoneNumberValid(editMobile.getText().toString().trim());
    }

    private boolean isNameFilled() {
        return !TextUtils.isEmpty(editName.getText().toString().trim());
    }

    /**
     * Disabling the button while loading keeps a second submit from starting until the presenter
     * clears the flag.
     */
    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        tvBtnSubmitText.setText(loading ? getString(R.string.STRING_PROCESSING) : getString(R.string.STRING_SUBMIT));
        btnSubmit.setEnabled(!loading);
    }

    @Override
    public void onLeadCreated(String leadId) {
        // A null result is treated as an invalid number: the mobile field is focused and its
        // validation label is shown with whatever text it last held.
        String recipient = PhoneNumberFormatter.formatToInternational(editMobile.getText().toString());
        if (recipient != null) {
            if (listener == null) {
                focusMobile();
                tvMobileValidation.setVisibility(View.VISIBLE);
                return;
            } else {
                // Without a vehicle or SKU the callback still runs, but no tracking is recorded;
                // otherwise status 0 is tracked before the callback.
                if (vehicle == null || vehicle.getSku() == null) {
                    listener.onLeadSubmitted(recipient, editName.getText().toString().trim(),
                            editEmail.getText().toString().trim(), leadId);
                    return;
                }
                Tracker.trackFinancing(vehicle.getSku(), 0, Tracker.EmailEvent.getFinancingPDV);
            }
            listener.onLeadSubmitted(recipient, editName.getText().toString().trim(),
                    editEmail.getText().toString().trim(), leadId);
        } else {
            focusMobile();
            tvMobileValidation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmitFailed(int errorType) {
        // The presenter's error type is tracked as the status. In FinanceActivity, onFlowAborted
        // then tracks again and finishes with RESULT_OK.
        if (vehicle != null && vehicle.getSku() != null) {
            Tracker.trackFinancing(vehicle.getSku(), errorType, Tracker.EmailEvent.getFinancingPDV);
        }
        if (listener != null) {
            listener.onFlowAborted();
        }
    }

    @Override
    public void showServerErrors(List<Pair<String, String>> errors) {
        boolean isErrorFocused = false;
        // Keys are compared ignoring case. Order matters: for [phone "x", email "y"] both labels
        // get their text, but for [email "y", phone "x"] the mobile label is shown still holding
        // its earlier text, and focus goes to the email in both cases.
        for (Pair<String, String> error : errors) {
            if (error.first.equalsIgnoreCase("email")) {
                tvEmailValidation.setText(error.second);
                tvEmailValidation.setVisibility(View.VISIBLE);
                focusEmail();
                isErrorFocused = true;
            }

            if (error.first.equalsIgnoreCase("phone")) {
                if (!isErrorFocused) {
                    tvMobileValidation.setText(error.second);
                }
                tvMobileValidation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRequestFailed() {
        if (getView() != null && getContext() != null) {
            Snackbar snackbar = Snackbar.make(getView(), R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            // Retry calls sendLead directly with the current field values, so it does not go
            // through the checks in submit.
            snackbar.setAction(R.string.STRING_RETRY_NOW, view -> sendLead());
            snackbar.show();
        }
    }

    @Override
    public void showPartnerBank(String logoUrl) {
        partnerBankContentView.setVisibility(View.VISIBLE);
        // Picasso's fit waits until the ImageView has been measured, then scales and crops the
        // logo to its size.
        Picasso.with(getContext()).load(logoUrl).fit().centerCrop().into(ivPartnerBank);
    }

    @Override
    public void hidePartnerBank() {
        partnerBankContentView.setVisibility(View.GONE);
    }

    @Override
    public void trackLead(String phoneNumber, String name, String email, String leadId) {
        // Without a vehicle, only the lead event is recorded and the vehicle event is skipped.
        if (getContext() != null) {
            AnalyticsTracker.getInstance().trackEvent(getContext(), "finance_lead", phoneNumber, name, email, leadId);
            if (vehicle != null) {
                AnalyticsTracker.getInstance().trackVehicleEvent(getContext(),
                        "Submitted a finance lead", vehicle, true);
            }
        }
    }

    /**
     * Runs after prefillFromSavedNumbers, so a logged-in user's profile overrides the saved name
     * and email.
     */
    public void fillUserProfile() {
        User user = SessionManager.getInstance().getUser();

        if (user != null) {
            editName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
            Bundle bundle = getArguments();
            // A number from the arguments, set by the host after an OTP change request, takes
            // precedence over the profile's primary phone.
            if (bundle != null && bundle.getString("mobileNumber") != null) {
                editMobile.setText(bundle.getString("mobileNumber"));
            } else {
                editMobile.setText(user.getPrimaryPhoneNumber());
            }
            editEmail.setText(user.getEmail());
        }
    }

    /**
     * Uses only the most recently updated saved entry; loadAll is used just to check that at least
     * one exists.
     */
    private void prefillFromSavedNumbers() {
        MobileNumberModel contactsModel = new MobileNumberModel(App.getAppContext());
        final List<MobileNumber> numbers = contactsModel.loadAll();
        if (numbers.size() != 0) {
            MobileNumber contact = contactsModel.getMostRecentlyUpdated();
            if (contact != null) {
                editName.setText(contact.getUserName());
                editEmail.setText(contact.getUserEmail());
                Bundle bundle = getArguments();
                if (bundle != null && bundle.getString("mobileNumber") != null) {
                    editMobile.setText(bundle.getString("mobileNumber"));
                } else {
                    editMobile.setText(contact.getMobileNumber());
                }
            }
        }
    }

    /**
     * Implemented by the host activity, which opens the OTP screen on a submitted lead and
     * finishes on an aborted flow.
     */
    public interface FormCallback {

        void onLeadSubmitted(String numberInInternationalFormat, String name, String email, String leadId);

        void onFlowAborted();

    }

    /**
     * The keyboard is hidden whenever the fragment pauses, for example when the OTP or terms
     * screen opens.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            KeyboardUtils.hideKeyboard(getView());
        }
    }

    @Override
    public String getScreenName() {
        return ScreenName.LOAN_REQUEST_FORM.name;
    }
}
