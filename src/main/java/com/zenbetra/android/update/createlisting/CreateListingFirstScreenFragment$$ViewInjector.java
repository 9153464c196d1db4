/*
 * Binds the fragment's focus layout and recycler view from the given source and wires the continue
 * button to onAddPhotoButtonClicked; reset clears the two view fields.
 */
package com.zenbetra.android.update.createlisting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class CreateListingFirstScreenFragment$$ViewInjector<T extends CreateListingFirstScreenFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.focus_layout, "field 'focusLayout'");
    target.focusLayout = (View) view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // The button is required in the layout but is not stored in a field; only its click listener
    // keeps a reference to the target.
    view = (View) finder.findRequiredView(source, R.id.continueButton, "method 'onAddPhotoButtonClicked'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onAddPhotoButtonClicked();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listener set in inject stays on the button view.
   */
  @Override
  public void reset(T target) {
    target.focusLayout = null;
    target.recyclerView = null;
  }
}
