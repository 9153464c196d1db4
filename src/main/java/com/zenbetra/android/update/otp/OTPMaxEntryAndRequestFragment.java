/*
 * Shows one of two limit screens for OTP entry, chosen by an integer type. newInstance puts the
 * type and mobile number into the fragment arguments and keeps the callback in a field.
 * onCreateView binds the views, and onResume reads the type to pick the message, choose which
 * buttons are visible and record a tracked screen. Type 0 offers changing the number or requesting
 * a new code, and type 1 offers only closing. Each button forwards to the MaxEntryListener and
 * most also send a tracking event.
 */
package com.zenbetra.android.update.otp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.util.KeyboardUtils;

public class OTPMaxEntryAndRequestFragment extends Fragment {

    @InjectView(R.id.tv_max_message)
    TextView tvMaxMessage;

    @InjectView(R.id.btn_change_number)
    Button btnChangeNumber;

    @InjectView(R.id.btn_request_new_otp)
    Button btnRequestNewOTP;

    @InjectView(R.id.btn_close)
    Button btnClose;

    /**
     * Set per instance by newInstance; the click handlers use it without a null check.
     */
    private MaxEntryListener listener;

    /**
     * The host implements this single interface to receive the change-number request, the new-code
     * request and the close request.
     */
    interface MaxEntryListener extends OTPFragment.ChangeMobileListener {
        void requestNewOtp();
        void dismiss();
    }

    /**
     * Only the type and the number go into the arguments. The callback is held in the field and is
     * not part of the Bundle. Type 0 selects the invalid state, type 1 the blocked state, and any
     * other value leaves the layout as inflated.
     */
    public static OTPMaxEntryAndRequestFragment newInstance(final int maxType, final String mobileNumber, MaxEntryListener callback) {
        Bundle args = new Bundle();
        args.putInt("max_type", maxType);
        args.putString("mobileNumber", mobileNumber);
        OTPMaxEntryAndRequestFragment frag = new OTPMaxEntryAndRequestFragment();
        frag.listener = callback;
        frag.setArguments(args);

        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_otp_max, container, false);
        ButterKnife.inject(this, rootView);
        if (getContext() != null && getView() != null) {
            KeyboardUtils.hideKeyboard(getView());
        }
        return rootView;
    }

    /**
     * The state is applied again on every resume, so the visible buttons always match the stored
     * type.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args != null) {
            Bundle bundle = getArguments();
            if(getView() != null) {
                KeyboardUtils.hideKeyboard(getView());
            }
            // A missing key defaults to 0 and therefore shows the invalid state.
            int maxType = bundle.getInt("max_type", 0);
            if (maxType == 0) {
                showInvalidState();
            } else if (maxType == 1) {
                showBlockedState();
            }
        }
    }

    /**
     * The invalid state shows both recovery buttons and hides close.
     */
    private void showInvalidState() {
        tvMaxMessage.setText(getString(R.string.STRING_OTP_MAX_ENTRY_MESSAGE));

        btnChangeNumber.setVisibility(View.VISIBLE);
        btnRequestNewOTP.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);

        Tracker.trackScreen(ScreenName.OTP_INVALID.name);
    }

    /**
     * The blocked state is the reverse: only close stays visible, so the user cannot ask for
     * another code from here.
     */
    private void showBlockedState() {
        tvMaxMessage.setText(getString(R.string.STRING_OTP_MAX_TRIAL_MESSAGE));

        btnChangeNumber.setVisibility(View.GONE);
        btnRequestNewOTP.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);

        Tracker.trackScreen(ScreenName.OTP_BLOCKED.name);
    }

    /**
     * Returns null when there are no arguments or the number key is absent.
     */
    private String getMobileNumber() {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString("mobileNumber");
    }

    /**
     * The listener hears about the change only when a number is stored, but the tracking call
     * below still runs and may receive null.
     */
    @OnClick(R.id.btn_change_number)
    void onChangeMobile(){
        if (getMobileNumber() != null) {
            listener.onChangeMobile(getMobileNumber());
        }

        Tracker.trackChangeNumber(Tracker.TrackingScreen.ErrorScreen, getMobileNumber());
    }

    @OnClick(R.id.btn_request_new_otp)
    void onRequestNewOTP(){
        // The listener is notified first, and the keyboard is shown afterwards, only while the
        // fragment still has a context.
        listener.requestNewOtp();
        if (getContext() != null) {
            KeyboardUtils.showKeyboard(getContext());
        }

        Tracker.trackRequestNewOtp(Tracker.TrackingScreen.ErrorScreen, getMobileNumber());
    }

    @OnClick(R.id.btn_close)
    void close() {
        listener.dismiss();
    }
}
