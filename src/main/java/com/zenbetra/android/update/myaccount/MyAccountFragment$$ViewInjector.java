/*
 * Binds the views of the account fragment's layout to the fragment's fields and routes their
 * events to its handler methods. inject looks each id up in source through the finder, casts it to
 * the field's type and assigns it. For the name and phone fields it also attaches a focus listener
 * that forwards hasFocus, and for the add-phone, save and add-address buttons a debouncing click
 * listener. reset clears every field inject filled. The fragment calls inject from onCreateView
 * and reset from onDestroyView, so the fields hold views only between those two calls.
 */
package com.zenbetra.android.update.myaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class MyAccountFragment$$ViewInjector<T extends MyAccountFragment>
        implements ButterKnife.Injector<T> {

    /**
     * Every lookup is required: the description string names the field or method, and the finder
     * reports it if the id is missing from the layout or its view has the wrong type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        // view is reused for each element that needs both a field and a listener, so the listener
        // goes on the same view that was assigned to the field.
        View view;

        target.scrollView = (ScrollView) finder.castView(
                (View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'"),
                R.id.scrollview, "field 'scrollView'"
        );
        target.contentView
                = (View) finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
        target.email = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.email, "field 'email'"),
                R.id.email, "field 'email'"
        );

        // The view is looked up once and used twice: it is cast into fullName, then given a focus
        // listener that calls onNameFocusChange with the new focus state.
        view = (View) finder.findRequiredView(source, R.id.fullName, "field 'fullName' and method 'onNameFocusChange'");
        target.fullName = (EditText) finder.castView(view, R.id.fullName, "field 'fullName'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                target.onNameFocusChange(hasFocus);
            }
        });

        // Same pattern as fullName; each phone field reports focus to its own handler so the
        // fragment knows which field to keep in view.
        view = (View) finder.findRequiredView(source, R.id.primaryPhone, "field 'primaryPhone' and method 'onPrimaryPhoneFocusChange'");
        target.primaryPhone = (EditText) finder.castView(view, R.id.primaryPhone, "field 'primaryPhone'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                target.onPrimaryPhoneFocusChange(hasFocus);
            }
        });
        // The container views are what the fragment shows or hides per phone number, separately
        // from the EditText inside.
        target.primaryPhoneContainer
                = (View) finder.findRequiredView(source, R.id.primaryPhoneContainer, "field 'primaryPhoneContainer'");
        view = (View) finder.findRequiredView(source, R.id.officePhone, "field 'officePhone' and method 'onOfficePhoneFocusChange'");
        target.officePhone = (EditText) finder.castView(view, R.id.officePhone, "field 'officePhone'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                target.onOfficePhoneFocusChange(hasFocus);
            }
        });
        target.officePhoneContainer
                = (View) finder.findRequiredView(source, R.id.officePhoneContainer, "field 'officePhoneContainer'");
        view = (View) finder.findRequiredView(source, R.id.homePhone, "field 'homePhone' and method 'onHomePhoneFocusChange'");
        target.homePhone = (EditText) finder.castView(view, R.id.homePhone, "field 'homePhone'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                target.onHomePhoneFocusChange(hasFocus);
            }
        });
        target.homePhoneContainer
                = (View) finder.findRequiredView(source, R.id.homePhoneContainer, "field 'homePhoneContainer'");
        // The empty placeholders and the two LinearLayouts are toggled against each other by the
        // fragment, so both members of each pair must exist in the layout.
        target.emptyPhonesView
                = (View) finder.findRequiredView(source, R.id.emptyPhonesView, "field 'emptyPhonesView'");
        target.phonesView = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.phonesContainer, "field 'phonesView'"),
                R.id.phonesContainer, "field 'phonesView'"
        );
        view = (View) finder.findRequiredView(source, R.id.addPhoneButton, "field 'addPhoneButton' and method 'onAddPhoneButtonClicked'");
        target.addPhoneButton = (Button) finder.castView(view, R.id.addPhoneButton, "field 'addPhoneButton'");
        // The debouncing listener drops a rapid repeated click, so a double tap reaches
        // onAddPhoneButtonClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onAddPhoneButtonClicked();
            }
        });
        target.emptyAddressesView
                = (View) finder.findRequiredView(source, R.id.emptyAddressesView, "field 'emptyAddressesView'");
        target.addressesView = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.addressesContainer, "field 'addressesView'"),
                R.id.addressesContainer, "field 'addressesView'"
        );
        // Its height and visibility drive the fragment's bottom padding and scroll adjustments.
        target.saveButtonView
                = (View) finder.findRequiredView(source, R.id.saveButtonView, "field 'saveButtonView'");

        // The save and add-address buttons have no field on the target; only their click listeners
        // are attached, so reset has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.saveButton, "method 'onSaveClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onSaveClicked();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.addAddressButton, "method 'onAddAddressButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onAddAddressButtonClicked();
            }
        });
    }

    /**
     * Nulls the fields only; the listeners attached in inject are not removed here.
     */
    @Override
    public void reset(final T target) {
        target.scrollView = null;
        target.contentView = null;
        target.email = null;
        target.fullName = null;
        target.primaryPhone = null;
        target.primaryPhoneContainer = null;
        target.officePhone = null;
        target.officePhoneContainer = null;
        target.homePhone = null;
        target.homePhoneContainer = null;
        target.emptyPhonesView = null;
        target.phonesView = null;
        target.addPhoneButton = null;
        target.emptyAddressesView = null;
        target.addressesView = null;
        target.saveButtonView = null;
    }

}
