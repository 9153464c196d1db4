/*
 * Binds the views of the OTPMaxEntryAndRequestFragment layout to its fields and connects its three
 * buttons to the fragment's click methods. ButterKnife calls inject with a finder and the root
 * view as source, and calls reset to drop the references again. Each lookup uses findRequiredView,
 * so a layout missing any of the four ids makes inject fail instead of leaving a field null.
 * Clicks pass through DebouncingOnClickListener, which suppresses rapid repeated clicks before
 * they reach the handler.
 */
package com.zenbetra.android.update.otp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class OTPMaxEntryAndRequestFragment$$ViewInjector<T extends com.zenbetra.android.update.otp.OTPMaxEntryAndRequestFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvMaxMessage = finder.castView((View) finder.findRequiredView(source, R.id.tv_max_message, "field 'tvMaxMessage'"), R.id.tv_max_message, "field 'tvMaxMessage'");
        // One lookup serves both the field and the click listener, so the description string names
        // both bindings for the failure message.
        View view = (View) finder.findRequiredView(source, R.id.btn_change_number, "field 'btnChangeNumber' and method 'onChangeMobile'");
        target.btnChangeNumber = finder.castView(view, R.id.btn_change_number, "field 'btnChangeNumber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChangeMobile();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_request_new_otp, "field 'btnRequestNewOTP' and method 'onRequestNewOTP'");
        target.btnRequestNewOTP = finder.castView(view, R.id.btn_request_new_otp, "field 'btnRequestNewOTP'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRequestNewOTP();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'close'");
        target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views.
     */
    @Override
    public void reset(T target) {
        target.tvMaxMessage = null;
        target.btnChangeNumber = null;
        target.btnRequestNewOTP = null;
        target.btnClose = null;
    }
}
