/*
 * Connects MessageSellerFragment to its inflated layout. inject looks up each view by id in source
 * and stores it in the matching field of target. It also attaches listeners that forward text
 * changes, the loan checkbox toggle and send-button clicks to the fragment's own methods. reset
 * clears the same fields again, so inject is expected to run once the view is inflated and reset
 * once that view is dropped. The quoted descriptions given to the finder only name the field or
 * method in the finder's error messages.
 */
package com.zenbetra.android.update.messageseller;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class MessageSellerFragment$$ViewInjector<T extends MessageSellerFragment> implements ButterKnife.Injector<T>{
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * rather than leaving a field null. The single view variable is reused for each lookup in turn,
   * and any listener must be attached before the next assignment replaces it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
    // Each of the four edit fields gets a watcher in which only onTextChanged does work. Its
    // before and after callbacks are empty.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'validateName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam turns the CharSequence the watcher receives into the Editable that
        // validateName declares, so validation runs on every change to the field's text.
        target.validateName(finder.castParam(p0, "onTextChanged", 0, "validateName", 0));
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.edit_email_address, "field 'editEmail' and method 'validateEmail'");
    target.editEmail = finder.castView(view, R.id.edit_email_address, "field 'editEmail'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.validateEmail(finder.castParam(p0, "onTextChanged", 0, "validateEmail", 0));
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.edit_mobile_no, "field 'editMobile' and method 'validateMobile'");
    target.editMobile = finder.castView(view, R.id.edit_mobile_no, "field 'editMobile'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.validateMobile(finder.castParam(p0, "onTextChanged", 0, "validateMobile", 0));
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.edit_message, "field 'editMessage' and method 'validateMessage'");
    target.editMessage = finder.castView(view, R.id.edit_message, "field 'editMessage'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.validateMessage(finder.castParam(p0, "onTextChanged", 0, "validateMessage", 0));
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    // The label and validation TextViews below get no listeners. The fragment rewrites their text
    // and visibility itself.
    view = finder.findRequiredView(source, R.id.tv_name_label, "field 'tvNameLabel'");
    target.tvNameLabel = finder.castView(view, R.id.tv_name_label, "field 'tvNameLabel'");
    view = finder.findRequiredView(source, R.id.tv_name_validation, "field 'tvNameValidation'");
    target.tvNameValidation = finder.castView(view, R.id.tv_name_validation, "field 'tvNameValidation'");
    view = finder.findRequiredView(source, R.id.tv_email_label, "field 'tvEmailLabel'");
    target.tvEmailLabel = finder.castView(view, R.id.tv_email_label, "field 'tvEmailLabel'");
    view = finder.findRequiredView(source, R.id.tv_email_validation, "field 'tvEmailValidation'");
    target.tvEmailValidation = finder.castView(view, R.id.tv_email_validation, "field 'tvEmailValidation'");
    view = finder.findRequiredView(source, R.id.tv_mobile_label, "field 'tvMobileLabel'");
    target.tvMobileLabel = finder.castView(view, R.id.tv_mobile_label, "field 'tvMobileLabel'");
    view = finder.findRequiredView(source, R.id.tv_mobile_validation, "field 'tvMobileValidation'");
    target.tvMobileValidation = finder.castView(view, R.id.tv_mobile_validation, "field 'tvMobileValidation'");
    view = finder.findRequiredView(source, R.id.tv_message_label, "field 'tvMessageLabel'");
    target.tvMessageLabel = finder.castView(view, R.id.tv_message_label, "field 'tvMessageLabel'");
    view = finder.findRequiredView(source, R.id.tv_message_validation, "field 'tvMessageValidation'");
    target.tvMessageValidation = finder.castView(view, R.id.tv_message_validation, "field 'tvMessageValidation'");
    view = finder.findRequiredView(source, R.id.cb_need_loan, "field 'cbNeedLoan' and method 'onNeedLoanCheckChanged'");
    target.cbNeedLoan = finder.castView(view, R.id.cb_need_loan, "field 'cbNeedLoan'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Only the new checked state is forwarded; the button argument is dropped.
          target.onNeedLoanCheckChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy'");
    target.tvPrivacy = finder.castView(view, R.id.tv_privacy, "field 'tvPrivacy'");
    view = finder.findRequiredView(source, R.id.iv_partner_bank_logo, "field 'ivPartnerBank'");
    target.ivPartnerBank = finder.castView(view, R.id.iv_partner_bank_logo, "field 'ivPartnerBank'");
    view = finder.findRequiredView(source, R.id.bank_content, "field 'partnerBankContentView'");
    // partnerBankContentView and btnSend are declared as plain View in the fragment, so these two
    // are assigned without castView.
    target.partnerBankContentView = view;
    view = finder.findRequiredView(source, R.id.pb_send_email, "field 'pbSend'");
    target.pbSend = finder.castView(view, R.id.pb_send_email, "field 'pbSend'");
    view = finder.findRequiredView(source, R.id.tv_btn_text, "field 'tvBtnSendText'");
    target.tvBtnSendText = finder.castView(view, R.id.tv_btn_text, "field 'tvBtnSendText'");
    view = finder.findRequiredView(source, R.id.action_view_send_message, "field 'btnSend' and method 'send'");
    target.btnSend = view;
    // DebouncingOnClickListener filters out a click that follows another too quickly, so a fast
    // double tap reaches send only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.send();
        }
      });
  }

  /**
   * Nulls every field that inject set, in the same order. The listeners attached in inject stay on
   * the views themselves and are not removed here.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.editName = null;
    target.editEmail = null;
    target.editMobile = null;
    target.editMessage = null;
    target.tvNameLabel = null;
    target.tvNameValidation = null;
    target.tvEmailLabel = null;
    target.tvEmailValidation = null;
    target.tvMobileLabel = null;
    target.tvMobileValidation = null;
    target.tvMessageLabel = null;
    target.tvMessageValidation = null;
    target.cbNeedLoan = null;
    target.tvPrivacy = null;
    target.ivPartnerBank = null;
    target.partnerBankContentView = null;
    target.pbSend = null;
    target.tvBtnSendText = null;
    target.btnSend = null;
  }
}
