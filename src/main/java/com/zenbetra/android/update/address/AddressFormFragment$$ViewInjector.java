/*
 * Binds the address form's views into the fragment's fields and wires its listeners. Text changes
 * on the street, region and city inputs call the matching validate method, taps on the region and
 * city inputs open their pickers, and a tap on the submit action saves. Each lookup is required
 * and throws if the layout lacks the id, so inject must run on the form's inflated layout. reset
 * nulls every bound field so the fragment stops referencing views after its layout is gone.
 */
package com.zenbetra.android.update.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class AddressFormFragment$$ViewInjector<T extends com.zenbetra.android.update.address.AddressFormFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what a failed lookup reports, naming the field and method that
    // needed this view.
    view = finder.findRequiredView(source, R.id.edit_street_address, "field 'etStreetAddress' and method 'validateStreetAddress'");
    target.etStreetAddress = finder.castView(view, R.id.edit_street_address, "field 'etStreetAddress'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // onTextChanged also fires on programmatic setText, so filling the form from an existing
        // address runs validation too.
        target.validateStreetAddress(finder.<Editable>castParam(p0, "onTextChanged", 0, "validateStreetAddress", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The region input gets both a click listener and a text watcher: the click opens the picker,
    // and the watcher rechecks the selection when the picked name is written into the field.
    view = finder.findRequiredView(source, R.id.edit_region, "field 'etRegion', method 'onRegionInputClicked', and method 'validateRegion'");
    target.etRegion = finder.castView(view, R.id.edit_region, "field 'etRegion'");
    // DebouncingOnClickListener ignores clicks that follow too closely on one already handled, so
    // a quick double tap opens the picker once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRegionInputClicked();
        }
      });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // validateRegion ignores the text it is given and checks only the fragment's selected
        // region; validateCity below works the same way.
        target.validateRegion(finder.<Editable>castParam(p0, "onTextChanged", 0, "validateRegion", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.edit_city, "field 'etCity', method 'onCityInputClicked', and method 'validateCity'");
    target.etCity = finder.castView(view, R.id.edit_city, "field 'etCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCityInputClicked();
        }
      });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.validateCity(finder.<Editable>castParam(p0, "onTextChanged", 0, "validateCity", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.pb_address_submit, "field 'pbAddressSubmit'");
    target.pbAddressSubmit = finder.castView(view, R.id.pb_address_submit, "field 'pbAddressSubmit'");
    view = finder.findRequiredView(source, R.id.tv_address_btn_text, "field 'tvAddressBtnText'");
    target.tvAddressBtnText = finder.castView(view, R.id.tv_address_btn_text, "field 'tvAddressBtnText'");
    // The submit action is bound as a plain View because the fragment only toggles its enabled
    // state.
    view = finder.findRequiredView(source, R.id.action_view_submit_address, "field 'actionSubmitAddress' and method 'onSaveAddress'");
    target.actionSubmitAddress = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Debouncing here keeps a quick double tap from calling onSaveAddress twice.
          target.onSaveAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_street_address_validation, "field 'tvStreetAddressValidation'");
    target.tvStreetAddressValidation = finder.castView(view, R.id.tv_street_address_validation, "field 'tvStreetAddressValidation'");
    view = finder.findRequiredView(source, R.id.tv_region_validation, "field 'tvRegionValidation'");
    target.tvRegionValidation = finder.castView(view, R.id.tv_region_validation, "field 'tvRegionValidation'");
    view = finder.findRequiredView(source, R.id.tv_city_validation, "field 'tvCityValidation'");
    target.tvCityValidation = finder.castView(view, R.id.tv_city_validation, "field 'tvCityValidation'");
  }

  /**
   * Nulls every field set by inject; the listeners added there stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.etStreetAddress = null;
    target.etRegion = null;
    target.etCity = null;
    target.pbAddressSubmit = null;
    target.tvAddressBtnText = null;
    target.actionSubmitAddress = null;
    target.tvStreetAddressValidation = null;
    target.tvRegionValidation = null;
    target.tvCityValidation = null;
  }
}
