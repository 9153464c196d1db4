/*
 * Looks up every view that InventoryVehicleDetailActivity declares with @InjectView and stores
 * each one in the matching field of the target. It also attaches click listeners to eight of those
 * views. Each listener forwards the tap to the activity's @OnClick method for that id. inject must
 * run after the activity's layout is set, because every lookup is by id in that layout. reset
 * later sets all these fields back to null. Both methods call the base-class injector first, so
 * the base fields are bound before these and cleared before these.
 */
package com.zenbetra.android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.WrappingHeightViewPager;

/**
 * The type parameter is bounded by the activity, so one injector serves the activity and any
 * subclass of it; the base-class injector handles the fields that BaseActionBarActivity2 and its
 * ancestors declare.
 */
public class InventoryVehicleDetailActivity$$ViewInjector<T extends InventoryVehicleDetailActivity> extends BaseActionBarActivity$$ViewInjector<T> {
    /**
     * target is final so that the anonymous click listeners below can capture it and call its
     * handler methods later; source is handed to the finder as the object the ids are looked up
     * in.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the base-class views, such as any toolbar the base binds, are already in
        // place before this subclass's fields are filled.
        super.inject(finder, target, source);

        // One local is reused for every lookup; each castView or direct assignment consumes it
        // before the next findRequiredView overwrites it.
        View view;
        // findRequiredView fails with an exception that quotes the description string when the id
        // is absent from the layout, so a missing view stops injection instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.attributes_container, "field 'attributesCategoriesContainer'");
        // castView converts the found view to the field's declared type, here LinearLayout, and
        // fails with the field name in its message if the view has another type.
        target.attributesCategoriesContainer = finder.castView(view, R.id.attributes_container, "field 'attributesCategoriesContainer'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'productImagePager'");
        target.productImagePager = finder.castView(view, R.id.view_pager, "field 'productImagePager'");
        view = finder.findRequiredView(source, R.id.property_price, "field 'priceTextView'");
        target.priceTextView = finder.castView(view, R.id.property_price, "field 'priceTextView'");
        view = finder.findRequiredView(source, R.id.property_name, "field 'propertyName'");
        target.propertyName = finder.castView(view, R.id.property_name, "field 'propertyName'");
        view = finder.findRequiredView(source, R.id.property_description_text, "field 'descriptionValueTextView'");
        target.descriptionValueTextView = finder.castView(view, R.id.property_description_text, "field 'descriptionValueTextView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // The description names both the field and the click method because this single view
        // supplies both; a missing id would break both bindings at once.
        view = finder.findRequiredView(source, R.id.show_description_toggle, "field 'showDescriptionToggle' and method 'onShowDescriptionToggleClicked'");
        target.showDescriptionToggle = finder.castView(view, R.id.show_description_toggle, "field 'showDescriptionToggle'");
        // The listener goes on the same view object that was just stored in the field, so
        // replacing the field later does not remove this listener.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    // The clicked view argument is ignored because onShowDescriptionToggleClicked
                    // takes no parameters; DebouncingOnClickListener only calls doClick for taps
                    // it does not filter out as rapid repeats.
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onShowDescriptionToggleClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.vehicle_transmission, "field 'propertyTransmission'");
        target.propertyTransmission = finder.castView(view, R.id.vehicle_transmission, "field 'propertyTransmission'");
        view = finder.findRequiredView(source, R.id.vehicle_fuel, "field 'propertyFuel'");
        target.propertyFuel = finder.castView(view, R.id.vehicle_fuel, "field 'propertyFuel'");
        view = finder.findRequiredView(source, R.id.vehicle_mileage, "field 'propertyMileage'");
        target.propertyMileage = finder.castView(view, R.id.vehicle_mileage, "field 'propertyMileage'");
        view = finder.findRequiredView(source, R.id.price_container, "field 'priceContainer'");
        target.priceContainer = finder.castView(view, R.id.price_container, "field 'priceContainer'");
        view = finder.findRequiredView(source, R.id.vehicle_condition, "field 'propertyCondition'");
        target.propertyCondition = finder.castView(view, R.id.vehicle_condition, "field 'propertyCondition'");
        view = finder.findRequiredView(source, R.id.contact_for_price, "field 'contactSellerForPrice'");
        target.contactSellerForPrice = finder.castView(view, R.id.contact_for_price, "field 'contactSellerForPrice'");
        view = finder.findRequiredView(source, R.id.price_condition, "field 'priceCondition'");
        target.priceCondition = finder.castView(view, R.id.price_condition, "field 'priceCondition'");
        view = finder.findRequiredView(source, R.id.pictures_counter, "field 'imageCounterView'");
        target.imageCounterView = finder.castView(view, R.id.pictures_counter, "field 'imageCounterView'");
        view = finder.findRequiredView(source, R.id.location_description_text, "field 'locationDescriptionText'");
        target.locationDescriptionText = finder.castView(view, R.id.location_description_text, "field 'locationDescriptionText'");
        // status_value is both displayed as statusButtonView and made clickable; a tap opens
        // status selection through modifyStatusRequested.
        view = finder.findRequiredView(source, R.id.status_value, "field 'statusButtonView' and method 'modifyStatusRequested'");
        target.statusButtonView = finder.castView(view, R.id.status_value, "field 'statusButtonView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.modifyStatusRequested();
                    }
                });
        view = finder.findRequiredView(source, R.id.status_label, "field 'statusLabel'");
        target.statusLabel = finder.castView(view, R.id.status_label, "field 'statusLabel'");
        view = finder.findRequiredView(source, R.id.status_description_layout, "field 'statusLabelDescriptionLayout'");
        target.statusLabelDescriptionLayout = finder.castView(view, R.id.status_description_layout, "field 'statusLabelDescriptionLayout'");
        view = finder.findRequiredView(source, R.id.status_description_value, "field 'statusDescription'");
        target.statusDescription = finder.castView(view, R.id.status_description_value, "field 'statusDescription'");
        // The whole support row is clickable, not only its text label, so a tap anywhere on the
        // layout calls onUserWantsToViewContactUsForm.
        view = finder.findRequiredView(source, R.id.customer_support_layout, "field 'customerSupportLayout' and method 'onUserWantsToViewContactUsForm'");
        target.customerSupportLayout = finder.castView(view, R.id.customer_support_layout, "field 'customerSupportLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onUserWantsToViewContactUsForm();
                    }
                });
        view = finder.findRequiredView(source, R.id.customer_support_textlabel, "field 'customerSupportTextLabel'");
        target.customerSupportTextLabel = finder.castView(view, R.id.customer_support_textlabel, "field 'customerSupportTextLabel'");
        // The edit fields are typed plain View in the activity, so the found view is stored
        // directly with no castView step.
        view = finder.findRequiredView(source, R.id.edit_price, "field 'editPriceButton' and method 'editVehiclePrice'");
        target.editPriceButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.editVehiclePrice();
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_attributes, "field 'editAttributesButton' and method 'editVehicleRequested'");
        target.editAttributesButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.editVehicleRequested();
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_photo, "field 'editPhotoButton' and method 'onEditImageButtonClick'");
        target.editPhotoButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onEditImageButtonClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_location, "field 'editLocationButton' and method 'editVehicleLocation'");
        target.editLocationButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.editVehicleLocation();
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_description, "field 'editDescriptionButton' and method 'editVehicleDescription'");
        target.editDescriptionButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.editVehicleDescription();
                    }
                });
    }

    /**
     * Undoes inject: the base injector is reset first, then every field bound above is set to null
     * so the activity no longer references these views.
     */
    @Override public void reset(T target) {
        super.reset(target);

        // Fields are cleared in the same order they were bound; the order itself carries no
        // dependency.
        target.attributesCategoriesContainer = null;
        target.productImagePager = null;
        target.priceTextView = null;
        target.propertyName = null;
        target.descriptionValueTextView = null;
        target.toolbar = null;
        target.showDescriptionToggle = null;
        target.propertyTransmission = null;
        target.propertyFuel = null;
        target.propertyMileage = null;
        target.priceContainer = null;
        target.propertyCondition = null;
        target.contactSellerForPrice = null;
        target.priceCondition = null;
        target.imageCounterView = null;
        target.locationDescriptionText = null;
        target.statusButtonView = null;
        target.statusLabel = null;
        target.statusLabelDescriptionLayout = null;
        target.statusDescription = null;
        target.customerSupportLayout = null;
        target.customerSupportTextLabel = null;
        target.editPriceButton = null;
        target.editAttributesButton = null;
        target.editPhotoButton = null;
        target.editLocationButton = null;
        target.editDescriptionButton = null;
    }
}
