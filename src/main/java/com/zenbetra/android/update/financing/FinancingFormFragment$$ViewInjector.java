/*
 * Binds the form fragment's view fields to views found by id in its inflated layout and attaches
 * its listeners: three text watchers that run the field validators, and a click listener that
 * calls submit. inject fills every field from one source view; reset sets each of those fields
 * back to null. The description strings passed with each lookup name the field and the method, so
 * a missing or mistyped view can be reported by name.
 */
package com.zenbetra.android.update.financing;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

/**
 * The bound T lets the same injector fill any subclass of the form fragment, since only fields
 * declared on FinancingFormFragment are touched.
 */
public class FinancingFormFragment$$ViewInjector<T extends FinancingFormFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'"), R.id.scrollview, "field 'scrollView'");
        // One lookup serves both the editName field and the text watcher, so the watcher is
        // attached to the same view the field points to.
        View view = (View) finder.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'validateName'");
        target.editName = (EditText) finder.castView(view, R.id.edit_name, "field 'editName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Validation runs on every change, including text set by code, so the prefill in the
            // fragment's onResume updates the error labels as soon as the fields are filled.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text arrives as a CharSequence and is cast to Editable to match
                // validateName's parameter; the strings and indexes describe the listener and
                // method arguments in case the cast fails.
                target.validateName((Editable) finder.castParam(s, "onTextChanged", 0, "validateName", 0));
            }

            // Only onTextChanged is used; the other two TextWatcher callbacks are left empty on
            // all three watchers.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.edit_email_address, "field 'editEmail' and method 'validateEmail'");
        target.editEmail = (EditText) finder.castView(view, R.id.edit_email_address, "field 'editEmail'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.validateEmail((Editable) finder.castParam(s, "onTextChanged", 0, "validateEmail", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.edit_mobile_no, "field 'editMobile' and method 'validateMobile'");
        target.editMobile = (EditText) finder.castView(view, R.id.edit_mobile_no, "field 'editMobile'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.validateMobile((Editable) finder.castParam(s, "onTextChanged", 0, "validateMobile", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        target.tvNameLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name_label, "field 'tvNameLabel'"), R.id.tv_name_label, "field 'tvNameLabel'");
        target.tvNameValidation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name_validation, "field 'tvNameValidation'"), R.id.tv_name_validation, "field 'tvNameValidation'");
        target.tvEmailLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_email_label, "field 'tvEmailLabel'"), R.id.tv_email_label, "field 'tvEmailLabel'");
        target.tvEmailValidation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_email_validation, "field 'tvEmailValidation'"), R.id.tv_email_validation, "field 'tvEmailValidation'");
        target.tvMobileLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mobile_label, "field 'tvMobileLabel'"), R.id.tv_mobile_label, "field 'tvMobileLabel'");
        target.tvMobileValidation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mobile_validation, "field 'tvMobileValidation'"), R.id.tv_mobile_validation, "field 'tvMobileValidation'");
        target.tvTerms = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_terms, "field 'tvTerms'"), R.id.tv_terms, "field 'tvTerms'");
        target.ivPartnerBank = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_partner_bank_logo, "field 'ivPartnerBank'"), R.id.iv_partner_bank_logo, "field 'ivPartnerBank'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_financing, "field 'progressBar'"), R.id.pb_financing, "field 'progressBar'");
        // btnSubmit is kept as a plain View without a cast, since the fragment only sets its
        // enabled state and listens for clicks.
        target.btnSubmit = (View) finder.findRequiredView(source, R.id.action_view_submit_financing, "field 'btnSubmit' and method 'submit'");
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap calls submit once.
        target.btnSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.submit();
            }
        });
        target.tvBtnSubmitText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_btn_text, "field 'tvBtnSubmitText'"), R.id.tv_btn_text, "field 'tvBtnSubmitText'");
        // This container is what showPartnerBank and hidePartnerBank toggle; the logo view inside
        // it is bound separately above.
        target.partnerBankContentView = (View) finder.findRequiredView(source, R.id.bank_content, "field 'partnerBankContentView'");
    }

    /**
     * Nulling each field drops the fragment's references to the old view tree; the listeners added
     * in inject stay on those views and are not removed here.
     */
    @Override
    public void reset(T target) {
        target.scrollView = null;
        target.editName = null;
        target.editEmail = null;
        target.editMobile = null;
        target.tvNameLabel = null;
        target.tvNameValidation = null;
        target.tvEmailLabel = null;
        target.tvEmailValidation = null;
        target.tvMobileLabel = null;
        target.tvMobileValidation = null;
        target.tvTerms = null;
        target.ivPartnerBank = null;
        target.progressBar = null;
        target.btnSubmit = null;
        target.tvBtnSubmitText = null;
        target.partnerBankContentView = null;
    }
}
