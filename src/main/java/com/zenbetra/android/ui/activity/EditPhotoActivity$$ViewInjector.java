/*
 * Binds the four view fields that EditPhotoActivity declares with @InjectView, after the
 * superclass has bound its own views. It routes taps on the continue button to saveChanges. reset
 * clears the same fields after the superclass reset, so the activity keeps no references to these
 * views once unbound.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.ExpandableHeightGridView;

public class EditPhotoActivity$$ViewInjector<T extends EditPhotoActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each description string names the field, and the method where one exists, that a missing
    // required view would be reported against.
    view = finder.findRequiredView(source, R.id.grid_gallery, "field 'expandableHeightGridView'");
    target.expandableHeightGridView = (ExpandableHeightGridView) finder.castView(view, R.id.grid_gallery, "field 'expandableHeightGridView'");
    view = finder.findRequiredView(source, R.id.continue_to_contact_details_text, "field 'nextPageButtonText'");
    target.nextPageButtonText = (TextView) finder.castView(view, R.id.continue_to_contact_details_text, "field 'nextPageButtonText'");
    view = finder.findRequiredView(source, R.id.continue_to_contact_details_button, "field 'nextPageButton' and method 'saveChanges'");
    target.nextPageButton = view;
    // The debouncing wrapper filters rapid repeated taps before saveChanges runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.saveChanges();
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollview, "field 'scrollView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.expandableHeightGridView = null;
    target.nextPageButtonText = null;
    target.nextPageButton = null;
    target.scrollView = null;
  }
}
