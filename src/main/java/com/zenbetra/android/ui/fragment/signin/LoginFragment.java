/*
 * Presents the sign-in screen: an email and password form with inline validation, a tappable
 * forgot-password label, and Facebook and Google sign-in buttons. The sign-in work itself is
 * handed to the host through LoginListener. onAttach takes the host as listener, onCreate creates
 * the Facebook callback manager, and onCreateView injects views, installs watchers and spans and
 * registers the host's Facebook callback. onDestroyView clears the views and detaches the keyboard
 * observer. While the keyboard is shown, a floating submit control replaces the regular button
 * bar.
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
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LoginFragment extends BaseFragment implements View.OnClickListener, KeyboardObserver.KeyboardVisibilityListener {
    /**
     * Created in onCreate and shared by the Facebook button's registered callback and
     * onActivityResult; it must exist before onCreateView registers with it.
     */
    private CallbackManager callbackManager;

    @InjectView(R.id.root)
    RelativeLayout root;

    @InjectView(R.id.et_sign_in_email)
    EditText etSignInEmail;

    @InjectView(R.id.tv_sign_in_email_validation_error)
    TextView tvSignInEmailValidationError;

    @InjectView(R.id.et_sign_in_password)
    EditText etSignInPassword;

    @InjectView(R.id.tv_sign_in_password_validation_error)
    TextView tvSignInPasswordValidationError;

    @InjectView(R.id.cb_reveal_password_enabled)
    SwitchButton cbRevealPasswordEnabled;

    @InjectView(R.id.tv_forgot_password)
    TextView tvForgotPassword;

    @InjectView(R.id.v_sign_in_buttons)
    ViewGroup vSignInButtons;

    @InjectView(R.id.v_floating_submit_btn_container)
    View vFloatingSubmitBtnContainer;

    @InjectView(R.id.b_sign_in_facebook)
    LoginButton btnSignInFacebook;

    @InjectView(R.id.google_sign_in_button)
    SignInButton googleSignInButton;

    /**
     * Set in onAttach and cleared in onDetach; every call site checks it for null.
     */
    private LoginListener listener;

    private KeyboardObserver keyboardHelper;

    protected TextView tvTitle;

    /**
     * Editing the email undoes the error styling that performLogin applied: the underline tint
     * goes back to black and the message is hidden. The guard returns early once ButterKnife.reset
     * has nulled the view fields.
     */
    private final TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(etSignInEmail == null
                    || etSignInEmail.getBackground() == null
                    || tvSignInEmailValidationError == null
                    || getResources() == null)
                return;

            int textColor = ContextCompat.getColor(getContext(), R.color.black_000000);
            etSignInEmail.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            tvSignInEmailValidationError.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same reset as for email, applied to the password field and its message.
            if(etSignInPassword == null
                    || etSignInPassword.getBackground() == null
                    || tvSignInPasswordValidationError== null
                    || getResources() == null)
                return;

            int textColor = ContextCompat.getColor(getContext(), R.color.black_000000);
            etSignInPassword.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            tvSignInPasswordValidationError.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // Must run before any injected field is used below; ButterKnife.reset in onDestroyView
        // undoes it.
        ButterKnife.inject(this, rootView);

        keyboardHelper = new KeyboardObserver(getActivity());
        keyboardHelper.setListener(this);

        etSignInEmail.addTextChangedListener(emailTextWatcher);
        etSignInPassword.addTextChangedListener(passwordTextWatcher);

        // The starting state corresponds to a hidden keyboard, matching the else branch of
        // onKeyboardVisibilityChanged.
        vSignInButtons.setVisibility(View.VISIBLE);
        vFloatingSubmitBtnContainer.setVisibility(View.GONE);

        // Both spans cover the whole label, from 0 to its length, so all of it is bold and a tap
        // anywhere on the text triggers requestPasswordReset.
        SpannableString ss = new SpannableString(tvForgotPassword.getText());
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        ss.setSpan(bold, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                requestPasswordReset();
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvForgotPassword.setText(ss);
        tvForgotPassword.setLinksClickable(true);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the label would not react.
        tvForgotPassword.setMovementMethod(LinkMovementMethod.getInstance());

        // The variation without the text class shows the password in plain text
        cbRevealPasswordEnabled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked)
                etSignInPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            else
                etSignInPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the cursor, so it is put back after the last
            // character, e.g. at position 6 for a six-character password.
            etSignInPassword.setSelection(etSignInPassword.getText().length());
        });

        // Attaching the fragment makes the Facebook login result arrive in this fragment's
        // onActivityResult, which hands it to callbackManager.
        btnSignInFacebook.setFragment(this);
        btnSignInFacebook.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        btnSignInFacebook.setReadPermissions(Arrays.asList("public_profile", "email"));

        // onAttach runs before onCreateView, so the listener is normally set here; if it is null
        // the button gets no callback.
        if(listener != null) {
            btnSignInFacebook.registerCallback(callbackManager, listener.getFacebookCallback());
        }

        googleSignInButton.setStyle(SignInButton.SIZE_WIDE, SignInButton.COLOR_DARK);
        // Google taps go to this fragment's onClick, which forwards them to the listener.
        googleSignInButton.setOnClickListener(this);
        applyButtonTextStyle(googleSignInButton);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered Facebook callback would never receive the login
        // outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Both submit controls call performLogin, so only the one suited to the keyboard state is
        // shown.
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
        try {
            // The host context must implement LoginListener; a host that does not fails here at
            // attach time rather than later.
            listener = (LoginListener) context;
        } catch(ClassCastException exception) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener and FacebookCallback<LoginResult>");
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
        ButterKnife.reset(this);
        // Detaching the observer stops keyboard callbacks, which use view fields that reset has
        // just set to null.
        keyboardHelper.setListener(null);
    }

    @OnClick({R.id.b_sign_in_native, R.id.v_floating_submit_btn})
    void performLogin() {
        // Worked case: an invalid email and a password of three spaces both fail. The email shows
        // its message, turns red and takes focus, and hasInputError keeps the password field from
        // taking focus away, though it still shows its own message and red tint. With only the
        // password empty, the password field gets focus.
        if(isEmailInvalid() || isPasswordEmpty()) {
            boolean hasInputError = false;
            if(isEmailInvalid()) {
                hasInputError = true;
                tvSignInEmailValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvSignInEmailValidationError.setVisibility(View.VISIBLE);
                etSignInEmail.requestFocus();
                int textColor = ContextCompat.getColor(getContext(), R.color.red);
                etSignInEmail.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
            if(isPasswordEmpty()) {
                tvSignInPasswordValidationError.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
                tvSignInPasswordValidationError.setVisibility(View.VISIBLE);
                if(!hasInputError) {
                    etSignInPassword.requestFocus();
                }
                int textColor = ContextCompat.getColor(getContext(), R.color.red);
                etSignInPassword.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
        } else if(listener != null) {
            // The password is passed as typed, untrimmed, even though the emptiness check trims
            // it.
            KeyboardUtils.hideKeyboard(root);
            listener.onSignIn(
                    etSignInEmail.getText().toString(),
                    etSignInPassword.getText().toString());
        }
    }

    /**
     * Styles only the first TextView child found, at 14 sp and bold, then returns; a button with
     * no TextView child is left unchanged.
     */
    private void applyButtonTextStyle(SignInButton signInButton) {
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(14);
                tv.setTypeface(null, Typeface.BOLD);
                return;
            }
        }
    }

    /**
     * Implemented by the host context; every sign-in outcome and request leaves this fragment
     * through it.
     */
    public interface LoginListener {
        void onSignIn(String email, String password);
        void onGoogleSignIn();
        void onForgotPassword(String emailAddress);
        FacebookCallback<LoginResult> getFacebookCallback();
    }

    private void requestPasswordReset() {
        // Passes the current email text, which may be empty or invalid since no check runs here.
        if(listener != null)
            listener.onForgotPassword(etSignInEmail.getText().toString());
    }

    private boolean isEmailInvalid() {
        return !KeyboardUtils.isValidEmail(etSignInEmail.getText().toString());
    }

    private boolean isPasswordEmpty() {
        // Whitespace-only input counts as empty: "  " trims to length 0, which is below 1.
        return etSignInPassword.getText().toString().trim().length() < 1;
    }

    @Override
    public void onClick(View v) {
        // Only the Google button is routed here; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.google_sign_in_button:
                if (listener != null) listener.onGoogleSignIn();
                break;
        }
    }
}
