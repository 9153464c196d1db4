/*
 * Binds the dealer page's layout views to the fields of a DealerPageActivity and attaches its
 * click handlers, then clears those fields again on reset. inject lets the parent injector bind
 * its views first, then looks up each id in source through the finder, casts it to the field's
 * declared type and stores it on the target. Four ids also get a debouncing click listener that
 * forwards to an activity method, and one of them has no field at all. reset calls the parent's
 * reset and then nulls each field that inject set, so the activity stops holding those views.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class DealerPageActivity$$ViewInjector<T extends DealerPageActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  /**
   * Each lookup is required: the description string passed with the id names the field or method
   * that needs the view, and ButterKnife uses it in the exception it throws when the id is not
   * found in source.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent call comes first so views declared on the base activity are bound before this
    // class binds its own.
    super.inject(finder, target, source);

    View view;
    // Each field is filled in two steps: find the view by id, then cast it to the field's declared
    // type, such as TextView here.
    view = finder.findRequiredView(source, R.id.dealer_title, "field 'dealerTitle'");
    target.dealerTitle = finder.castView(view, R.id.dealer_title, "field 'dealerTitle'");
    view = finder.findRequiredView(source, R.id.dealer_name, "field 'dealerName'");
    target.dealerName = finder.castView(view, R.id.dealer_name, "field 'dealerName'");
    view = finder.findRequiredView(source, R.id.dealer_vehicle_count, "field 'dealerVehicleCount'");
    target.dealerVehicleCount = finder.castView(view, R.id.dealer_vehicle_count, "field 'dealerVehicleCount'");
    view = finder.findRequiredView(source, R.id.dealer_logo, "field 'dealerLogo'");
    target.dealerLogo = finder.castView(view, R.id.dealer_logo, "field 'dealerLogo'");
    // The id property_description is bound to the field dealerCard, and property_description_text
    // to dealerDescription; the field names differ from the ids.
    view = finder.findRequiredView(source, R.id.property_description, "field 'dealerCard'");
    target.dealerCard = finder.castView(view, R.id.property_description, "field 'dealerCard'");
    view = finder.findRequiredView(source, R.id.property_description_text, "field 'dealerDescription'");
    target.dealerDescription = finder.castView(view, R.id.property_description_text, "field 'dealerDescription'");
    // This view serves as both a field and a click target, so its description names both, and the
    // same found view gets the listener below.
    view = finder.findRequiredView(source, R.id.show_description_toggle, "field 'showMoreDescriptionButton' and method 'onDescriptionToggleClicked'");
    target.showMoreDescriptionButton = finder.castView(view, R.id.show_description_toggle, "field 'showMoreDescriptionButton'");
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick call, so the
    // toggle does not flip twice from one double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onDescriptionToggleClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.location_text, "field 'dealerLocationText'");
    target.dealerLocationText = finder.castView(view, R.id.location_text, "field 'dealerLocationText'");
    view = finder.findRequiredView(source, R.id.service_expand_layout, "field 'servicesExpandLayout'");
    target.servicesExpandLayout = finder.castView(view, R.id.service_expand_layout, "field 'servicesExpandLayout'");
    view = finder.findRequiredView(source, R.id.opening_hours_expand_layout, "field 'openingHoursExpandLayout'");
    target.openingHoursExpandLayout = finder.castView(view, R.id.opening_hours_expand_layout, "field 'openingHoursExpandLayout'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_network_error_label, "field 'errorLabel'");
    target.errorLabel = finder.castView(view, R.id.tv_network_error_label, "field 'errorLabel'");
    view = finder.findRequiredView(source, R.id.v_network_error_screen, "field 'errorLayout'");
    // Fields declared as plain View are stored without castView because no narrower type is
    // needed.
    target.errorLayout = view;
    view = finder.findRequiredView(source, R.id.dealer_data_container, "field 'dataContainer'");
    target.dataContainer = view;
    view = finder.findRequiredView(source, R.id.contact_buttons_container, "field 'contactButtonsContainer'");
    target.contactButtonsContainer = view;
    view = finder.findRequiredView(source, R.id.property_services, "field 'providedServicesCardView'");
    target.providedServicesCardView = view;
    // view_more_cars is only a click target and has no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.view_more_cars, "method 'onViewAllCarsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewAllCarsClicked();
        }
      });
    // Tapping the call button runs onCallDealer, which does nothing until dealer data has been
    // loaded.
    view = finder.findRequiredView(source, R.id.v_call_btn, "method 'onCallDealer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onCallDealer();
        }
      });
    // The retry button hides the error layout and starts a new load.
    view = finder.findRequiredView(source, R.id.v_retry_btn, "method 'onRetryClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onRetryClicked();
        }
      });
  }

  @Override public void reset(T target) {
    // The parent reset runs first, and then each field set in inject is cleared; the click
    // listeners stay attached to their views.
    super.reset(target);

    target.dealerTitle = null;
    target.dealerName = null;
    target.dealerVehicleCount = null;
    target.dealerLogo = null;
    target.dealerCard = null;
    target.dealerDescription = null;
    target.showMoreDescriptionButton = null;
    target.dealerLocationText = null;
    target.servicesExpandLayout = null;
    target.openingHoursExpandLayout = null;
    target.pbLoading = null;
    target.errorLabel = null;
    target.errorLayout = null;
    target.dataContainer = null;
    target.contactButtonsContainer = null;
    target.providedServicesCardView = null;
  }
}
