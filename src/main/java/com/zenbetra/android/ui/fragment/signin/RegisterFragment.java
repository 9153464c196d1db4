/*
 * Hosts a registration screen with email and password fields plus Facebook and Google sign-in
 * buttons, and hands every outcome to the host activity through RegisterFragmentListener. onAttach
 * takes the activity as the listener, and onCreateView binds the views and installs text watchers
 * that clear validation errors while the user types. It also builds a disclaimer with clickable
 * terms and privacy links, and wires the social buttons. A registration tap runs local checks in
 * performRegistration and forwards the credentials only when both checks pass. Keyboard visibility
 * callbacks swap the inline button group for a floating submit button, and onDestroyView unbinds
 * the views and that callback.
 */
package com.zenbetra.android.ui.fragment.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.util.KeyboardObserver;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.view.SwitchButton;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

import java.util.Arrays;

/**
 * A fragment that has native and social sign in options.
 * Use the {@link RegisterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, KeyboardObserver.KeyboardVisibilityListener {

    /**
     * The host activity, cast in onAttach and cleared in onDetach. Every use is null-checked, so
     * an action taken while no host is attached does nothing.
     */
    private RegisterFragmentListener listener;

    @InjectView(R.id.et_sign_in_email) EditText etSignInEmail;

    @InjectView(R.id.tv_sign_in_email_validation_error) TextView tvSignInEmailValidationError;

    @InjectView(R.id.et_sign_in_password) EditText etSignInPassword;

    @InjectView(R.id.tv_sign_in_password_validation_error) TextView tvSignInPasswordValidationError;

    @InjectView(R.id.cb_reveal_password_enabled) SwitchButton cbRevealPasswordEnabled;

    @InjectView(R.id.tv_disclaimer) TextView tvDisclaimer;

    @InjectView(R.id.b_sign_in_native) Button bSignInNative;

    @InjectView(R.id.v_sign_in_buttons) ViewGroup vSignInButtons;

    @InjectView(R.id.v_floating_submit_btn_container) View vFloatingSubmitBtnContainer;

    @InjectView(R.id.b_sign_in_facebook) LoginButton btnSignInFacebook;

    @InjectView(R.id.root) RelativeLayout root;

    @InjectView(R.id.google_sign_in_button) SignInButton googleSignInButton;

    /**
     * Kept so that onDestroyView can unregister this fragment as its keyboard visibility listener.
     */
    private KeyboardObserver signInHelper;

    /** The Facebook {@link CallbackManager}. */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();


    /**
     * Clears the email error state as soon as the user edits the field: the background tint goes
     * back to black and the error text is hidden.
     */
    private final TextWatcher emailWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ButterKnife.reset in onDestroyView nulls these views, so a text event that arrives
            // afterwards returns here instead of throwing.
            if(etSignInEmail == null || etSignInEmail.getBackground() == null || tvSignInEmailValidationError == null || getResources() == null) {
                return;
            }
                etSignInEmail.getBackground().setColorFilter(
                        ContextCompat.getColor(
                                etSignInEmail.getContext(),
                                R.color.black_000000
                        ),
                        PorterDuff.Mode.SRC_ATOP
                );
                tvSignInEmailValidationError.setVisibility(View.GONE);
        }

        @Override public void afterTextChanged(Editable s) {}
    };

    /**
     * Does the same as the email watcher, but for the password field and its error label.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(etSignInPassword == null ||
                    etSignInPassword.getBackground() == null ||
                    tvSignInPasswordValidationError == null ||
                    getResources() == null) {
                return;
            }
            etSignInPassword.getBackground().setColorFilter(
                    ContextCompat.getColor(
                            etSignInPassword.getContext(),
                            R.color.black_000000
                    ),
                    PorterDuff.Mode.SRC_ATOP
            );
            tvSignInPasswordValidationError.setVisibility(View.GONE);
        }

        @Override public void afterTextChanged(Editable s) {}
    };

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; callers use
     * newInstance.
     */
    public RegisterFragment() {}

    /**
     * Factory method to instantiate an instance of
     * {RegisterFragment}
     *
     * @return An instance of {@link RegisterFragment}.
     */
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        // This must run before any bound field is used below, because each field stays null until
        // inject sets it.
        ButterKnife.inject(this, v);

        bSignInNative.setText(R.string.STRING_REGISTER_LABEL);

        signInHelper = new KeyboardObserver(getActivity());
        signInHelper.setKeyboardVisibilityListener(this);

        etSignInEmail.addTextChangedListener(emailWatcher);
        etSignInPassword.addTextChangedListener(passwordWatcher);

        // The screen starts with the inline buttons shown; showFloatingSubmit swaps the two areas
        // when the keyboard listener reports a change.
        vSignInButtons.setVisibility(View.VISIBLE);
        vFloatingSubmitBtnContainer.setVisibility(View.GONE);

        // Both branches keep the password variation flag and differ only in whether
        // TYPE_CLASS_TEXT is also set.
        cbRevealPasswordEnabled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                etSignInPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etSignInPassword.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // current text.
            etSignInPassword.setSelection(etSignInPassword.getText().length());
        });

        // prepare spans
        Spannable termsSpannable = new SpannableString(getString(R.string.STRING_REGISTER_TERMS_2_LABEL));
        // The whole terms string is a single clickable and bold span; tapping it calls
        // openTermsOfService.
        termsSpannable.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openTermsOfService();
                }
            },
            0, termsSpannable.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        termsSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, termsSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable privacySpannable = new SpannableString(getString(R.string.STRING_REGISTER_PRIVACY_4_LABEL));
        privacySpannable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openPrivacyPolicy();
                    }
                },
                0, privacySpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        privacySpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, privacySpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The disclaimer reads as the intro formatted with the app name, a space, the terms link,
        // a space, the "and" string, a space, and the privacy link. Appending the Spannables keeps
        // their click and bold spans.
        String appName = getString(R.string.app_name);
        SpannableStringBuilder disclaimer = new SpannableStringBuilder(
                getString(
                R.string.STRING_REGISTER_TERMS_PRIVACY_1_LABEL,
                appName
                )
        );
        disclaimer.append(" ")
                .append(termsSpannable)
                .append(" ")
                .append(getString(R.string.STRING_REGISTER_AND_3_LABEL))
                .append(" ")
                .append(privacySpannable);

        // apply
        tvDisclaimer.setText(disclaimer, TextView.BufferType.SPANNABLE);
        tvDisclaimer.setLinksClickable(true);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tvDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        // set up facebook button
        btnSignInFacebook.setFragment(this);
        // Uses the installed Facebook app when it can and falls back to the web login dialog
        // otherwise.
        btnSignInFacebook.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        btnSignInFacebook.setReadPermissions(Arrays.asList("public_profile", "email"));
        // In the fragment lifecycle onAttach runs before onCreateView, so the listener is normally
        // set here. If it is not, the button gets no callback and the host receives no login
        // result.
        if(listener != null) {
            btnSignInFacebook.registerCallback(callbackManager, listener.getFacebookCallback());
        }

        googleSignInButton.setStyle(SignInButton.SIZE_WIDE, SignInButton.COLOR_DARK);
        googleSignInButton.setOnClickListener(this);
        styleGoogleButtonText(googleSignInButton);

        return v;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook CallbackManager, which handles the
        // Facebook login request and passes the outcome to the callback registered in
        // onCreateView.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is called through KeyboardObserver, because the fragment registers itself as its
     * visibility listener. After each call exactly one of the two button areas is visible.
     */
    @Override
    public void showFloatingSubmit(boolean visible) {
        if(visible) {
            vSignInButtons.setVisibility(View.GONE);
            vFloatingSubmitBtnContainer.setVisibility(View.VISIBLE);
        } else {
            vFloatingSubmitBtnContainer.setVisibility(View.GONE);
            vSignInButtons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement RegisterFragmentListener fails fast here, with a message
        // that includes the context.
        try {
            listener = (RegisterFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener and FacebookCallback<LoginResult>");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls every injected view, and the text watchers' null checks depend on it.
        ButterKnife.reset(this);
        // Unregistering stops a later keyboard change from calling showFloatingSubmit on null
        // views.
        if(signInHelper != null) {
            signInHelper.setKeyboardVisibilityListener(null);
        }
    }

    /**
     * Changes only the first TextView child it finds to 14sp bold and then returns; if the button
     * has no TextView child, nothing changes.
     */
    private void styleGoogleButtonText(SignInButton signInButton) {
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTypeface(null, Typeface.BOLD);
                return;
            }
        }
    }

    /**
     * The view injector binds this to both the native button and the floating submit button, so
     * either one runs the same checks.
     */
    @OnClick({ R.id.b_sign_in_native, R.id.v_floating_submit_btn })
    void performRegistration() {
        // For example, an email that isEmailInvalid rejects together with the password "ab" shows
        // both errors, tints both fields red and focuses the email field. An accepted email with
        // the password "  abcde " still fails, because its trimmed length is 5.
        if(isEmailInvalid() || isPasswordTooShort()) {
            boolean emailInvalid;
            if(isEmailInvalid()) {
                tvSignInEmailValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvSignInEmailValidationError.setVisibility(View.VISIBLE);
                etSignInEmail.requestFocus();
                emailInvalid = true;
                etSignInEmail.getBackground().setColorFilter(
                        ContextCompat.getColor(
                                getContext(),
                                R.color.red
                        ),
                        PorterDuff.Mode.SRC_ATOP
                );
            } else {
                emailInvalid = false;
            }
            if(isPasswordTooShort()) {
                tvSignInPasswordValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvSignInPasswordValidationError.setVisibility(View.VISIBLE);
                // Focus goes to the first invalid field, so the password field takes it only when
                // the email passed.
                if(!emailInvalid) {
                    etSignInPassword.requestFocus();
                }
                etSignInPassword.getBackground().setColorFilter(
                        ContextCompat.getColor(
                                getContext(),
                        R.color.red
                                ),
                        PorterDuff.Mode.SRC_ATOP
                );
            }
        } else {
            // With no host attached, a valid form is silently ignored. Otherwise the keyboard is
            // hidden and the password is passed untrimmed, even though the length check trimmed
            // it.
            if(listener != null) {
                // hide keyboard
                KeyboardUtils.hideKeyboard(root);
                // actual sign in
                listener.signIn(etSignInEmail.getText().toString(), etSignInPassword.getText().toString());
            }
        }
    }

    private void openTermsOfService() {
        if(listener != null) {
            listener.showTermsOfService();
        }
    }

    private void openPrivacyPolicy() {
        if(listener != null) {
            listener.showPrivacyPolicy();
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean isEmailInvalid() {
        // Whether the email is valid is decided entirely by KeyboardUtils.isValidEmail.
        return !KeyboardUtils.isValidEmail(etSignInEmail.getText().toString());
    }

    /**
     * Leading and trailing whitespace does not count toward the six-character minimum, so "  abc
     * " trims to length 3 and is rejected.
     */
    private boolean isPasswordTooShort() {
        // Passwords need at least 6 characters.
        return etSignInPassword.getText().toString().trim().length() < 6;
    }

    /**
     * Only the Google button is registered with this listener in this fragment; any other id falls
     * through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.google_sign_in_button:
                if(listener != null) {
                    listener.signInWithGoogle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The host activity implements this interface. The fragment routes credentials, the Google
     * sign-in request, legal link taps and the Facebook login callback through it instead of
     * handling them itself.
     */
    public interface RegisterFragmentListener {
        void signIn(String email, String password);
        void signInWithGoogle();
        void showTermsOfService();
        void showPrivacyPolicy();
        FacebookCallback<LoginResult> getFacebookCallback();
    }
}
