/*
 * Binds the views and callbacks of a SellerPhoneFormFragment from an inflated layout. inject looks
 * up each required view by id and stores it in the matching field. It casts the view where the
 * field has a narrower type. It hooks each of the four code fields to a TextWatcher that forwards
 * text changes to the fragment. It attaches click listeners that call the fragment's action
 * methods. reset undoes the field half by nulling every stored reference, while listeners stay on
 * the views themselves.
 */
package com.zenbetra.android.update.leadmax;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

/**
 * Parameterised on T so a subclass of SellerPhoneFormFragment can be bound by the same code, since
 * every field and method it touches is declared on the base fragment.
 */
public class SellerPhoneFormFragment$$ViewInjector<T extends SellerPhoneFormFragment> implements ButterKnife.Injector<T> {
  /**
   * Runs in a fixed top-to-bottom order, and each findRequiredView fails as soon as an id is
   * absent from the layout. Fields bound before a missing id are then already set and later ones
   * are not. The quoted description string is used only to name the field or method in that
   * failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vOtpCard, vOtpForm and the other plain View fields are assigned directly, with no castView
    // call, because their declared type is already View.
    view = finder.findRequiredView(source, R.id.otp_card_view, "field 'vOtpCard'");
    target.vOtpCard = view;
    view = finder.findRequiredView(source, R.id.otp_content_view, "field 'vOtpForm'");
    target.vOtpForm = view;
    view = finder.findRequiredView(source, R.id.tv_mobile_number, "field 'tvMobile'");
    // castView checks the found view against the field's declared type, for example TextView here
    // and EditText for the code fields. It reports the same id and field name if the layout uses
    // an incompatible widget.
    target.tvMobile = finder.castView(view, R.id.tv_mobile_number, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_timer, "field 'tvTimer'");
    target.tvTimer = finder.castView(view, R.id.tv_timer, "field 'tvTimer'");
    view = finder.findRequiredView(source, R.id.edit_code1, "field 'editCode1' and method 'onCode1Change'");
    // The same view instance is both stored in the field and given a listener, so the fragment's
    // editCode1 and the watched widget are always one object.
    target.editCode1 = finder.castView(view, R.id.edit_code1, "field 'editCode1'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, passing the full current text (p0) and ignoring the start,
        // before and count arguments. It fires for programmatic setText as well as typing, which
        // is what lets the fragment's clearOtpInputs and setOtpCode move focus and trigger
        // submission.
        target.onCode1Change(p0);
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.edit_code2, "field 'editCode2' and method 'onCode2Change'");
    target.editCode2 = finder.castView(view, R.id.edit_code2, "field 'editCode2'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Code fields two to four repeat the same pattern, each forwarding to its own
        // onCodeNChange method so the fragment can step focus forward or back per field.
        target.onCode2Change(p0);
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.edit_code3, "field 'editCode3' and method 'onCode3Change'");
    target.editCode3 = finder.castView(view, R.id.edit_code3, "field 'editCode3'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCode3Change(p0);
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.edit_code4, "field 'editCode4' and method 'onCode4Change'");
    target.editCode4 = finder.castView(view, R.id.edit_code4, "field 'editCode4'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCode4Change(p0);
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_request_new_otp, "field 'tvRequestNewOtp' and method 'onClickOTPResendLink'");
    target.tvRequestNewOtp = finder.castView(view, R.id.tv_request_new_otp, "field 'tvRequestNewOtp'");
    // DebouncingOnClickListener debounces repeated taps, so a fast double tap on the resend link
    // does not issue two OTP requests through onClickOTPResendLink.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickOTPResendLink();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_otp_error, "field 'tvOTPError'");
    target.tvOTPError = finder.castView(view, R.id.tv_otp_error, "field 'tvOTPError'");
    view = finder.findRequiredView(source, R.id.otp_request_submitted, "field 'otpRequestedView'");
    target.otpRequestedView = view;
    view = finder.findRequiredView(source, R.id.otp_max_content_view, "field 'vOTPMax'");
    target.vOTPMax = view;
    view = finder.findRequiredView(source, R.id.tv_max_message, "field 'tvMaxMessage'");
    target.tvMaxMessage = finder.castView(view, R.id.tv_max_message, "field 'tvMaxMessage'");
    view = finder.findRequiredView(source, R.id.btn_change_number, "field 'btnChangeNumber' and method 'editMobile'");
    target.btnChangeNumber = finder.castView(view, R.id.btn_change_number, "field 'btnChangeNumber'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.editMobile();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_request_new_otp, "field 'btnRequestNewOTP' and method 'onClickOTPResendButton'");
    target.btnRequestNewOTP = finder.castView(view, R.id.btn_request_new_otp, "field 'btnRequestNewOTP'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickOTPResendButton();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'GotIt'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The close button's only effect is hiding the OTP card via GotIt.
          target.GotIt();
        }
      });
    view = finder.findRequiredView(source, R.id.seller_other_contact_label, "field 'tvOtherContactLabel'");
    target.tvOtherContactLabel = finder.castView(view, R.id.seller_other_contact_label, "field 'tvOtherContactLabel'");
    view = finder.findRequiredView(source, R.id.seller_mobile_btn1, "field 'btnSellerNumber1' and method 'DialCallButton1'");
    // The three seller call buttons are stored as plain Views, and each click reads its number
    // from the paired tvSellerNumber text view rather than from the button.
    target.btnSellerNumber1 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.DialCallButton1();
        }
      });
    view = finder.findRequiredView(source, R.id.seller_mobile_btn2, "field 'btnSellerNumber2' and method 'DialCallButton2'");
    target.btnSellerNumber2 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.DialCallButton2();
        }
      });
    view = finder.findRequiredView(source, R.id.seller_mobile_btn3, "field 'btnSellerNumber3' and method 'DialCallButton3'");
    target.btnSellerNumber3 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.DialCallButton3();
        }
      });
    view = finder.findRequiredView(source, R.id.seller_number_1, "field 'tvSellerNumber1'");
    target.tvSellerNumber1 = finder.castView(view, R.id.seller_number_1, "field 'tvSellerNumber1'");
    view = finder.findRequiredView(source, R.id.seller_number_2, "field 'tvSellerNumber2'");
    target.tvSellerNumber2 = finder.castView(view, R.id.seller_number_2, "field 'tvSellerNumber2'");
    view = finder.findRequiredView(source, R.id.seller_number_3, "field 'tvSellerNumber3'");
    target.tvSellerNumber3 = finder.castView(view, R.id.seller_number_3, "field 'tvSellerNumber3'");
    view = finder.findRequiredView(source, R.id.seller_mobile_no_label, "field 'tvSellerMobileLabel'");
    target.tvSellerMobileLabel = finder.castView(view, R.id.seller_mobile_no_label, "field 'tvSellerMobileLabel'");
    view = finder.findRequiredView(source, R.id.seller_contact_detail_title, "field 'tvSellerContactDetailTitle'");
    target.tvSellerContactDetailTitle = finder.castView(view, R.id.seller_contact_detail_title, "field 'tvSellerContactDetailTitle'");
  }

  /**
   * Nulls every field that inject assigned, 25 in all, so the fragment holds no references to a
   * destroyed view hierarchy. Listeners set on those views are not removed here, and they still
   * point at the fragment as long as the views live.
   */
  @Override public void reset(T target) {
    target.vOtpCard = null;
    target.vOtpForm = null;
    target.tvMobile = null;
    target.tvTimer = null;
    target.editCode1 = null;
    target.editCode2 = null;
    target.editCode3 = null;
    target.editCode4 = null;
    target.tvRequestNewOtp = null;
    target.tvOTPError = null;
    target.otpRequestedView = null;
    target.vOTPMax = null;
    target.tvMaxMessage = null;
    target.btnChangeNumber = null;
    target.btnRequestNewOTP = null;
    target.btnClose = null;
    target.tvOtherContactLabel = null;
    target.btnSellerNumber1 = null;
    target.btnSellerNumber2 = null;
    target.btnSellerNumber3 = null;
    target.tvSellerNumber1 = null;
    target.tvSellerNumber2 = null;
    target.tvSellerNumber3 = null;
    target.tvSellerMobileLabel = null;
    target.tvSellerContactDetailTitle = null;
  }
}
