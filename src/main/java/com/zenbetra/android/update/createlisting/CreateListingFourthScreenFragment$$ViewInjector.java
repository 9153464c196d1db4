/*
 * Binds the fourth listing screen's recycler view and its continue button, which is stored as
 * reviewButton, and routes taps on the button to onBottomButtonClicked; reset clears both fields.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class CreateListingFourthScreenFragment$$ViewInjector<T extends CreateListingFourthScreenFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // The same continueButton view serves as the field and as the click source, so the layout must
    // contain that id.
    view = finder.findRequiredView(source, R.id.continueButton, "field 'reviewButton' and method 'onBottomButtonClicked'");
    target.reviewButton = view;
    // The debouncing listener drops repeated taps that come in before the first one has been
    // handled, so onBottomButtonClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onBottomButtonClicked();
      }
    });
  }

  /**
   * ButterKnife.reset in onDestroyView ends up here, so neither field may be used after the view
   * is destroyed.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.reviewButton = null;
  }
}
