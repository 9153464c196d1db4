/*
 * Binds the views of the listing review screen to fields of CreateListingPublishActivity and
 * attaches three click handlers, using ButterKnife's Finder to look up each view by resource id in
 * the given source. inject must run after the layout is in place and before any bound field is
 * read. reset clears every field that inject set, so the activity no longer holds those views.
 * Both methods call the parent injector first, so the bindings declared for the parent activity
 * class are made or cleared there too.
 */
package com.zenbetra.android.update.createlisting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.activity.BaseActionBarActivity$$ViewInjector;
import com.zenbetra.android.ui.view.ParallaxScrollView;
import com.zenbetra.android.ui.view.WrappingHeightViewPager;

/**
 * The type parameter lets one injector serve any T that extends the activity, and the parent
 * injector handles the fields of the parent class.
 */
public class CreateListingPublishActivity$$ViewInjector<T extends CreateListingPublishActivity> extends BaseActionBarActivity$$ViewInjector<T> {
    /**
     * Every lookup goes through findRequiredView, so a missing id fails during inject with the
     * quoted field or method description instead of leaving a field null. castView then checks the
     * view against the field's type and names the field if the cast fails.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        target.attributesCategoriesContainer = (LinearLayout) ((View) finder.castView((View) finder.findRequiredView(source, R.id.attributes_container, "field 'attributesCategoriesContainer'"), R.id.attributes_container, "field 'attributesCategoriesContainer'"));
        target.pager = (WrappingHeightViewPager) ((View) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'pager'"), R.id.view_pager, "field 'pager'"));
        target.priceTextView = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.property_price, "field 'priceTextView'"), R.id.property_price, "field 'priceTextView'"));
        target.propertyName = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.property_name, "field 'propertyName'"), R.id.property_name, "field 'propertyName'"));
        target.numImagesTextView = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.pictures_counter, "field 'numImagesTextView'"), R.id.pictures_counter, "field 'numImagesTextView'"));
        target.descriptionValueTextView = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.property_description_text, "field 'descriptionValueTextView'"), R.id.property_description_text, "field 'descriptionValueTextView'"));
        target.toolbar = (Toolbar) ((View) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'"));
        target.toolbarTitle = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'"));
        target.scrollViewContainer = (ParallaxScrollView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view_content, "field 'scrollViewContainer'"), R.id.scroll_view_content, "field 'scrollViewContainer'"));
        // toolbarShadow is typed as a plain View, so it needs no castView check.
        target.toolbarShadow = (View) finder.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        // One lookup serves both the showDescriptionToggle field and its click handler, which is
        // why the description names the field and the method.
        View view = (View) finder.castView((View) finder.findRequiredView(source, R.id.show_description_toggle, "field 'showDescriptionToggle' and method 'onShowDescriptionToggleClicked'"), R.id.show_description_toggle, "field 'showDescriptionToggle'");
        target.showDescriptionToggle = (Button) view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being handled in the same frame, so rapid taps call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onShowDescriptionToggleClicked();
            }
        });
        target.propertyTransmission = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.vehicle_transmission, "field 'propertyTransmission'"), R.id.vehicle_transmission, "field 'propertyTransmission'"));
        target.propertyFuel = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.vehicle_fuel, "field 'propertyFuel'"), R.id.vehicle_fuel, "field 'propertyFuel'"));
        target.propertyMileage = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.vehicle_mileage, "field 'propertyMileage'"), R.id.vehicle_mileage, "field 'propertyMileage'"));
        target.propertyCondition = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.vehicle_condition, "field 'propertyCondition'"), R.id.vehicle_condition, "field 'propertyCondition'"));
        target.contactSellerForPrice = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.contact_for_price, "field 'contactSellerForPrice'"), R.id.contact_for_price, "field 'contactSellerForPrice'"));
        target.priceCondition = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.price_condition, "field 'priceCondition'"), R.id.price_condition, "field 'priceCondition'"));
        target.priceContainer = (ViewGroup) ((View) finder.castView((View) finder.findRequiredView(source, R.id.price_container, "field 'priceContainer'"), R.id.price_container, "field 'priceContainer'"));
        target.locationText = (TextView) ((View) finder.castView((View) finder.findRequiredView(source, R.id.location_description_text, "field 'locationText'"), R.id.location_description_text, "field 'locationText'"));
        ((View) finder.findRequiredView(source, R.id.edit_button_text, "method 'onEditButtonClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onEditButtonClicked();
            }
        });
        ((View) finder.findRequiredView(source, R.id.publish_button_text, "method 'onPublishButtonClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onPublishButtonClicked();
            }
        });
    }

    /**
     * Nulls exactly the fields that inject set. The click listeners stay attached to their views.
     */
    public void reset(T target) {
        super.reset(target);
        target.attributesCategoriesContainer = null;
        target.pager = null;
        target.priceTextView = null;
        target.propertyName = null;
        target.numImagesTextView = null;
        target.descriptionValueTextView = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.scrollViewContainer = null;
        target.toolbarShadow = null;
        target.showDescriptionToggle = null;
        target.propertyTransmission = null;
        target.propertyFuel = null;
        target.propertyMileage = null;
        target.propertyCondition = null;
        target.contactSellerForPrice = null;
        target.priceCondition = null;
        target.priceContainer = null;
        target.locationText = null;
    }
}
