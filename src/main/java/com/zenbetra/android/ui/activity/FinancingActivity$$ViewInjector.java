/*
 * Binds FinancingActivity's form, partner-header and scroll views to their layout ids and routes
 * taps on the send button to sendMessage. reset undoes the field assignments. inject calls the
 * parent injector first, so the bindings the base activity declares are in place before these are
 * added. Each lookup goes through findRequiredView, which fails when the id is missing from the
 * layout. The quoted description names the field or method in that failure.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class FinancingActivity$$ViewInjector<T extends FinancingActivity> extends BaseActionBarActivity$$ViewInjector<T> {
	/**
	 * The layout must already be set on source, because every id below is searched for in it.
	 */
	@Override public void inject(ButterKnife.Finder finder, T target, Object source) {
		super.inject(finder, target, source);

		// One local is reused for every lookup. castView then converts it to the declared type of
		// the receiving field (TextView, EditText, ScrollView or ImageView) through its generic
		// return.
		View view;
		view = finder.findRequiredView(source, R.id.tv_email_address_label, "field 'tvEmailAddressLabel'");
		target.tvEmailAddressLabel = finder.castView(view, R.id.tv_email_address_label, "field 'tvEmailAddressLabel'");
		view = finder.findRequiredView(source, R.id.et_email_address, "field 'etEmailAddress'");
		target.etEmailAddress = finder.castView(view, R.id.et_email_address, "field 'etEmailAddress'");
		view = finder.findRequiredView(source, R.id.tv_email_address_validation_error, "field 'tvEmailAddressValidationError'");
		target.tvEmailAddressValidationError = finder.castView(view, R.id.tv_email_address_validation_error, "field 'tvEmailAddressValidationError'");
		view = finder.findRequiredView(source, R.id.tv_full_name_label, "field 'tvFullNameLabel'");
		target.tvFullNameLabel = finder.castView(view, R.id.tv_full_name_label, "field 'tvFullNameLabel'");
		view = finder.findRequiredView(source, R.id.et_full_name, "field 'etFullName'");
		target.etFullName = finder.castView(view, R.id.et_full_name, "field 'etFullName'");
		view = finder.findRequiredView(source, R.id.tv_full_name_validation_error, "field 'tvFullNameValidationError'");
		target.tvFullNameValidationError = finder.castView(view, R.id.tv_full_name_validation_error, "field 'tvFullNameValidationError'");
		view = finder.findRequiredView(source, R.id.tv_phone_number_label, "field 'tvPhoneNumberLabel'");
		target.tvPhoneNumberLabel = finder.castView(view, R.id.tv_phone_number_label, "field 'tvPhoneNumberLabel'");
		view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
		target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
		view = finder.findRequiredView(source, R.id.tv_phone_number_validation_error, "field 'tvPhoneNumberValidationError'");
		target.tvPhoneNumberValidationError = finder.castView(view, R.id.tv_phone_number_validation_error, "field 'tvPhoneNumberValidationError'");
		view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
		target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
		view = finder.findRequiredView(source, R.id.tv_partner_label, "field 'tvPartnerLabel'");
		target.tvPartnerLabel = finder.castView(view, R.id.tv_partner_label, "field 'tvPartnerLabel'");
		view = finder.findRequiredView(source, R.id.tv_partner_name, "field 'tvPartnerName'");
		target.tvPartnerName = finder.castView(view, R.id.tv_partner_name, "field 'tvPartnerName'");
		view = finder.findRequiredView(source, R.id.iv_partner_logo, "field 'ivPartnerLogo'");
		target.ivPartnerLogo = finder.castView(view, R.id.iv_partner_logo, "field 'ivPartnerLogo'");
		// The send button is looked up only to attach a listener and no field keeps it, which is
		// why reset has no entry for it.
		view = finder.findRequiredView(source, R.id.v_send_btn, "method 'sendMessage'");
		// ButterKnife's debouncing listener drops further clicks until the current one has been
		// handled, so a double tap calls sendMessage once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clickedView) {
				target.sendMessage();
			}
		});
	}

	/**
	 * Nulls each of the 13 fields inject assigned, after the parent has cleared its own. Any field
	 * added to inject needs a matching line here.
	 */
	@Override public void reset(T target) {
		super.reset(target);

		target.tvEmailAddressLabel = null;
		target.etEmailAddress = null;
		target.tvEmailAddressValidationError = null;
		target.tvFullNameLabel = null;
		target.etFullName = null;
		target.tvFullNameValidationError = null;
		target.tvPhoneNumberLabel = null;
		target.etPhoneNumber = null;
		target.tvPhoneNumberValidationError = null;
		target.scrollView = null;
		target.tvPartnerLabel = null;
		target.tvPartnerName = null;
		target.ivPartnerLogo = null;
	}
}
