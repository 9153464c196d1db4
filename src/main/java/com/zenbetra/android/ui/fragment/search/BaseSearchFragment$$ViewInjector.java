/*
 * Binds the search form's views to the fields of a BaseSearchFragment and routes taps on them to
 * its handlers. inject looks up each required view by id in the given source, casts it to the
 * field's type and stores it. For tappable views it also installs a debounced click listener that
 * calls a method on the same target. reset nulls the stored fields once the view tree is gone and
 * leaves the click listeners on the views. inject must run before the fragment reads any of these
 * fields, and reset only after it stops using them.
 */
package com.zenbetra.android.ui.fragment.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.RangeBarManualInputView;

/**
 * The bound on T lets one injector serve BaseSearchFragment and its subclasses; because the fields
 * and handlers are reached directly, none of them can be private.
 */
public class BaseSearchFragment$$ViewInjector<T extends BaseSearchFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final because every anonymous listener below captures it, so each wired view holds a
   * reference to the fragment for as long as its listener is set; source is whatever holds the
   * view tree and is passed straight to the finder.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup; every listener is attached to the view just found, before
    // the next lookup overwrites the variable.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string names the binding in that error, so a layout without this id stops injection at this
    // point.
    view = finder.findRequiredView(source, R.id.tv_search_btn, "field 'tvSearchButton'");
    // castView converts to the field's declared type, TextView here, and reports the same
    // description if the found view is of another class.
    target.tvSearchButton = finder.castView(view, R.id.tv_search_btn, "field 'tvSearchButton'");
    view = finder.findRequiredView(source, R.id.pb_loading_results, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading_results, "field 'pbLoading'");
    // One view serves both as a field and as a click target, so the lookup description names both
    // bindings while the cast description names only the field.
    view = finder.findRequiredView(source, R.id.v_search_btn, "field 'vSearchButton' and method 'searchButtonTapped'");
    target.vSearchButton = finder.castView(view, R.id.v_search_btn, "field 'vSearchButton'");
    // The debouncing listener ignores taps that arrive while an earlier one is still being
    // handled, so a rapid double tap calls searchButtonTapped once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.searchButtonTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.sv_content_frame, "field 'svContentFrame'");
    target.svContentFrame = finder.castView(view, R.id.sv_content_frame, "field 'svContentFrame'");
    // Brand selection has two tap targets, this container and the value text bound next; both call
    // showBrandSelectionDialog, so a change to that handler affects both.
    view = finder.findRequiredView(source, R.id.v_brand_selection, "field 'vBrandContainer' and method 'showBrandSelectionDialog'");
    // No cast is needed because the field is a plain View; the other container fields below are
    // stored the same way.
    target.vBrandContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showBrandSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_brand_value, "field 'tvBrandValue' and method 'showBrandSelectionDialog'");
    target.tvBrandValue = finder.castView(view, R.id.tv_brand_value, "field 'tvBrandValue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showBrandSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_year_value, "field 'tvYearValue' and method 'showYearSelectionDialog'");
    target.tvYearValue = finder.castView(view, R.id.tv_year_value, "field 'tvYearValue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showYearSelectionDialog();
        }
      });
    // Location works like brand: the row and its name text both open the region dialog.
    view = finder.findRequiredView(source, R.id.rl_location_selection, "field 'vLocationContainer' and method 'showRegionSelectionDialog'");
    target.vLocationContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showRegionSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_location_name, "field 'tvLocationName' and method 'showRegionSelectionDialog'");
    target.tvLocationName = finder.castView(view, R.id.tv_location_name, "field 'tvLocationName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showRegionSelectionDialog();
        }
      });
    // The distance spinner only gets a field; no selection listener is attached here.
    view = finder.findRequiredView(source, R.id.sp_location_search_distance, "field 'searchDistanceSpinner'");
    target.searchDistanceSpinner = finder.castView(view, R.id.sp_location_search_distance, "field 'searchDistanceSpinner'");
    view = finder.findRequiredView(source, R.id.tv_condition_value, "field 'tvConditionValue' and method 'showConditionSelectionDialog'");
    target.tvConditionValue = finder.castView(view, R.id.tv_condition_value, "field 'tvConditionValue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showConditionSelectionDialog();
        }
      });
    // This control toggles the additional-filters panel whose container is bound two lookups
    // below; its label text is bound separately, as a field only.
    view = finder.findRequiredView(source, R.id.v_show_additional_filters, "field 'vShowAdditionalFiltersButton' and method 'toggleAdditionalFiltersVisibility'");
    target.vShowAdditionalFiltersButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.toggleAdditionalFiltersVisibility();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_show_additional_filters, "field 'tvShowAdditionalFilters'");
    target.tvShowAdditionalFilters = finder.castView(view, R.id.tv_show_additional_filters, "field 'tvShowAdditionalFilters'");
    view = finder.findRequiredView(source, R.id.v_additional_filters_container, "field 'vAdditionalFiltersContainer'");
    target.vAdditionalFiltersContainer = view;
    view = finder.findRequiredView(source, R.id.tv_transmission_value, "field 'tvTransmissionValue' and method 'showTransmissionSelectionDialog'");
    target.tvTransmissionValue = finder.castView(view, R.id.tv_transmission_value, "field 'tvTransmissionValue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showTransmissionSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fuel_value, "field 'tvFuelValue' and method 'showFuelSelectionDialog'");
    target.tvFuelValue = finder.castView(view, R.id.tv_fuel_value, "field 'tvFuelValue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showFuelSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dealer_value, "field 'tvDealerValue' and method 'showDealerSelectionDialog'");
    target.tvDealerValue = finder.castView(view, R.id.tv_dealer_value, "field 'tvDealerValue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showDealerSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_color_value, "field 'tvColorValue' and method 'showColorSelectionDialog'");
    target.tvColorValue = finder.castView(view, R.id.tv_color_value, "field 'tvColorValue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showColorSelectionDialog();
        }
      });
    // Both range bars are bound as fields only; no tap handler is attached to them here.
    view = finder.findRequiredView(source, R.id.rb_price_range, "field 'priceRangeBar'");
    target.priceRangeBar = finder.castView(view, R.id.rb_price_range, "field 'priceRangeBar'");
    view = finder.findRequiredView(source, R.id.rb_mileage_range, "field 'mileageRangeBar'");
    target.mileageRangeBar = finder.castView(view, R.id.rb_mileage_range, "field 'mileageRangeBar'");
    // From here on the lookups bind handlers only: these rows are not stored in fields, so reset
    // does not touch them. Each row opens the same dialog as the value text bound earlier, giving
    // each of the six remaining selection dialogs two tap targets.
    view = finder.findRequiredView(source, R.id.rl_color_selection, "method 'showColorSelectionDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showColorSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_dealer_selection, "method 'showDealerSelectionDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showDealerSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fuel_selection, "method 'showFuelSelectionDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showFuelSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_transmission_selection, "method 'showTransmissionSelectionDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showTransmissionSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_condition_selection, "method 'showConditionSelectionDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showConditionSelectionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_year_selection, "method 'showYearSelectionDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.showYearSelectionDialog();
        }
      });
  }

  /**
   * Clears all twenty fields set by inject so the fragment no longer refers to a discarded view
   * tree; the listeners stay on the views and still point at target.
   */
  @Override public void reset(T target) {
    target.tvSearchButton = null;
    target.pbLoading = null;
    target.vSearchButton = null;
    target.svContentFrame = null;
    target.vBrandContainer = null;
    target.tvBrandValue = null;
    target.tvYearValue = null;
    target.vLocationContainer = null;
    target.tvLocationName = null;
    target.searchDistanceSpinner = null;
    target.tvConditionValue = null;
    target.vShowAdditionalFiltersButton = null;
    target.tvShowAdditionalFilters = null;
    target.vAdditionalFiltersContainer = null;
    target.tvTransmissionValue = null;
    target.tvFuelValue = null;
    target.tvDealerValue = null;
    target.tvColorValue = null;
    target.priceRangeBar = null;
    target.mileageRangeBar = null;
  }
}
