/*
 * Binds the contact-details fragment's six view fields to the views with matching ids in the given
 * source, and routes taps on the add-address view to the fragment's onAddNewAddress. The reset
 * method nulls those fields again, which is why the fragment null-checks its input views before
 * writing text to them.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.update.ui.AccountAddressesSpinnerView;
import com.zenbetra.android.update.ui.AccountDetailView;
import com.zenbetra.android.update.ui.ButtonView;

public class CreateListingThirdScreenFragment$$ViewInjector<T extends CreateListingThirdScreenFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with an error naming the described field if the layout has no
    // view with that id, so a missing id surfaces here rather than as a later null dereference.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.altPhone, "field 'altPhone'");
    target.altPhone = finder.castView(view, R.id.altPhone, "field 'altPhone'");
    view = finder.findRequiredView(source, R.id.addressesView, "field 'addressesView'");
    target.addressesView = finder.castView(view, R.id.addressesView, "field 'addressesView'");
    view = finder.findRequiredView(source, R.id.continueButton, "field 'continueButton'");
    target.continueButton = finder.castView(view, R.id.continueButton, "field 'continueButton'");
    view = finder.findRequiredView(source, R.id.addAddress, "method 'onAddNewAddress'");
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // re-enabled, so a quick double tap asks the presenter to add an address only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddNewAddress();
        }
      });
  }

  /**
   * Only the six injected fields are cleared; the click listener set on the add-address view is
   * not removed here.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.name = null;
    target.phone = null;
    target.altPhone = null;
    target.addressesView = null;
    target.continueButton = null;
  }
}
