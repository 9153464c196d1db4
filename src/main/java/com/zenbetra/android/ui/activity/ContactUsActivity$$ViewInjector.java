/*
 * Binds the contact form's text views, input fields and scroll view to the matching
 * ContactUsActivity fields, and wires the send button to sendMessage. The parent injector runs
 * first in both directions. inject looks each id up in the source and casts it to the field's
 * type, and reset sets those same fields back to null. Any field added to inject should also be
 * cleared in reset.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class ContactUsActivity$$ViewInjector<T extends ContactUsActivity> extends BaseActionBarActivity$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The base class's views are bound before this class's own fields, so the subclass can
        // rely on them.
        super.inject(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent from the source, using the quoted
        // description to name the field that could not be bound.
        view = finder.findRequiredView(source, R.id.tv_email_address_label, "field 'tvEmailAddressLabel'");
        // castView casts the found view to the declared type of the target field, so a layout view
        // of the wrong class fails here rather than at first use.
        target.tvEmailAddressLabel = finder.castView(view, R.id.tv_email_address_label, "field 'tvEmailAddressLabel'");
        view = finder.findRequiredView(source, R.id.et_email_address, "field 'etEmailAddress'");
        target.etEmailAddress = finder.castView(view, R.id.et_email_address, "field 'etEmailAddress'");
        view = finder.findRequiredView(source, R.id.tv_email_address_validation_error, "field 'tvEmailAddressValidationError'");
        target.tvEmailAddressValidationError = finder.castView(view, R.id.tv_email_address_validation_error, "field 'tvEmailAddressValidationError'");
        view = finder.findRequiredView(source, R.id.tv_phone_number_label, "field 'tvPhoneNumberLabel'");
        target.tvPhoneNumberLabel = finder.castView(view, R.id.tv_phone_number_label, "field 'tvPhoneNumberLabel'");
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
        target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
        view = finder.findRequiredView(source, R.id.tv_phone_number_validation_error, "field 'tvPhoneNumberValidationError'");
        target.tvPhoneNumberValidationError = finder.castView(view, R.id.tv_phone_number_validation_error, "field 'tvPhoneNumberValidationError'");
        view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
        target.etMessage = finder.castView(view, R.id.et_message, "field 'etMessage'");
        view = finder.findRequiredView(source, R.id.tv_message_validation_error, "field 'tvMessageValidationError'");
        target.tvMessageValidationError = finder.castView(view, R.id.tv_message_validation_error, "field 'tvMessageValidationError'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
        // The send button is not stored in a field; only its click listener is set. That is why
        // reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.v_send_btn, "method 'sendMessage'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap calls sendMessage only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clickedView
            ) {
                target.sendMessage();
            }
        });
    }

    /**
     * The listener set on the send button stays attached; reset only clears the stored field
     * references.
     */
    @Override public void reset(T target) {
        super.reset(target);

        target.tvEmailAddressLabel = null;
        target.etEmailAddress = null;
        target.tvEmailAddressValidationError = null;
        target.tvPhoneNumberLabel = null;
        target.etPhoneNumber = null;
        target.tvPhoneNumberValidationError = null;
        target.etMessage = null;
        target.tvMessageValidationError = null;
        target.scrollView = null;
    }
}
