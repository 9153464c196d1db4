/*
 * Runs the screen where a user types a one-time code sent to a mobile number, then verifies it and
 * submits a lead. newInstance keeps the number, name, email and lead id in the arguments, and the
 * listeners and entry point in fields. onCreate builds an OtpPresenter only when a VentureService
 * is available. onCreateView binds the views and asks the presenter for a code. Typing in the four
 * code fields moves focus between them; once all four are non-empty, the joined code goes to
 * presenter.verifyOtp. The presenter answers through the OtpView methods here, which drive
 * dialogs, error borders and snackbars and pass outcomes on to the TickListener and
 * ActionListener.
 */
package com.zenbetra.android.update.otp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.misc.PhoneNumberFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.tracking.Tracker.EmailEvent;
import com.zenbetra.android.ui.fragment.TrackedFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.net.otp.OtpApiClient;
import com.zenbetra.android.util.IntParser;
import com.zenbetra.android.util.StringUtils;
import timber.log.Timber;

/**
 * Screen where the user types a four-digit one-time code sent to a mobile number. It verifies the
 * code through the presenter and reports the outcome to its listeners.
 */
public class OTPFragment extends TrackedFragment implements OtpContract.OtpView {

    /**
     * The view fields are filled by ButterKnife.inject in onCreateView and are only usable after
     * that call.
     */
    @InjectView(R.id.tv_mobile_number)
    TextView tvMobile;

    @InjectView(R.id.tv_timer)
    TextView tvTimer;

    @InjectView(R.id.tv_otp_error)
    TextView tvOTPError;

    @InjectView(R.id.otp_request_submitted)
    View otpRequestedView;

    @InjectView(R.id.edit_code1)
    EditText editCode1;

    @InjectView(R.id.edit_code2)
    EditText editCode2;

    @InjectView(R.id.edit_code3)
    EditText editCode3;

    @InjectView(R.id.edit_code4)
    EditText editCode4;

    @InjectView(R.id.tv_request_new_otp)
    TextView tvRequestNewOtp;

    /**
     * Stays null when no VentureService exists; every presenter call below is guarded, so the
     * screen then does nothing beyond showing the number.
     */
    private OtpContract.Presenter presenter;
    private TickListener requestListener;
    private ActionListener verifyListener;
    /**
     * Selects the tracked screen name and is passed to each tracking call that takes an event.
     */
    private EmailEvent entryPoint;

    /**
     * The listeners and entry point are kept by this instance, not in the arguments Bundle, so
     * they are not restored with it; the host shows a new fragment each time it is created.
     */
    public static OTPFragment newInstance(
            String mobileNumber,
            String userName,
            String userEmail,
            String interestedId,
            TickListener timerListener,
            ActionListener verifyListener,
            EmailEvent entryPoint
    ) {
        Bundle args = new Bundle();
        args.putString("mobileNumber", mobileNumber);
        args.putString("userName", userName);
        args.putString("userEmail", userEmail);
        // The interestedId parameter is stored under "leadId", the key getLeadId reads.
        args.putString("leadId", interestedId);

        OTPFragment fragment = new OTPFragment();
        fragment.requestListener = timerListener;
        fragment.verifyListener = verifyListener;
        fragment.entryPoint = entryPoint;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request callbacks; this class calls onOtpSent from showRequestSubmitted.
     */
    interface TickListener {

        void onOtpSent();

        void onTick(int leftSeconds);

        void onTimeUp();
    }

    interface ChangeMobileListener {
        void onChangeMobile(String mobileNumber);
    }

    interface ActionListener extends ChangeMobileListener {
        void onLeadSubmitted();

        /**
         * Default no-op, so implementers may ignore successful verification.
         */
        default void onOtpVerified() {}

        void onOtpFailed();

        void onMaxRequestReached();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service may be null here; presenter is then never created.
        VentureService ventureService = ApiManager.getInstance().getVentureService();
        if (ventureService != null) {
            OtpApiClient otpApiClient = new OtpApiClient(ventureService);
            presenter = new OtpPresenter(this, otpApiClient);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_otp_form, container, false);
        // Must run before any view field is used, including the requestFocus just below.
        ButterKnife.inject(this, view);

        this.editCode1.requestFocus();

        String mobileNumber = getMobileNumber();
        // Without a number, the host activity is closed, but the view is still returned to the
        // framework.
        if (mobileNumber == null) {
            finishActivity();
        } else {
            showMobileNumber(mobileNumber);
            this.tvTimer.setText("");
            if (this.presenter != null) {
                // Clears error borders and the error text from any earlier attempt before a new
                // code is requested.
                this.resetCodeBackgrounds();
                this.presenter.requestOtp(mobileNumber);
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.trackScreen(getScreenName());
    }

    @Override
    public String getScreenName() {
        // Example: getFinancingPDV gives LOANREQUESTED_OTP_INPUT, and EmailCatalogue, EmailCompare
        // or EmailDetails give EMAILSENT_OTP_INPUT; any other event, or a null one, falls back to
        // the parent's name.
        if (entryPoint != null) {

            if (entryPoint == EmailEvent.getFinancingPDV) {
                return ScreenName.LOANREQUESTED_OTP_INPUT.name;
            } else if (entryPoint == EmailEvent.EmailCatalogue || entryPoint == EmailEvent.EmailCompare || entryPoint == EmailEvent.EmailDetails) {
                return ScreenName.EMAILSENT_OTP_INPUT.name;
            } else {
                return super.getScreenName();
            }

        } else {
            return super.getScreenName();
        }
    }

    private void finishActivity() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Each argument getter returns null both when no arguments Bundle is set and when its key is
     * absent.
     */
    private String getMobileNumber() {
        Bundle bundle = this.getArguments();
        return null != bundle ? bundle.getString("mobileNumber") : null;
    }

    private String getUserName() {
        Bundle bundle = this.getArguments();
        return null != bundle ? bundle.getString("userName") : null;
    }

    private String getUserEmail() {
        Bundle bundle = this.getArguments();
        return null != bundle ? bundle.getString("userEmail") : null;
    }

    private String getLeadId() {
        Bundle bundle = this.getArguments();
        return null != bundle ? bundle.getString("leadId") : null;
    }

    /**
     * Reached through the debounced click on the resend link; resend is tracked and the keyboard
     * hidden even when presenter is null.
     */
    @OnClick(R.id.tv_request_new_otp)
    void requestNewOTP() {

        String mobileNumber = getMobileNumber();
        if (mobileNumber == null) {
            finishActivity();
        } else {
            if (this.presenter != null) {
                this.resetCodeBackgrounds();
                this.presenter.requestOtp(mobileNumber);
            }
            Tracker.trackOtpResend(Tracker.TrackingScreen.OTPScreen, mobileNumber);
            if (getContext() != null) {
                KeyboardUtils.hideSoftKeyboard(getContext());
            }
        }
    }

    /**
     * Shows the countdown in place of the resend link; showResendLink swaps them back.
     */
    void showWaitTimer(int seconds) {
        this.tvTimer.setVisibility(View.VISIBLE);
        this.tvRequestNewOtp.setVisibility(View.GONE);

        String waitOTP = String.format(getString(R.string.STRING_OTP_WAIT), String.valueOf(seconds));
        // The brackets in the formatted text mark the part to highlight. Example: "ab[cd]e" gives
        // start 2 and end 5.
        int start = waitOTP.indexOf("[");
        int end = waitOTP.indexOf("]");

        this.tvTimer.setMovementMethod(LinkMovementMethod.getInstance());
        // After both brackets are removed, "ab[cd]e" becomes "abcde"; the closing bracket has
        // moved one place left, so end - 1 (4) is the exclusive end and the span covers "cd".
        this.tvTimer.setText(waitOTP.replace("[", "").replace("]", ""), TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) this.tvTimer.getText();

        // Its onClick is empty, so the span only restyles the highlighted text.
        ClickableSpan myClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        // With no brackets, indexOf returns -1 and setSpan throws; the exception is logged and the
        // text stays unstyled.
        try {
            mySpannable.setSpan(myClickableSpan, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (IndexOutOfBoundsException io) {
            Timber.e(io, io.getMessage());
        }
    }

    /**
     * A non-empty first field moves focus forward; an empty one keeps focus, since there is no
     * earlier field.
     */
    @OnTextChanged(R.id.edit_code1)
    void onCode1Change(CharSequence text) {
        if (text.length() != 0) {
            this.editCode2.requestFocus();
        }
        // Each change re-checks completion, so filling the last empty field starts verification.
        this.submitIfComplete();
    }

    @OnTextChanged(R.id.edit_code2)
    void onCode2Change(CharSequence text) {
        // A non-empty field moves focus forward and an emptied one moves it back, so deleting
        // steps backwards through the fields.
        if (text.length() != 0) {
            this.editCode3.requestFocus();
        } else if (text.length() == 0) {
            this.editCode1.requestFocus();
        }
        this.submitIfComplete();
    }

    @OnTextChanged(R.id.edit_code3)
    void onCode3Change(CharSequence text) {
        if (text.length() != 0) {
            this.editCode4.requestFocus();
        } else if (text.length() == 0) {
            this.editCode2.requestFocus();
        }
        this.submitIfComplete();
    }

    @OnTextChanged(R.id.edit_code4)
    void onCode4Change(CharSequence text) {
        // The last field only moves focus back when emptied; typing into it leaves focus there.
        if (text.length() == 0) {
            this.editCode3.requestFocus();
        }
        this.submitIfComplete();
    }

    void submitIfComplete() {

        // Complete means all four fields hold text; the fields' content is not checked here.
        boolean completed = editCode1.getText().length() != 0 &&
                editCode2.getText().length() != 0 &&
                editCode3.getText().length() != 0 &&
                editCode4.getText().length() != 0;

        if (completed) {
            String mobileNumber = this.getMobileNumber();
            String leadId = this.getLeadId();
            // If the number, lead id or presenter is missing, a complete code is silently not
            // sent.
            if (mobileNumber != null && leadId != null && this.presenter != null) {
                this.resetCodeBackgrounds();
                String str = this.getEnteredCode();
                // The presenter receives an int, not text, so a leading zero is not carried as a
                // digit.
                this.presenter.verifyOtp(mobileNumber, IntParser.parse(str, 0), leadId);
            }
        }
    }

    /**
     * Joins the four field texts in order 1 to 4.
     */
    private String getEnteredCode() {
        String code1Str = this.editCode1.getText().toString();
        String code2Str = this.editCode2.getText().toString();
        String code3Str = this.editCode3.getText().toString();
        String code4Str = this.editCode4.getText().toString();

        return StringUtils.join(code1Str, code2Str, code3Str, code4Str);
    }

    /**
     * Each setText fires that field's watcher. Clearing 4 to 1 moves focus back each step and ends
     * on field 1. The code is never complete meanwhile, so no verification starts.
     */
    void clearCodes() {
        editCode4.setText("");
        editCode3.setText("");
        editCode2.setText("");
        editCode1.setText("");
    }

    /**
     * Created lazily and reused; onDestroyView nulls it so the next view gets a dialog for the
     * current activity.
     */
    ProgressDialog processingDialog;

    void createProcessingDialog() {
        if (processingDialog == null) {
            processingDialog = new ProgressDialog(getActivity());
            // Not cancelable, so only setProcessing(false) or onDestroyView closes it.
            processingDialog.setCancelable(false);
            processingDialog.setMessage(getString(R.string.STRING_PROCESSING));
            if (processingDialog.getWindow() != null) {
                processingDialog.getWindow().setGravity(Gravity.CENTER);
            }
        }
    }

    ProgressDialog verifyingDialog;

    void createVerifyingDialog() {
        if (verifyingDialog == null) {
            verifyingDialog = new ProgressDialog(getActivity());
            verifyingDialog.setCancelable(false);
            verifyingDialog.setMessage(getString(R.string.STRING_VERIFYING));
            if (verifyingDialog.getWindow() != null) {
                verifyingDialog.getWindow().setGravity(Gravity.CENTER);
            }
        }
    }

    void showResendLink() {

        this.tvTimer.setVisibility(View.GONE);
        this.tvRequestNewOtp.setVisibility(View.VISIBLE);
    }

    /**
     * Invoked when the highlighted part of the mobile-number text, set up in showMobileNumber, is
     * tapped.
     */
    void changeMobileNumber() {

        View view = this.getView();
        if (view != null) {
            KeyboardUtils.hideKeyboard(view);
        }
        if (verifyListener != null) {
            verifyListener.onChangeMobile(this.getMobileNumber());
        }
        Tracker.trackChangeNumber(Tracker.TrackingScreen.OTPScreen, this.getMobileNumber());
    }

    /**
     * Consumes every touch on the root view. On ACTION_DOWN it hides the keyboard and clears focus
     * from all code fields.
     */
    @OnTouch(R.id.otp_root_view)
    boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(view);
            this.editCode4.clearFocus();
            this.editCode3.clearFocus();
            this.editCode2.clearFocus();
            this.editCode1.clearFocus();
        }
        return true;
    }

    /**
     * Hiding is a no-op if the dialog was never created.
     */
    @Override
    public void setProcessing(boolean processing) {

        if (processing) {
            this.createProcessingDialog();
            this.processingDialog.show();
        } else if (this.processingDialog != null) {
            this.processingDialog.dismiss();
        }
    }

    @Override
    public void setVerifying(boolean verifying) {

        if (verifying) {
            this.createVerifyingDialog();
            this.verifyingDialog.show();
        } else if (this.verifyingDialog != null) {
            this.verifyingDialog.dismiss();
        }
    }

    @Override
    public void showRequestSubmitted(int secondsWait) {
        this.otpRequestedView.setVisibility(View.VISIBLE);
        Tracker.trackOtpRequested(entryPoint, this.getMobileNumber(), secondsWait);

        View view = this.getView();
        // The listener is told only while the view still exists.
        if (view != null && requestListener != null) {
            requestListener.onOtpSent();
        }
    }

    /**
     * Counterpart of showCodeError: restores the normal border on all four fields and hides the
     * error text.
     */
    private void resetCodeBackgrounds() {
        this.editCode1.setBackground(getResources().getDrawable(R.drawable.focusable_border));
        this.editCode2.setBackground(getResources().getDrawable(R.drawable.focusable_border));
        this.editCode3.setBackground(getResources().getDrawable(R.drawable.focusable_border));
        this.editCode4.setBackground(getResources().getDrawable(R.drawable.focusable_border));
        this.tvOTPError.setVisibility(View.GONE);
    }

    /**
     * Shows an indefinite snackbar, white with black text, whose action requests a new code. The
     * snackbar stays up if the presenter or number is missing.
     */
    @Override
    public void showRequestFailed() {
        this.otpRequestedView.setVisibility(View.GONE);
        View view = this.getView();
        if (view != null && getContext() != null) {
            final Snackbar snackbar = Snackbar.make(view, R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_INDEFINITE);
            View parent = snackbar.getView();
            parent.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
            TextView textView = parent.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            snackbar.setAction(R.string.STRING_RETRY_NOW, v -> {
                if (presenter != null) {
                    String mobileNumber = getMobileNumber();
                    if (mobileNumber != null) {
                        snackbar.dismiss();
                        resetCodeBackgrounds();
                        presenter.requestOtp(mobileNumber);
                    }
                }
            });
            snackbar.show();
        }
    }

    @Override
    public void showCodeError(int codeError) {
        this.tvOTPError.setVisibility(View.VISIBLE);
        // Clearing first runs the field watchers on empty text, so no resubmission happens and
        // focus ends on the first field. The error borders are applied afterwards.
        this.clearCodes();


        this.editCode1.setBackground(getResources().getDrawable(R.drawable.focusable_error_border));
        this.editCode2.setBackground(getResources().getDrawable(R.drawable.focusable_error_border));
        this.editCode3.setBackground(getResources().getDrawable(R.drawable.focusable_error_border));
        this.editCode4.setBackground(getResources().getDrawable(R.drawable.focusable_error_border));

        Tracker.trackOtpError(entryPoint, getMobileNumber(), codeError);
    }

    /**
     * Unlike showRequestFailed, this retry re-sends whatever code is in the fields now through
     * verifyOtp rather than requesting a new code.
     */
    @Override
    public void showRequestFailedRetry() {
        View view = this.getView();
        if (view == null || getContext() == null) {
            return;
        }

        final Snackbar snackbar = Snackbar.make(view, R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_INDEFINITE);
        View parent = snackbar.getView();
        parent.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        TextView textView = parent.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        snackbar.setAction(R.string.STRING_RETRY_NOW, v -> {
            View view1 = getView();
            if (view1 != null && presenter != null) {
                String mobileNumber = getMobileNumber();
                String leadId = getLeadId();
                if (mobileNumber != null && leadId != null) {
                    snackbar.dismiss();
                    resetCodeBackgrounds();

                    String str = getEnteredCode();
                    presenter.verifyOtp(mobileNumber, IntParser.parse(str, 0), leadId);
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void onVerifySuccess() {
        View view = this.getView();
        if (view != null) {
            KeyboardUtils.hideKeyboard(view);
        }
        if (verifyListener != null) {
            verifyListener.onOtpVerified();
        }
    }

    @Override
    public void onVerifyFailure() {
        View view = this.getView();
        if (view != null) {
            KeyboardUtils.hideKeyboard(view);
        }
        if (verifyListener != null) {
            verifyListener.onOtpFailed();
        }
    }

    /***
     * Fills the four code fields with the given digits.
     * @param code
     */
    public void fillCodes(int[] code) {
        // Setting the fourth field, with the others already filled, completes the code and starts
        // verification through its watcher. An array shorter than four throws, leaving the earlier
        // fields filled and skipping the auto-fill tracking.
        try {
            this.editCode1.setText(String.valueOf(code[0]));
            this.editCode2.setText(String.valueOf(code[1]));
            this.editCode3.setText(String.valueOf(code[2]));
            this.editCode4.setText(String.valueOf(code[3]));
            // Puts the cursor after the digit in the last field.
            this.editCode4.setSelection(this.editCode4.getText().length());
            Tracker.trackOtpAutoFilled(entryPoint, getMobileNumber());
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    @Override
    public void submitLead() {
        // Verification is tracked before any lead check, so it is recorded even when no lead is
        // sent.
        Tracker.trackOtpVerified(entryPoint, getMobileNumber());
        if (presenter != null
                && getMobileNumber() != null
                && getUserName() != null
                && getUserEmail() != null) {
            // The lead is submitted only when the presenter and all three of number, name and
            // email are present.
            presenter.submitLead(getMobileNumber(), getUserName(), getUserEmail());
            Tracker.trackLeadSubmitted(entryPoint, getMobileNumber(), 1);
        }
        View view = getView();
        if (view != null) {
            KeyboardUtils.hideKeyboard(view);
        }
        if (verifyListener != null) {
            // Called whether or not the lead submission above was made.
            verifyListener.onLeadSubmitted();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        View view = this.getView();
        if (view != null) {
            KeyboardUtils.hideKeyboard(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are dismissed and dropped with the view, so neither stays on screen over a
        // destroyed view.
        if (processingDialog != null) {
            processingDialog.dismiss();
            processingDialog = null;
        }
        if (verifyingDialog != null) {
            verifyingDialog.dismiss();
            verifyingDialog = null;
        }
    }

    private void showMobileNumber(String mobileNumber) {
        // Same bracket technique as showWaitTimer; the number is shown in international format
        // with a plus sign.
        String otpSentTo = String.format(getString(R.string.STRING_OTP_SENT_TO),
                String.valueOf(PhoneNumberFormatter.formatToInternationalWithPlus(mobileNumber)));
        int start = otpSentTo.indexOf("[");
        int end = otpSentTo.indexOf("]");

        tvMobile.setMovementMethod(LinkMovementMethod.getInstance());
        tvMobile.setText(otpSentTo.replace("[", "").replace("]", ""), TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) tvMobile.getText();

        // Here the span is tappable: a tap on the highlighted text calls changeMobileNumber.
        ClickableSpan myClickableSpan = new ClickableSpan() {

            public void onClick(View widget) {
                changeMobileNumber();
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
            mySpannable.setSpan(myClickableSpan, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (IndexOutOfBoundsException io) {
            Timber.e(io, io.getMessage());
        }
    }
}
