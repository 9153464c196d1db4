/*
 * Shows a form for messaging a vehicle's seller, with name, email, mobile and message fields, an
 * optional loan checkbox with a partner bank logo, and a send button. On resume it prefills the
 * fields from the most recent stored mobile number record and then from the signed-in user, and
 * builds the message hint and the bracket-marked label and privacy texts. Text watchers show
 * per-field errors while the user types. send either hands the trimmed values to the presenter or
 * focuses the first bad field. The presenter replies through the view methods here, and results
 * reach the host through EmailSubmitListener.
 */
package com.zenbetra.android.update.messageseller;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.db.entity.MobileNumber;
import com.zenbetra.android.data.db.entity.MobileNumberModel;
import com.zenbetra.android.misc.PhoneNumberFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;
import com.zenbetra.android.tracking.AnalyticsTracker;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.tracking.Tracker.EmailEvent;
import com.zenbetra.android.tracking.Tracker.PageActionSource;
import com.zenbetra.android.ui.activity.PrivacyPolicyActivity;
import com.zenbetra.android.ui.fragment.TrackedFragment;
import com.zenbetra.android.ui.util.KeyboardObserver;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.net.messageseller.MessageSellerRepository;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class MessageSellerFragment extends TrackedFragment implements MessageSellerContract.MessageSellerView {

  @InjectView(R.id.scrollview) ScrollView scrollView;
  @InjectView(R.id.edit_name) EditText editName;
  @InjectView(R.id.edit_email_address) EditText editEmail;
  @InjectView(R.id.edit_mobile_no) EditText editMobile;
  @InjectView(R.id.edit_message) EditText editMessage;

  @InjectView(R.id.tv_name_label) TextView tvNameLabel;
  @InjectView(R.id.tv_name_validation) TextView tvNameValidation;
  @InjectView(R.id.tv_email_label) TextView tvEmailLabel;
  @InjectView(R.id.tv_email_validation) TextView tvEmailValidation;
  @InjectView(R.id.tv_mobile_label) TextView tvMobileLabel;
  @InjectView(R.id.tv_mobile_validation) TextView tvMobileValidation;
  @InjectView(R.id.tv_message_label) TextView tvMessageLabel;
  @InjectView(R.id.tv_message_validation) TextView tvMessageValidation;
  @InjectView(R.id.cb_need_loan) AppCompatCheckBox cbNeedLoan;
  @InjectView(R.id.tv_privacy) TextView tvPrivacy;

  @InjectView(R.id.iv_partner_bank_logo) ImageView ivPartnerBank;
  @InjectView(R.id.bank_content) View partnerBankContentView;

  @InjectView(R.id.pb_send_email) ProgressBar pbSend;
  @InjectView(R.id.tv_btn_text) TextView tvBtnSendText;
  @InjectView(R.id.action_view_send_message) View btnSend;

  private MessageSellerContract.MessageSellerPresenter presenter;

  private Vehicle vehicle;

  /**
   * Guards the one-time prefill in onResume. It is reset in onCreateView, so a recreated view is
   * filled again.
   */
  private boolean detailsFilled;

  /**
   * Set per instance by newInstance; the host makes a new form each time it is created.
   */
  private EmailSubmitListener sellerListener;

  /**
   * Set per instance like sellerListener. When this is null, email tracking events are skipped,
   * but result reporting to the listener still happens.
   */
  private PageActionSource catalogSource;

  /**
   * Rebuilt in each onCreateView, and only when a context is present.
   */
  KeyboardObserver keyboardHelper;
  /**
   * Creates new instance of {@link MessageSellerFragment}
   *
   * @param vehicle The vehicle data
   * @return a new instance of {@link MessageSellerFragment}
   */
  public static MessageSellerFragment newInstance(Vehicle vehicle, EmailSubmitListener listener, PageActionSource source) {
    // Only the vehicle goes into the arguments. The listener and source are kept by this instance.
    Bundle bundle = new Bundle();
    // The vehicle is read back from the arguments in onResume, not held in a field at creation.
    bundle.putParcelable("vehicle", vehicle);
    MessageSellerFragment fragment = new MessageSellerFragment();
    fragment.sellerListener = listener;
    fragment.catalogSource = source;
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    VentureService ventureService = ApiManager.getInstance().getVentureService();
    // When the API manager has no service, presenter stays null. Every later presenter call checks
    // for null, so loan options, partner bank and sending are then skipped silently.
    if (ventureService != null) {
      MessageSellerRepository repository = new MessageSellerRepository(ventureService);
      presenter = new MessageSellerPresenterImpl(this, repository);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_message_seller, container, false);
    // Fields must be bound before anything below touches a view.
    ButterKnife.inject(this, view);
    detailsFilled = false;
    if (getContext() != null) {
        if (presenter != null) {
          presenter.loadLoanOption();
        }
      keyboardHelper = new KeyboardObserver(getActivity());
      // Keep the focused field's label in view when the keyboard changes
      keyboardHelper.setOnKeyboardVisibilityListener(visible -> {
        if (editName.hasFocus()) {
          // Posting runs the scroll on a later turn of the main thread, after this keyboard
          // callback has returned. Only the first focused field in the order name, email, mobile,
          // message is scrolled to.
          new Handler().post(() -> {
            scrollView.smoothScrollTo(0, tvNameLabel.getTop());
          });
        } else if (editEmail.hasFocus()) {
          new Handler().post(() -> {
            scrollView.smoothScrollTo(0, tvEmailLabel.getTop());
          });
        } else if (editMobile.hasFocus()) {
          new Handler().post(() -> {
            scrollView.smoothScrollTo(0, tvMobileLabel.getTop());
          });
        } else if (editMessage.hasFocus()) {
          new Handler().post(() -> {
            scrollView.smoothScrollTo(0, tvMessageLabel.getTop());
          });
        }
      });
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
    return ScreenName.EMAIL_SELLER_FORM.name;
  }

  private boolean shouldChangeMobile() {
    // False when there are no arguments. Bundle.getBoolean also gives false when the change_mobile
    // key is absent.
    return getArguments() == null ? false : getArguments().getBoolean("change_mobile");
  }
  /**
   * The form is filled on the first resume after its view is created, so text the user typed
   * before a pause is kept.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (getArguments() != null) {
      // Read on every resume. With no arguments or no vehicle, nothing below runs and the form
      // stays empty.
      vehicle = getArguments().getParcelable("vehicle");
      if (vehicle != null) {
        if (!detailsFilled) {
          fillFromLastMobileNumber();
          // User details run after the stored record, so a signed-in user's name, email and phone
          // overwrite the values from fillFromLastMobileNumber, including a mobileNumber argument.
          fillUserDetails();
          detailsFilled = true;
        }
        // Unlike the prefill, the hint, privacy link and label styling are rebuilt on every
        // resume.
        setupMessageHint();
        setupPrivacyLink();
        applyLabelStyle(tvNameLabel, R.string.STRING_NAME_LABEL);
        applyLabelStyle(tvEmailLabel, R.string.STRING_EMAIL_LABEL);
        applyLabelStyle(tvMobileLabel, R.string.STRING_MOBILE_NO_LABEL);
        applyLabelStyle(tvMessageLabel, R.string.STRING_MESSAGE_LABEL);

        if (shouldChangeMobile() && getContext() != null) {
          // If the mobile field already has focus, requestFocus would change nothing, so the
          // keyboard is shown explicitly instead.
          if (editMobile.hasFocus()) {
            new Handler().post(() -> {
              KeyboardUtils.showKeyboard(getContext());
            });
          } else {
            focusMobile();
          }
          // Puts the caret after the last character so typing appends to the prefilled number.
          editMobile.setSelection(editMobile.getText().length());
        }
      }
    }
  }

  private void setupMessageHint() {
    if (vehicle == null) {
      editMessage.setHint(null);
    } else {
      // The format string takes four arguments: app name, brand, model and city, in that order.
      String messageHint = String.format(
        getString(R.string.STRING_EMAIL_MESSAGE_HINT),
        getResources().getString(R.string.app_name),
        vehicle.getBrandName(),
        vehicle.getBrandModel(),
        vehicle.getCityName()
      );

      SpannableString spannableString = new SpannableString(messageHint);
      // Both spans cover the whole hint, from 0 to its length, making it slightly smaller (90
      // percent) and italic.
      spannableString.setSpan(new RelativeSizeSpan(0.9f), 0, messageHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, messageHint.length(), 0);
      editMessage.setHint(spannableString);

      // When the field gains focus and holds only whitespace, the plain hint text is copied in as
      // real text, so the user can edit it instead of typing from scratch. If the user later
      // clears the field, it refills on the next focus gain. The listener is replaced on each
      // resume.
      editMessage.setOnFocusChangeListener((view, focused) -> {
        if (focused && TextUtils.isEmpty(editMessage.getText().toString().trim())) {
          editMessage.setText(messageHint);
        }
      });
    }
  }

  private void setupPrivacyLink() {
      String privacyText = getString(R.string.STRING_CONTACT_SELLER_PRIVACY_POLICY);

      // The text between the square brackets becomes the privacy policy link
      int indexSquareBracketStart = privacyText.indexOf("[");
      // Only the first pair of brackets is used. Without a bracket, indexOf gives -1 and setSpan
      // below throws.
      int indexSquareBracketEnd = privacyText.indexOf("]");

      // LinkMovementMethod is what makes the ClickableSpan respond to taps.
      tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
      tvPrivacy.setText(
              privacyText.replace("[", "").replace("]", ""),
              TextView.BufferType.SPANNABLE);
      // BufferType.SPANNABLE makes getText return a Spannable, so this cast holds.
      Spannable spans = (Spannable) tvPrivacy.getText();

      ClickableSpan clickableSpan = new ClickableSpan() {
          @Override
          public void onClick(View view) {
              openPrivacyPolicy();
          }

          @Override
          public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              ds.setColor(getResources().getColor(R.color.blue_006FC1));
              ds.setFakeBoldText(true);
              ds.setUnderlineText(false);
          }
      };
      try {
          // The brackets are removed before the span is set, so the linked word shifts left by
          // one. For "a [b] c", '[' is at 2 and ']' at 4; the shown text is "a b c", and the span
          // from 2 to 3 covers "b". A missing bracket throws IndexOutOfBoundsException, which is
          // logged, and the text stays without a link.
          spans.setSpan(clickableSpan, indexSquareBracketStart, indexSquareBracketEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } catch (IndexOutOfBoundsException e) {
          Timber.e(e, e.getMessage());
      }
  }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
        // The slide animation is only applied while an activity is attached.
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Uses the same bracket scheme and span arithmetic as setupPrivacyLink. Here the span's
     * onClick is empty, so it only changes how the text is drawn: black, bold and not underlined.
     */
    private void applyLabelStyle(TextView labelTextView, int stringId) {
      String labelText = getString(stringId);

        // The text between the square brackets is shown bold and black
        int indexSquareBracketStart = labelText.indexOf("[");
        int indexSquareBracketEnd = labelText.indexOf("]");

        labelTextView.setMovementMethod(LinkMovementMethod.getInstance());
        labelTextView.setText(
                labelText.replace("[", "").replace("]", ""),
                TextView.BufferType.SPANNABLE);
        Spannable spans = (Spannable) labelTextView.getText();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.black_000000));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        try {
            spans.setSpan(clickableSpan, indexSquareBracketStart, indexSquareBracketEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            Timber.e(e, e.getMessage());
        }
    }

  @Override
  public void setSending(boolean isSending) {
    // While sending, the progress bar shows, the label reads the processing string and the button
    // is disabled, which blocks a second submission. Passing false restores all three.
    pbSend.setVisibility(isSending ? View.VISIBLE : View.GONE);
    tvBtnSendText.setText(isSending ? getString(R.string.STRING_PROCESSING) : getString(R.string.STRING_SEND) );
    btnSend.setEnabled(!isSending);
  }

  @Override
  public void showPartnerBank(String bankLogoUrl) {
    // The logo is loaded into the image view, scaled to fill it and cropped at the center.
    partnerBankContentView.setVisibility(View.VISIBLE);

    Picasso.with(getContext())
      .load(bankLogoUrl)
      .fit()
      .centerCrop()
      .into(ivPartnerBank);
  }

  @Override
  public void hidePartnerBank() {
    partnerBankContentView.setVisibility(View.GONE);
  }

  @Override
  public void setNeedLoanVisible(boolean isVisible) {
    cbNeedLoan.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    // Hiding the checkbox also hides the bank. Showing it asks the presenter for the partner bank,
    // which answers through showPartnerBank or hidePartnerBank.
    if (!isVisible) {
      hidePartnerBank();
    } else {
      if (presenter != null) {
        presenter.loadPartnerBank();
      }
    }

  }

  @Override
  public void setNeedLoanChecked(boolean isChecked) {
    cbNeedLoan.setChecked(isChecked);
  }

  @OnCheckedChanged(R.id.cb_need_loan)
  public void onNeedLoanCheckChanged(boolean isChecked) {
    // The choice is written into the fragment's argument bundle under needLoan. Without arguments
    // it is not stored anywhere.
    Bundle args = getArguments();
    if (args != null) {
      args.putBoolean("needLoan", isChecked);
    }
  }

  @OnTextChanged(R.id.edit_name)
  void validateName(Editable text) {
    // The text parameter is not used; validation reads the field itself through isNameFilled.
    tvNameValidation.setVisibility(isNameFilled() ? View.GONE : View.VISIBLE);
  }

  @OnTextChanged(R.id.edit_email_address)
  void validateEmail(Editable text) {
    // An empty value shows the missing-field message, and only non-empty text is checked for
    // format. For example, "   " gives the missing message, while "a@" gives the invalid message,
    // assuming isValidEmail rejects it.
    if (text.toString().trim().isEmpty()) {
      tvEmailValidation.setText(getString(R.string.STRING_ERROR_MISSING_ATTRIBUTE));
      tvEmailValidation.setVisibility(View.VISIBLE);
    } else if (!isEmailValid()) {
      tvEmailValidation.setText(getString(R.string.STRING_INVALID_EMAIL));
      tvEmailValidation.setVisibility(View.VISIBLE);
    } else {
      tvEmailValidation.setVisibility(View.GONE);
    }
  }

  @OnTextChanged(R.id.edit_mobile_no)
  void validateMobile(Editable text) {
    if (text.toString().trim().isEmpty()) {
      tvMobileValidation.setText(getString(R.string.STRING_ERROR_MISSING_ATTRIBUTE));
      tvMobileValidation.setVisibility(View.VISIBLE);
    } else if (!isMobileValid()) {
      // This setText takes the resource id directly, which shows the same string as getString
      // would.
      tvMobileValidation.setText(R.string.STRING_INVALID_MOBILE);
      tvMobileValidation.setVisibility(View.VISIBLE);
    } else {
      tvMobileValidation.setVisibility(View.GONE);
    }
  }

  @OnTextChanged(R.id.edit_message)
  void validateMessage(Editable text) {
    tvMessageValidation.setVisibility(
      isMessageFilled() ? View.GONE : View.VISIBLE
    );
  }

  @OnClick(R.id.action_view_send_message)
  void send() {
    try {

      // The presenter is reached only when all four checks pass. The checks stop at the first
      // false one.
      if (isNameFilled() && isEmailValid() && isMobileValid() && isMessageFilled()) {
        submitRequest();
      } else {
        // Only the first invalid field takes the focus
        boolean focusChanged = false;

              if (!isNameFilled()) {
                    validateName(editName.getText());
                    editName.requestFocus();
                    focusChanged = true;
                    // Only the name field also scrolls its label into view. The other fields rely
                    // on the keyboard listener set in onCreateView.
                    new Handler().post(() -> {
                    scrollView.smoothScrollTo(0, tvNameLabel.getTop());
                });
              }

              if (!isEmailValid()) {
                  validateEmail(editEmail.getText());
                  if (!focusChanged) {
                      focusEmail();
                      focusChanged = true;
                    }
              }

              if (!isMobileValid()) {
                  validateMobile(editMobile.getText());
                  if (!focusChanged) {
                      focusMobile();
                      focusChanged = true;
                    }
              }

              if (!isMessageFilled()) {
                  validateMessage(editMessage.getText());
                  if (!focusChanged) {
                      focusMessage();
                    }
              }

              // The error is tracked only when both a source and a vehicle are known.
              if (catalogSource == null || vehicle == null) {

              } else {
                  Tracker.trackEmailError(vehicle, catalogSource);
                }
      }
    } catch (Exception e) {
          // Any exception during validation or submission is logged and swallowed, so a tap on
          // send never crashes the screen.
          Timber.e(e, e.getMessage());
    }
  }

  private void submitRequest() {
    // Silently does nothing without a presenter, vehicle or SKU. The loan flag is read from the
    // checkbox at the moment of sending.
    if (presenter != null && vehicle != null && vehicle.getSku() != null) {
      presenter.sendMessage(
        vehicle.getSku(),
        editName.getText().toString().trim(),
        editEmail.getText().toString().trim(),
        editMobile.getText().toString().trim(),
        editMessage.getText().toString().trim(),
        cbNeedLoan.isChecked());
    }
  }

  @Override
  public void trackEmailSent(String sku, String name, String email, boolean success) {
    if (catalogSource == null) {

    } else {
      if (vehicle != null) {
        Tracker.trackEmailSent(getActivity(), name, email, vehicle, catalogSource);
      }

      // CATALOG maps to EmailCatalogue, VEHICLE_DETAILS to EmailDetails, and any other source to
      // EmailCompare.
      EmailEvent emailEvent = catalogSource == PageActionSource.CATALOG ? EmailEvent.EmailCatalogue
              : catalogSource == PageActionSource.VEHICLE_DETAILS ? EmailEvent.EmailDetails
                : EmailEvent.EmailCompare;

      // A count of 1 is tracked only for a successful send with a known SKU. The sent event above
      // is tracked whatever the outcome.
      if (success && vehicle != null && vehicle.getSku() != null) {
        Tracker.trackEmailEvent(vehicle.getSku(), 1, emailEvent);
      }
    }
    // The listener hears the result even when catalogSource is null and tracking is skipped.
    if (sellerListener != null) {
      sellerListener.reportEmailResult(success);
    }
  }

  @Override
  public void trackEmailLead(String leadType, String name, String email, String mobile) {
    if (getContext() != null) {
        // The vehicle event is skipped when no vehicle is set, but the lead itself is still
        // tracked.
        AnalyticsTracker.getInstance().trackLead(getContext(), "email_lead", leadType, name, email, mobile);
          if (vehicle != null) {
            AnalyticsTracker.getInstance().trackVehicleEvent(getContext(), "Submitted an email lead", vehicle, cbNeedLoan.isChecked());
          }
      }
  }

  public void fillUserDetails() {
    User user = SessionManager.getInstance().getUser();

    if (user != null) {
      // Name is first and last name joined by one space.
      editName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
      editMobile.setText(user.getPrimaryPhoneNumber());
      editEmail.setText(user.getEmail());
    }
  }

  @Override
  public void submitLead(String leadId) {
      // The raw, untrimmed mobile text is formatted. When the formatter returns null, the host is
      // not told about the lead.
      String formattedPhoneNumber = PhoneNumberFormatter.formatToInternational(editMobile.getText().toString());
      if (formattedPhoneNumber != null && sellerListener != null) {
          sellerListener.submitEmail(formattedPhoneNumber, editName.getText().toString().trim(),
                  editEmail.getText().toString().trim(),
                  leadId);
      }
  }

  @Override
  public void showRequestFailed() {
    // A detached fragment shows no snackbar and tracks no error.
    if (getView() != null && getContext() != null) {
      Snackbar snackbar = Snackbar.make(
              getView(),
              R.string.STRING_REQUEST_FAILED,
              Snackbar.LENGTH_LONG
      );

      View sbView = snackbar.getView();
      sbView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
      TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
      textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
      // Retry calls submitRequest directly, so it sends whatever the fields hold at that moment,
      // without the checks in send.
      snackbar.setAction(R.string.STRING_RETRY_NOW, v -> submitRequest());
      snackbar.show();

      if (catalogSource == null || vehicle == null) {

      } else {
        Tracker.trackEmailError(vehicle, catalogSource);
      }
    }
  }

  private boolean isEmailValid() {
    // All four checks work on trimmed text, so whitespace alone counts as empty.
    return KeyboardUtils.isValidEmail(editEmail.getText().toString().trim());
  }

  private boolean isMobileValid() {
    return PhoneNumberFormatter.isPhoneNumberValid((editMobile.getText().toString().trim()));
  }

  private boolean isNameFilled() {
    return !TextUtils.isEmpty(editName.getText().toString().trim());
  }

  private boolean isMessageFilled() {
    return !TextUtils.isEmpty(editMessage.getText().toString().trim());
  }

  void focusEmail() {
    editEmail.requestFocus();
  }

  void focusMobile() {
    editMobile.requestFocus();
  }

  void focusMessage() {
    editMessage.requestFocus();
  }

  private void fillFromLastMobileNumber() {
    MobileNumberModel mobileNumberModel = new MobileNumberModel(App.getAppContext());
    // Only when at least one record is stored is the most recently updated one used for the name,
    // email and mobile number.
    if (mobileNumberModel.loadAll().size() != 0) {
      MobileNumber mobileNumber = mobileNumberModel.getMostRecentlyUpdated();
      if (mobileNumber != null) {
        editName.setText(mobileNumber.getUserName());
        editEmail.setText(mobileNumber.getUserEmail());
        Bundle args = getArguments();
        // A mobileNumber argument takes precedence over the stored number. The stored name and
        // email are used either way.
        if (args == null || args.getString("mobileNumber") == null) {
          editMobile.setText(mobileNumber.getMobileNumber());
        } else {
          editMobile.setText(args.getString("mobileNumber"));
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
      if (getView() != null) {
        // Hides the keyboard when the screen is left, as long as a view exists.
        KeyboardUtils.hideKeyboard(getView());
      }
  }

  /**
   * Implemented by the host. submitEmail receives the internationally formatted number and the
   * lead id, and reportEmailResult receives the send outcome.
   */
  public interface EmailSubmitListener {
    void submitEmail(String mobileNumber, String name, String email, String leadId);
    void reportEmailResult(boolean success);
  }


}
