/*
 * Connects an OTPFragment to the views of its inflated layout and routes their events back to the
 * fragment. inject looks up each required view by id in source and casts it into the matching
 * field. It then attaches listeners: the four code fields forward text changes to onCode1Change to
 * onCode4Change, the resend link forwards clicks to requestNewOTP, and the root view forwards
 * touches to onTouch. reset clears the fields again; it leaves the listeners attached.
 */
package com.zenbetra.android.update.otp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

// Generated code from Butter Knife. Do not modify!
public class OTPFragment$$ViewInjector<T extends com.zenbetra.android.update.otp.OTPFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when the id is absent, naming the description string, so a layout
     * missing any of these ids fails here rather than leaving a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_mobile_number, "field 'tvMobile'");
        target.tvMobile = finder.castView(view, R.id.tv_mobile_number, "field 'tvMobile'");
        view = finder.findRequiredView(source, R.id.tv_timer, "field 'tvTimer'");
        target.tvTimer = finder.castView(view, R.id.tv_timer, "field 'tvTimer'");
        view = finder.findRequiredView(source, R.id.edit_code1, "field 'editCode1' and method 'onCode1Change'");
        target.editCode1 = finder.castView(view, R.id.edit_code1, "field 'editCode1'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(
                CharSequence p0,
                int p1,
                int p2,
                int p3
            ) {
                // p0 is the whole current text of the field, not just the inserted part, so the
                // fragment can test the field's length directly.
                target.onCode1Change(p0);
            }
            @Override public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.edit_code2, "field 'editCode2' and method 'onCode2Change'");
        target.editCode2 = finder.castView(view, R.id.edit_code2, "field 'editCode2'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(
                CharSequence p0,
                int p1,
                int p2,
                int p3
            ) {
                target.onCode2Change(p0);
            }
            @Override public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.edit_code3, "field 'editCode3' and method 'onCode3Change'");
        target.editCode3 = finder.castView(view, R.id.edit_code3, "field 'editCode3'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(
                CharSequence p0,
                int p1,
                int p2,
                int p3
            ) {
                target.onCode3Change(p0);
            }
            @Override public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.edit_code4, "field 'editCode4' and method 'onCode4Change'");
        target.editCode4 = finder.castView(view, R.id.edit_code4, "field 'editCode4'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(
                CharSequence p0,
                int p1,
                int p2,
                int p3
            ) {
                target.onCode4Change(p0);
            }
            @Override public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.tv_request_new_otp, "field 'tvRequestNewOtp' and method 'requestNewOTP'");
        target.tvRequestNewOtp = finder.castView(view, R.id.tv_request_new_otp, "field 'tvRequestNewOtp'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not request two codes at once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.requestNewOTP();
                }
            });
        view = finder.findRequiredView(source, R.id.tv_otp_error, "field 'tvOTPError'");
        target.tvOTPError = finder.castView(view, R.id.tv_otp_error, "field 'tvOTPError'");
        view = finder.findRequiredView(source, R.id.otp_request_submitted, "field 'otpRequestedView'");
        // Stored as a plain View, so no cast is needed.
        target.otpRequestedView = view;
        // The root view is bound only for its touch handler and has no field, so reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.otp_root_view, "method 'onTouch'");
        view.setOnTouchListener(
            new View.OnTouchListener() {
                @Override public boolean onTouch(
                    View p0,
                    MotionEvent p1
                ) {
                    // The fragment's return value decides whether the touch is consumed;
                    // OTPFragment.onTouch returns true for every event.
                    return target.onTouch(p0, p1);
                }
            });
    }

    /**
     * Only the field references are nulled; the watchers and listeners set in inject still hold
     * target.
     */
    @Override public void reset(T target) {
        target.tvMobile = null;
        target.tvTimer = null;
        target.editCode1 = null;
        target.editCode2 = null;
        target.editCode3 = null;
        target.editCode4 = null;
        target.tvRequestNewOtp = null;
        target.tvOTPError = null;
        target.otpRequestedView = null;
    }
}
