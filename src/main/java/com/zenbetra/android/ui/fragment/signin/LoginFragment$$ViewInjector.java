/*
 * Connects the login form's views to a LoginFragment. inject finds each required view by id, casts
 * it to the field's type and stores it, and wires the two submit controls to performLogin through
 * debounced click listeners; reset clears the stored fields when the fragment drops its views.
 */
package com.zenbetra.android.ui.fragment.signin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.SwitchButton;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements ButterKnife.Injector<T> {
  /**
   * A layout lacking any of these ids makes findRequiredView fail with the quoted description, so
   * the layout and this field list must change together.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_sign_in_email, "field 'etSignInEmail'");
    target.etSignInEmail = finder.castView(view, R.id.et_sign_in_email, "field 'etSignInEmail'");
    view = finder.findRequiredView(source, R.id.tv_sign_in_email_validation_error, "field 'tvSignInEmailValidationError'");
    target.tvSignInEmailValidationError = finder.castView(view, R.id.tv_sign_in_email_validation_error, "field 'tvSignInEmailValidationError'");
    // Fields are assigned in lookup order; the order only decides which missing id is reported
    // first.
    view = finder.findRequiredView(source, R.id.et_sign_in_password, "field 'etSignInPassword'");
    target.etSignInPassword = finder.castView(view, R.id.et_sign_in_password, "field 'etSignInPassword'");
    view = finder.findRequiredView(source, R.id.tv_sign_in_password_validation_error, "field 'tvSignInPasswordValidationError'");
    target.tvSignInPasswordValidationError = finder.castView(view, R.id.tv_sign_in_password_validation_error, "field 'tvSignInPasswordValidationError'");
    view = finder.findRequiredView(source, R.id.cb_reveal_password_enabled, "field 'cbRevealPasswordEnabled'");
    target.cbRevealPasswordEnabled = finder.castView(view, R.id.cb_reveal_password_enabled, "field 'cbRevealPasswordEnabled'");
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword'");
    target.tvForgotPassword = finder.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'");
    view = finder.findRequiredView(source, R.id.v_sign_in_buttons, "field 'vSignInButtons'");
    target.vSignInButtons = finder.castView(view, R.id.v_sign_in_buttons, "field 'vSignInButtons'");
    // Stored without a cast because the field is a plain View.
    view = finder.findRequiredView(source, R.id.v_floating_submit_btn_container, "field 'vFloatingSubmitBtnContainer'");
    target.vFloatingSubmitBtnContainer = view;
    view = finder.findRequiredView(source, R.id.b_sign_in_facebook, "field 'btnSignInFacebook'");
    target.btnSignInFacebook = finder.castView(view, R.id.b_sign_in_facebook, "field 'btnSignInFacebook'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // The Google button is bound only as a field here; its taps reach the fragment through the
    // click listener the fragment sets on it.
    view = finder.findRequiredView(source, R.id.google_sign_in_button, "field 'googleSignInButton'");
    target.googleSignInButton = finder.castView(view, R.id.google_sign_in_button, "field 'googleSignInButton'");
    // Two separate controls trigger the same login attempt, and neither is kept in a field, so
    // reset leaves them alone; the debouncing listener keeps a quick double tap from calling
    // performLogin twice.
    view = finder.findRequiredView(source, R.id.b_sign_in_native, "method 'performLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.performLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.v_floating_submit_btn, "method 'performLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.performLogin();
        }
      });
  }

  /**
   * Nulls the eleven fields set by inject; the submit listeners stay on their views and keep a
   * reference to target.
   */
  @Override public void reset(T target) {
    target.etSignInEmail = null;
    target.tvSignInEmailValidationError = null;
    target.etSignInPassword = null;
    target.tvSignInPasswordValidationError = null;
    target.cbRevealPasswordEnabled = null;
    target.tvForgotPassword = null;
    target.vSignInButtons = null;
    target.vFloatingSubmitBtnContainer = null;
    target.btnSignInFacebook = null;
    target.root = null;
    target.googleSignInButton = null;
  }
}
