/*
 * Binds ForgotPasswordActivity's email field and floating submit button. It calls validateEmail on
 * every change to the email text and sendResetPasswordRequest on debounced button clicks. reset
 * clears both fields after the parent's reset.
 */
package com.zenbetra.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class ForgotPasswordActivity$$ViewInjector<T extends ForgotPasswordActivity> extends BaseActionBarActivity$$ViewInjector<T> {
	@Override public void inject(ButterKnife.Finder finder, T target, Object source) {
		super.inject(finder, target, source);

		View view;
		// A single lookup serves both the field and its listener, which is why the description
		// names both.
		view = finder.findRequiredView(source, R.id.et_email_address, "field 'etEmailAddress' and method 'validateEmail'");
		target.etEmailAddress = finder.castView(view, R.id.et_email_address, "field 'etEmailAddress'");
		((TextView) view).addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(
				CharSequence text,
				int start,
				int before,
				int count) {
				target.validateEmail();
			}

			// Only onTextChanged is bound; the other two callbacks are empty.
			@Override public void beforeTextChanged(
				CharSequence text,
				int start,
				int count,
				int after) {
			}

			@Override public void afterTextChanged(
				Editable editable) {
			}
		});
		view = finder.findRequiredView(source, R.id.v_floating_submit_btn, "field 'vFloatingSubmitBtn' and method 'sendResetPasswordRequest'");
		target.vFloatingSubmitBtn = finder.castView(view, R.id.v_floating_submit_btn, "field 'vFloatingSubmitBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clickedView) {
				target.sendResetPasswordRequest();
			}
		});
	}

	@Override public void reset(T target) {
		super.reset(target);

		target.etEmailAddress = null;
		target.vFloatingSubmitBtn = null;
	}
}
