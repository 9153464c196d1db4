/*
 * Binds the register fragment's annotated view fields to the views of an inflated layout, and
 * clears them again. inject looks up each required view by id in the source, casts it to the
 * field's type and stores it on the target. Two of those views, the native sign-in button and the
 * floating submit button, also get a debouncing click listener that calls performRegistration.
 * reset nulls every bound field so the fragment holds no views once its layout is gone.
 */
package com.zenbetra.android.ui.fragment.signin;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class RegisterFragment$$ViewInjector<T extends RegisterFragment>
    implements ButterKnife.Injector<T> {

  /**
   * This must cover each field that inject assigns; a field left set here would keep the old view
   * reachable after the fragment's view is destroyed.
   */
  @Override public void reset(T target) {
    target.etSignInEmail = null;
    target.tvSignInEmailValidationError = null;
    target.etSignInPassword = null;
    target.tvSignInPasswordValidationError = null;
    target.cbRevealPasswordEnabled = null;
    target.tvDisclaimer = null;
    target.bSignInNative = null;
    target.vSignInButtons = null;
    target.vFloatingSubmitBtnContainer = null;
    target.btnSignInFacebook = null;
    target.root = null;
    target.googleSignInButton = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the description string when the id is absent
    // from the source, and castView does the same when the view is not of the field's type.
    target.etSignInEmail = finder.castView(view = finder.findRequiredView(source, R.id.et_sign_in_email, "field 'etSignInEmail'"), R.id.et_sign_in_email, "field 'etSignInEmail'");
    target.tvSignInEmailValidationError = finder.castView(view = finder.findRequiredView(source, R.id.tv_sign_in_email_validation_error, "field 'tvSignInEmailValidationError'"), R.id.tv_sign_in_email_validation_error, "field 'tvSignInEmailValidationError'");
    target.etSignInPassword = finder.castView(view = finder.findRequiredView(source, R.id.et_sign_in_password, "field 'etSignInPassword'"), R.id.et_sign_in_password, "field 'etSignInPassword'");
    target.tvSignInPasswordValidationError = finder.castView(view = finder.findRequiredView(source, R.id.tv_sign_in_password_validation_error, "field 'tvSignInPasswordValidationError'"), R.id.tv_sign_in_password_validation_error, "field 'tvSignInPasswordValidationError'");
    target.cbRevealPasswordEnabled = finder.castView(view = finder.findRequiredView(source, R.id.cb_reveal_password_enabled, "field 'cbRevealPasswordEnabled'"), R.id.cb_reveal_password_enabled, "field 'cbRevealPasswordEnabled'");
    target.tvDisclaimer = finder.castView(view = finder.findRequiredView(source, R.id.tv_disclaimer, "field 'tvDisclaimer'"), R.id.tv_disclaimer, "field 'tvDisclaimer'");
    // The found view stays in the local variable view so the next statement can attach the click
    // listener; that has to happen before view is reassigned on the following lookup.
    target.bSignInNative = finder.castView(view = finder.findRequiredView(source, R.id.b_sign_in_native, "field 'bSignInNative' and method 'performRegistration'"), R.id.b_sign_in_native, "field 'bSignInNative'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not start registration twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.performRegistration();
        }
      });
    target.vSignInButtons = finder.castView(view = finder.findRequiredView(source, R.id.v_sign_in_buttons, "field 'vSignInButtons'"), R.id.v_sign_in_buttons, "field 'vSignInButtons'");
    // There is no cast here because the field is declared as a plain View.
    target.vFloatingSubmitBtnContainer = finder.findRequiredView(source, R.id.v_floating_submit_btn_container, "field 'vFloatingSubmitBtnContainer'");
    target.btnSignInFacebook = finder.castView(view = finder.findRequiredView(source, R.id.b_sign_in_facebook, "field 'btnSignInFacebook'"), R.id.b_sign_in_facebook, "field 'btnSignInFacebook'");
    target.root = finder.castView(view = finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
    target.googleSignInButton = finder.castView(view = finder.findRequiredView(source, R.id.google_sign_in_button, "field 'googleSignInButton'"), R.id.google_sign_in_button, "field 'googleSignInButton'");
    // This view is bound to no field; it is looked up only so it gets the same registration click
    // handler as the native button.
    view = finder.findRequiredView(source, R.id.v_floating_submit_btn, "method 'performRegistration'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.performRegistration();
        }
      });
  }
}
