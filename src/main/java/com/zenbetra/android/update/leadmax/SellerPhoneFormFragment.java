/*
 * Shows a seller's phone numbers with tap-to-dial buttons and, for unverified loan leads with OTP
 * enabled, runs a four-digit OTP verification card. Arguments carry a SellerPhoneParams, and
 * onCreate builds a SellerPhonePresenter that owns the OTP and finance-lead network calls. The
 * presenter calls back through the SellerPhoneView methods to show dialogs, errors, max-attempt
 * states and success. Results go out through the ResultListener and ActionListener passed to
 * newInstance. The four code fields chain focus on every text change and submit for verification
 * once all four hold a digit.
 */
package com.zenbetra.android.update.leadmax;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.misc.PhoneNumberFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.AnalyticsTracker;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.data.leadmax.SellerPhoneParams;
import com.zenbetra.android.update.net.FinanceLeadContract;
import com.zenbetra.android.update.net.OtpApiContract;
import com.zenbetra.android.util.IntParser;
import com.zenbetra.android.util.StringUtils;

import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link SellerPhoneFormFragment#newInstance} factory method to create an
 * instance of this fragment.
 * 
 */
public class SellerPhoneFormFragment extends Fragment implements
		SellerPhoneContract.SellerPhoneView {

	@InjectView(R.id.otp_card_view)
	View vOtpCard;
	@InjectView(R.id.otp_content_view)
	View vOtpForm;
	@InjectView(R.id.tv_mobile_number)
	TextView tvMobile;
	@InjectView(R.id.tv_timer)
	TextView tvTimer;
	@InjectView(R.id.edit_code1)
	EditText editCode1;
	@InjectView(R.id.edit_code2)
	EditText editCode2;


	@InjectView(R.id.edit_code3)
	EditText editCode3;
	@InjectView(R.id.edit_code4)
	EditText editCode4;
	@InjectView(R.id.tv_request_new_otp)
	TextView tvRequestNewOtp;
	@InjectView(R.id.tv_otp_error)
	TextView tvOTPError;

	@InjectView(R.id.otp_request_submitted)
	View otpRequestedView;

	/**
	 * Created lazily by ensureProgressDialog and released in onDestroyView. A null value means no
	 * dialog exists for the current view.
	 */
	ProgressDialog progressDialog;
	ProgressDialog verifyProgressDialog;

	/**
	 * Unpacked from the arguments in onCreate. Null means no arguments were given, and most
	 * helpers then fall back to null or skip their work.
	 */
	private SellerPhoneParams params;
	/**
	 * Stays null when ApiManager has no VentureService. Every method that uses it checks for null,
	 * so OTP requests and verification silently do nothing in that case.
	 */
	private SellerPhoneContract.SellerPhoneActions presenter;
	/**
	 * Set per instance by newInstance; the host shows a new form each time it is created.
	 */
	ActionListener actionListener;
	/**
	 * Like actionListener, this is held only as a field and not in the arguments Bundle. Only an
	 * instance built through newInstance has it, and it is called without a null check.
	 */
	ResultListener resultListener;



	@InjectView(R.id.otp_max_content_view)
	View vOTPMax;

	@InjectView(R.id.tv_max_message)
	TextView tvMaxMessage;

	@InjectView(R.id.btn_change_number)
	Button btnChangeNumber;

	@InjectView(R.id.btn_request_new_otp)
	Button btnRequestNewOTP;

	@InjectView(R.id.btn_close)
	Button btnClose;

	@InjectView(R.id.seller_other_contact_label)
	TextView tvOtherContactLabel;

	@InjectView(R.id.seller_mobile_btn1)
	View btnSellerNumber1;

	@InjectView(R.id.seller_mobile_btn2)
	View btnSellerNumber2;

	@InjectView(R.id.seller_mobile_btn3)
	View btnSellerNumber3;

	@InjectView(R.id.seller_number_1)
	TextView tvSellerNumber1;

	@InjectView(R.id.seller_number_2)
	TextView tvSellerNumber2;

	@InjectView(R.id.seller_number_3)
	TextView tvSellerNumber3;

	@InjectView(R.id.seller_mobile_no_label)
	TextView tvSellerMobileLabel;

	@InjectView(R.id.seller_contact_detail_title)
	TextView tvSellerContactDetailTitle;

	/**
	 * Progress events of the OTP flow. onOtpSent is called from showOtpForm, and the timer methods
	 * carry resend-countdown seconds.
	 */
	interface ActionListener {
		void onOtpSent();

		void onTimerTick(int secs);

		void onTimerFinished();
	}

	interface ParamsListener {
		void onEditMobile(SellerPhoneParams params);
	}

	/**
	 * Outcome events of the form. It extends ParamsListener so that both the change-number button
	 * and the tappable number in the OTP message can hand the current params back for editing.
	 */
	interface ResultListener extends ParamsListener {
		void onVerifySuccess();

		void onPhoneConfirmed(SellerPhoneParams params);

		void onLeadCancelled();

		void onMaxTrialReached();
	}

	/**
	 * Use this factory method to create a new instance of this fragment using the
	 * provided parameters.
	 *
	 * @return A new instance of fragment SellerPhoneFormFragment.
	 */
	public static SellerPhoneFormFragment newInstance(SellerPhoneParams params,
													  ActionListener actionParam, ResultListener resultParam) {
		// The listeners are set directly on the instance while only params go into the arguments
		// Bundle under the key read back in onCreate.
		SellerPhoneFormFragment fragment = new SellerPhoneFormFragment();
		fragment.actionListener = actionParam;
		fragment.resultListener = resultParam;

		Bundle args = new Bundle();
		args.putParcelable("sellerPhoneParams", params);
		fragment.setArguments(args);
		return fragment;
	}

	public SellerPhoneFormFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			params = getArguments().getParcelable("sellerPhoneParams");
		}

		// Returning here leaves presenter null and also skips the lead-view analytics below.
		VentureService ventureService = ApiManager.getInstance().getVentureService();
		if(ventureService ==null){
			return;
		}

		OtpApiContract.OtpApiClient otpApiService = new OtpApiContract.OtpApiClient(ventureService);
		// A FinanceLeadApi and loadParams are used only when params exist without a finance lead
		// id. Otherwise the presenter gets a null lead API. Verification still needs an id,
		// because submitOtpIfComplete skips it while getFinanceLeadId is null.
		if (params != null && params.getFinanceLeadId() == null) {
			FinanceLeadContract.FinanceLeadApi financeLeadApi = new FinanceLeadContract.FinanceLeadApi(ventureService);
			presenter = new SellerPhonePresenter(this, otpApiService,
					financeLeadApi);
			presenter.loadParams(params);
		} else {
			presenter = new SellerPhonePresenter(this, otpApiService, null);
		}

		if (getContext() != null) {
			AnalyticsTracker.getInstance().trackLeadView(getContext(), StringUtils.firstName(getName()),
					StringUtils.lastName(getName()), getMobileNumber());
			if (params != null && params.getVehicle() != null) {
				AnalyticsTracker.getInstance().trackPhoneLead(getContext(), "Submitted a phone lead", params.getVehicle(),
						params.isApplyForLoan());
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(
				R.layout.fragment_seller_phone_fragment_form, container, false);

		// Must run before setupOtpCard and bindPhoneNumbers, which both touch injected view
		// fields.
		ButterKnife.inject(this, rootView);

		setupOtpCard();
		bindPhoneNumbers();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (params != null && params.getVehicle().getSku() != null) {
			Tracker.trackPageView(params.getVehicle().getSku(),
					params.getPageActionSource());
		}

		// show the keyboard again while the first code field has focus
		if (getContext() != null && editCode1.isFocused())
			new Handler().post(() -> KeyboardUtils.showKeyboard(getContext()));
	}

	/**
	 * Builds the dialog once per view lifetime: not cancelable, so the user cannot dismiss it by
	 * back press, and centred when a window exists. Later calls reuse it until onDestroyView nulls
	 * it.
	 */
	void ensureProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.STRING_PROCESSING));
			if (progressDialog.getWindow() != null)
				progressDialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Same construction as ensureProgressDialog but for a separate field. Hiding one dialog never
	 * dismisses the other.
	 */
	void ensureVerifyDialog() {
		if (verifyProgressDialog == null) {
			verifyProgressDialog = new ProgressDialog(getActivity());
			verifyProgressDialog.setCancelable(false);
			verifyProgressDialog.setMessage(getString(R.string.STRING_PROCESSING));
			if (verifyProgressDialog.getWindow() != null)
				verifyProgressDialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	@OnTextChanged(R.id.edit_code1)
	void onCode1Change(CharSequence s) {
		if (s.length() != 0) {
			editCode2.requestFocus();
		}
		submitOtpIfComplete();
	}

	@OnTextChanged(R.id.edit_code2)
	void onCode2Change(CharSequence s) {
		// Typing moves forward and clearing moves back. For example, deleting the digit in field
		// three lands focus on field two so the user can keep erasing.
		if (s.length() != 0) {
			editCode3.requestFocus();
		} else if (s.length() == 0) {
			editCode1.requestFocus();
		}
		submitOtpIfComplete();
	}


	@OnTextChanged(R.id.edit_code3)
	void onCode3Change(CharSequence s) {
		if (s.length() != 0) {
			editCode4.requestFocus();
		} else if (s.length() == 0) {
			editCode2.requestFocus();
		}
		submitOtpIfComplete();
	}

	@OnTextChanged(R.id.edit_code4)
	void onCode4Change(CharSequence s) {
		// The last field has nowhere to advance. It only steps back to field three when emptied.
		if (s.length() == 0) {
			editCode3.requestFocus();
		}
		submitOtpIfComplete();
	}

	@OnClick(R.id.btn_change_number)
	void editMobile() {
		Tracker.trackScreen(Tracker.TrackingScreen.ErrorScreen, getMobileNumber());
		// The screen is tracked as the error screen because this button is only made visible by
		// showMaxEntryState.
		resultListener.onEditMobile(params);
	}

	@OnClick(R.id.tv_request_new_otp)
	void onClickOTPResendLink() {
		sendOtp(Tracker.TrackingScreen.OTPScreen);
	}

	@OnClick(R.id.btn_request_new_otp)
	void onClickOTPResendButton() {
		sendOtp(Tracker.TrackingScreen.ErrorScreen);
	}

	/**
	 * With no mobile the host activity is finished. Otherwise the inputs are cleared and error
	 * styling removed before a new OTP is requested. The max-attempts panel is hidden even when
	 * presenter is null.
	 */
	void sendOtp(Tracker.TrackingScreen screen) {
		String mobile = getMobileNumber();
		if (mobile == null) {
			finishIfNoMobile();
		} else {
			if (presenter != null) {
				clearOtpInputs();
				resetOtpInputState();
				presenter.requestOtp(mobile);
				Tracker.trackOtpAction(screen, mobile);
			}

			if (vOTPMax.getVisibility() == View.VISIBLE) {
				vOTPMax.setVisibility(View.GONE);
			}
		}
	}

	@OnClick(R.id.btn_close)
	void GotIt() {
		hideOtpCard();
	}

	@OnClick(R.id.seller_mobile_btn1)
	void DialCallButton1() {
		dialNumber(tvSellerNumber1.getText().toString());
	}

	@OnClick(R.id.seller_mobile_btn2)
	void DialCallButton2() {
		dialNumber(tvSellerNumber2.getText().toString());
	}

	@OnClick(R.id.seller_mobile_btn3)
	void DialCallButton3() {
		dialNumber(tvSellerNumber3.getText().toString());
	}

	/**
	 * Called after every change to any code field, including programmatic ones, so verification
	 * fires as soon as the fourth non-empty field appears. It is skipped without presenter, mobile
	 * or finance lead id.
	 */
	void submitOtpIfComplete() {
		// Check if otp is complete
		boolean isOtpComplete = editCode1.getText().length() != 0
				&& editCode2.getText().length() != 0
				&& editCode3.getText().length() != 0
				&& editCode4.getText().length() != 0;
		if (isOtpComplete) {
			String mobile = getMobileNumber();
			String financeLeadId = getFinanceLeadId();
			if (mobile != null && financeLeadId != null && presenter != null) {
				resetOtpInputState();
				// The joined digits are parsed to an int, and text that fails to parse is sent as
				// 0.
				presenter.verifyOtp(mobile, IntParser.parseIntOrDefault(getOtpCode(), 0),
						financeLeadId);
			}
		}
	}

	/**
	 * Cleared from last to first because each setText fires the field's watcher. Emptying 4, 3 and
	 * 2 steps focus back each time, and emptying 1 moves nothing, so focus ends on editCode1.
	 * Every intermediate submitOtpIfComplete sees an empty field and does nothing.
	 */
	void clearOtpInputs() {
		editCode4.setText("");
		editCode3.setText("");
		editCode2.setText("");
		editCode1.setText("");
	}

	/**
	 * Swaps the resend link for a countdown whose bracketed part is styled. For example, with a
	 * template giving "Resend in [30] s", i1 is 10 and i2 is 13. After the brackets are stripped,
	 * "30" occupies 10 to 12, which is exactly i1 to i2 - 1.
	 */
	void showResendTimer(int seconds) {
		tvTimer.setVisibility(View.VISIBLE);
		tvRequestNewOtp.setVisibility(View.GONE);
		String text = String.format(getString(R.string.STRING_OTP_WAIT),
				String.valueOf(seconds));

		int i1 = text.indexOf("[");
		int i2 = text.indexOf("]");

		tvTimer.setMovementMethod(LinkMovementMethod.getInstance());
		tvTimer.setText(text.replace("[", "").replace("]", ""),
				TextView.BufferType.SPANNABLE);
		Spannable spans = (Spannable) tvTimer.getText();

		ClickableSpan mClickableSpan = new ClickableSpan() {
			// The span exists only for its colour and bold styling, and tapping it does nothing.
			public void onClick(View v) {
			}

			public void updateDrawState(TextPaint tp) {
				super.updateDrawState(tp);
				tp.setColor(getResources().getColor(R.color.colorPrimary));
				tp.setFakeBoldText(true);
				tp.setUnderlineText(false);
			}
		};
		// Without brackets in the string both indexes are -1 and setSpan throws. The text is then
		// shown unstyled and the error is logged.
		try {
			spans.setSpan(mClickableSpan, i1, i2 - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (IndexOutOfBoundsException ex) {
			timber.log.Timber.e(ex, ex.getMessage());
		}

	}

	void showResendLink() {
		tvTimer.setVisibility(View.GONE);
		tvRequestNewOtp.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows one call button per number, up to three. With two numbers, for example, buttons 1 and
	 * 2 and the other-contact label are visible and button 3 is gone. With none, the contact title
	 * and mobile label are hidden as well.
	 */
	void bindPhoneNumbers() {
		if (params != null) {
			List<String> numbers = params.getPhoneNumbers();

			if (numbers.size() > 0) {
				btnSellerNumber1.setVisibility(View.VISIBLE);
				tvSellerNumber1.setText(numbers.get(0));
			} else {
				tvSellerContactDetailTitle.setVisibility(View.GONE);
				tvSellerMobileLabel.setVisibility(View.GONE);
				btnSellerNumber1.setVisibility(View.GONE);
			}

			if (numbers.size() > 1) {
				tvOtherContactLabel.setVisibility(View.VISIBLE);
				btnSellerNumber2.setVisibility(View.VISIBLE);
				tvSellerNumber2.setText(numbers.get(1));
			} else {
				tvOtherContactLabel.setVisibility(View.GONE);
				btnSellerNumber2.setVisibility(View.GONE);
			}

			if (numbers.size() > 2) {
				btnSellerNumber3.setVisibility(View.VISIBLE);
				tvSellerNumber3.setText(numbers.get(2));
			} else {
				btnSellerNumber3.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showProgressDialog(boolean visible) {
		if (visible) {
			ensureProgressDialog();
			progressDialog.show();
		} else if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public void showVerifyDialog(boolean visible) {
		if (visible) {
			ensureVerifyDialog();
			verifyProgressDialog.show();
		} else if (verifyProgressDialog != null)
			verifyProgressDialog.dismiss();
	}

	@Override
	public void onDestroyView() {
		// Dismissing and nulling both dialogs ties them to this view. The ensure methods then
		// build fresh ones against the current activity when the view is recreated.
		super.onDestroyView();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (verifyProgressDialog != null) {
			verifyProgressDialog.dismiss();
			verifyProgressDialog = null;
		}
	}

	@Override
	public void showOtpForm() {
		vOtpForm.setVisibility(View.VISIBLE);
		otpRequestedView.setVisibility(View.VISIBLE);
		if (getContext() != null)
			KeyboardUtils.hideKeyboard(getContext());
		actionListener.onOtpSent();
	}

	@Override
	public void trackOtpError(int error) {
		Tracker.trackOtpError(getPhoneSourceType(), getMobileNumber(), error);
	}

	/**
	 * Only when params and the vehicle's SKU exist does it track the dial and open the dialer with
	 * the number prefilled. ACTION_DIAL lets the user place the call, so no call permission is
	 * used.
	 */
	private void dialNumber(String number) {
		if (params != null && params.getVehicle().getSku() != null) {
			Tracker.trackPhoneDial(getContext(), number, params.getVehicle(),
					params.getPageActionSource());
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
		}
	}

	private void finishIfNoMobile() {
		if (getActivity() != null)
			getActivity().finish();
	}

	/**
	 * Restores the normal border on all four fields and hides the error text, undoing what
	 * showOtpError applies.
	 */
	private void resetOtpInputState() {
		editCode1.setBackground(getResources().getDrawable(R.drawable.focusable_border));
		editCode2.setBackground(getResources().getDrawable(R.drawable.focusable_border));
		editCode3.setBackground(getResources().getDrawable(R.drawable.focusable_border));
		editCode4.setBackground(getResources().getDrawable(R.drawable.focusable_border));
		tvOTPError.setVisibility(View.GONE);
	}

	/**
	 * Maps the page the lead came from to its analytics event: vehicle details to PhoneDetails,
	 * compare to PhoneCompare. Null params or any other source give PhoneCatalogue.
	 */
	private Tracker.EmailEvent getPhoneSourceType() {
		if (params != null) {
			if (params.getPageActionSource().equals(Tracker.PageActionSource.VEHICLE_DETAILS)) {
				return Tracker.EmailEvent.PhoneDetails;
			} else if (params.getPageActionSource().equals(Tracker.PageActionSource.COMPARE_VEHICLES)) {
				return Tracker.EmailEvent.PhoneCompare;
			}
		}

		return Tracker.EmailEvent.PhoneCatalogue;
	}

	@Override
	public void showOtpSendError() {
		otpRequestedView.setVisibility(View.GONE);

		if (getView() == null || getContext() == null)
			return;

		final Snackbar snackbar = Snackbar.make(getView(),
				R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_INDEFINITE);
		View snackView = snackbar.getView();
		snackView.setBackgroundColor(ContextCompat.getColor(getContext(),
				android.R.color.white));
		TextView text = (TextView) snackView
				.findViewById(R.id.snackbar_text);
		text.setTextColor(ContextCompat.getColor(getContext(),
				android.R.color.black));

		snackbar.setAction(R.string.STRING_RETRY_NOW, btn -> {
			if (presenter != null) {
				String mobile = getMobileNumber();
				if (mobile != null) {
					snackbar.dismiss();
					resetOtpInputState();
					presenter.requestOtp(mobile);
				}
			}
		});

		snackbar.show();
	}

	@Override
	public void showOtpError(int error) {
		// Clearing the inputs via clearOtpInputs leaves focus on the first field. The error
		// borders are set afterwards so they stay until the next resetOtpInputState.
		tvOTPError.setVisibility(View.VISIBLE);
		clearOtpInputs();
		editCode1.setBackground(getResources().getDrawable(
				R.drawable.focusable_error_border));
		editCode2.setBackground(getResources().getDrawable(
				R.drawable.focusable_error_border));
		editCode3.setBackground(getResources().getDrawable(
				R.drawable.focusable_error_border));
		editCode4.setBackground(getResources().getDrawable(
				R.drawable.focusable_error_border));

		Tracker.trackOtpFailure(getPhoneSourceType(), getMobileNumber(), error);
	}

	@Override
	public void showVerifyError() {
		// Retry re-verifies with whatever digits are in the fields at tap time. The getView check
		// guards a tap that arrives after the view is gone.
		if (getView() == null || getContext() == null)
			return;

		final Snackbar snackbar = Snackbar.make(getView(),
				R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_INDEFINITE);
		View snackView = snackbar.getView();
		snackView.setBackgroundColor(ContextCompat.getColor(getContext(),
				android.R.color.white));
		TextView text = (TextView) snackView
				.findViewById(R.id.snackbar_text);
		text.setTextColor(ContextCompat.getColor(getContext(),
				android.R.color.black));

		snackbar.setAction(R.string.STRING_RETRY_NOW, btn -> {
			if (getView() == null)
				return;

			if (presenter != null) {
				String mobile = getMobileNumber();
				String financeLeadId = getFinanceLeadId();
				if (mobile != null && financeLeadId != null) {
					snackbar.dismiss();
					resetOtpInputState();
					presenter.verifyOtp(mobile,
							IntParser.parseIntOrDefault(getOtpCode(), 0),
							financeLeadId);
				}
			}
		});

		snackbar.show();
	}

	@Override
	public void onProceed() {
		if (getView() != null)
			KeyboardUtils.hideKeyboard(getView());
		resultListener.onPhoneConfirmed(params);
	}

	@Override
	public void onCancel() {
		if (getView() != null)
			KeyboardUtils.hideKeyboard(getView());
		resultListener.onLeadCancelled();
	}

	/**
	 * Each setText fires the field watchers, so filling the fourth digit triggers
	 * submitOtpIfComplete and verification. An array shorter than four throws after filling the
	 * earlier fields, and the exception is only logged.
	 */
	public void setOtpCode(int[] code) {
		try {
			editCode1.setText(String.valueOf(code[0]));
			editCode2.setText(String.valueOf(code[1]));
			editCode3.setText(String.valueOf(code[2]));
			editCode4.setText(String.valueOf(code[3]));
		} catch (Exception ex) {
			timber.log.Timber.e(ex, ex.getMessage());
		}
	}

	@Override
	public void onVerified() {
		Tracker.trackEmailEvent(getPhoneSourceType(), getMobileNumber());
		if (presenter != null && getMobileNumber() != null && getName() != null) {
			presenter.confirmPhone(getMobileNumber(), getName());
		}

		if (params != null) {
			params.setVerified(true);
		}

		if (getView() != null)
			KeyboardUtils.hideKeyboard(getView());

		resultListener.onVerifySuccess();
	}

	/**
	 * Called from onCreateView, so every view creation with unverified, loan-applying, OTP-enabled
	 * params sends a fresh OTP request immediately. In all other cases the card and form are
	 * hidden.
	 */
	public void setupOtpCard() {
		if (presenter == null)
			return;

		if (params != null
				&& !params.isVerified()
				&& params.isApplyForLoan()
				&& params.isOtpEnabled()) {
			presenter.requestOtp(params.getMobileNumber());
			vOtpCard.setVisibility(View.VISIBLE);
			vOtpForm.setVisibility(View.VISIBLE);
			showOtpSentMessage(params.getMobileNumber());

			// Focus the first code field
			editCode1.requestFocus();

			Tracker.trackScreenName(ScreenName.PHONESHOWN_OTP_INPUT.name);
		} else {
			vOtpCard.setVisibility(View.GONE);
			vOtpForm.setVisibility(View.GONE);
		}
	}

	private void showOtpSentMessage(String mobile) {
		// The formatted mobile sits between brackets in the template. The span computed below
		// makes that part tappable, and tapping it returns the params to the host for editing the
		// number, tracked as the OTP screen.
		String text = String.format(
				getString(R.string.STRING_OTP_SENT_TO),
				String.valueOf(PhoneNumberFormatter
						.formatToInternationalWithPlus(mobile)));

		int i1 = text.indexOf("[");
		int i2 = text.indexOf("]");

		tvMobile.setMovementMethod(LinkMovementMethod.getInstance());
		tvMobile.setText(text.replace("[", "").replace("]", ""),
				TextView.BufferType.SPANNABLE);
		Spannable spans = (Spannable) tvMobile.getText();

		ClickableSpan mClickableSpan = new ClickableSpan() {
			public void onClick(View v) {
				Tracker.trackScreen(Tracker.TrackingScreen.OTPScreen, getMobileNumber());
				resultListener.onEditMobile(params);
			}

			public void updateDrawState(TextPaint tp) {
				super.updateDrawState(tp);
				tp.setColor(getResources().getColor(R.color.colorPrimary));
				tp.setFakeBoldText(true);
				tp.setUnderlineText(false);
			}
		};
		try {
			spans.setSpan(mClickableSpan, i1, i2 - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (IndexOutOfBoundsException ex) {
			timber.log.Timber.e(ex, ex.getMessage());
		}
	}

	public void hideOtpCard() {
		vOtpCard.setVisibility(View.GONE);
	}

	public void hideOtpForm() {
		vOtpForm.setVisibility(View.GONE);
	}

	/**
	 * Entry limit reached: offers changing the number or requesting a new OTP, with no close
	 * button.
	 */
	public void showMaxEntryState() {
		vOTPMax.setVisibility(View.VISIBLE);
		tvMaxMessage.setText(getString(R.string.STRING_OTP_MAX_ENTRY_MESSAGE));
		btnChangeNumber.setVisibility(View.VISIBLE);
		btnRequestNewOTP.setVisibility(View.VISIBLE);
		btnClose.setVisibility(View.GONE);
	}

	/**
	 * Trial limit reached: the only option left is closing the card.
	 */
	public void showMaxTrialState() {
		vOTPMax.setVisibility(View.VISIBLE);
		tvMaxMessage.setText(getString(R.string.STRING_OTP_MAX_TRIAL_MESSAGE));
		btnChangeNumber.setVisibility(View.GONE);
		btnRequestNewOTP.setVisibility(View.GONE);
		btnClose.setVisibility(View.VISIBLE);
	}

	private String getMobileNumber() {
		return params == null ? null : params.getMobileNumber();
	}

	private String getName() {
		return params == null ? null : params.getName();
	}

	private String getFinanceLeadId() {
		return params == null ? null : params.getFinanceLeadId();
	}

	/**
	 * The four field texts are combined by StringUtils.joinOtpDigits, and submitOtpIfComplete
	 * parses the result into the int code sent for verification.
	 */
	private String getOtpCode() {
		return StringUtils.joinOtpDigits(editCode1.getText().toString(), editCode2.getText().toString()
				, editCode3.getText().toString(), editCode4.getText().toString());
	}
}
