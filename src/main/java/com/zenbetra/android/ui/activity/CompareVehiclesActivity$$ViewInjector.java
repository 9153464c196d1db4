/*
 * Binds the views of CompareVehiclesActivity's layout to its fields and attaches four click
 * handlers, using ButterKnife's Finder to look up each view by id in the given source. inject lets
 * the BaseActionBarActivity injector bind the inherited views first. It then looks up each id and
 * casts the view wherever the field is narrower than View. Each clickable view gets a
 * DebouncingOnClickListener that forwards to the matching activity method. reset clears the same
 * fields, again after the parent.
 */
package com.zenbetra.android.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class CompareVehiclesActivity$$ViewInjector<T extends CompareVehiclesActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  /**
   * The description passed with each lookup goes into the Finder's error if a required id is
   * missing from the source. A layout without one of these views therefore fails here rather than
   * leaving a null field to be hit later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.errorView, "field 'errorView'");
    // errorView and fabBackground are declared as plain View, so they are assigned without
    // castView.
    target.errorView = view;
    view = finder.findRequiredView(source, R.id.tv_network_error_label, "field 'tvErrorLabel'");
    target.tvErrorLabel = finder.castView(view, R.id.tv_network_error_label, "field 'tvErrorLabel'");
    view = finder.findRequiredView(source, R.id.fab_main, "field 'floatingActionsMenu'");
    target.floatingActionsMenu = finder.castView(view, R.id.fab_main, "field 'floatingActionsMenu'");
    view = finder.findRequiredView(source, R.id.fab_background, "field 'fabBackground' and method 'onFabBackgroundClicked'");
    target.fabBackground = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFabBackgroundClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fab_attributes_select, "field 'fabAttributesSelect' and method 'onAttributesFabClicked'");
    target.fabAttributesSelect = finder.castView(view, R.id.fab_attributes_select, "field 'fabAttributesSelect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAttributesFabClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fab_add_cars, "field 'fabAddCars' and method 'onAddCarsFabClicked'");
    target.fabAddCars = finder.castView(view, R.id.fab_add_cars, "field 'fabAddCars'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddCarsFabClicked();
        }
      });
    // The retry button has no field. It is looked up only to attach its listener, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.v_retry_btn, "method 'onRetryBtnClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRetryBtnClicked();
        }
      });
  }

  /**
   * Nulls every field that inject set. The click listeners stay on the views and still hold the
   * target reference captured in inject.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.loadingView = null;
    target.contentView = null;
    target.errorView = null;
    target.tvErrorLabel = null;
    target.floatingActionsMenu = null;
    target.fabBackground = null;
    target.fabAttributesSelect = null;
    target.fabAddCars = null;
  }
}
