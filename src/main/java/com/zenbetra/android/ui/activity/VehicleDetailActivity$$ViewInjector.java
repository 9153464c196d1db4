/*
 * Binds the vehicle detail screen's view fields to views in the layout and attaches click handlers
 * that call the screen's own methods. inject first lets the superclass bind its views. It then
 * looks up each id through the Finder, casting to the field's declared type. For a view tied to a
 * handler, it installs a DebouncingOnClickListener whose doClick calls the matching method on the
 * target. reset calls the superclass and sets back to null each field that inject assigns, so a
 * field added to or removed from inject needs the same change in reset.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

/**
 * The type bound T lets this injector write the package-visible fields and call the
 * package-visible handler methods of VehicleDetailActivity or a subclass of it.
 */
public class VehicleDetailActivity$$ViewInjector<T extends VehicleDetailActivity> extends BaseActionBarActivity$$ViewInjector<T>
{
	@Override
	public void reset(T target)
	{
		// The superclass clears its own fields first; then this class clears the fields that
		// inject filled, which leaves the activity holding no view references.
		super.reset(target);
		target.productImagePager = null;
		target.imageCounterView = null;
		target.propertyName = null;
		target.propertyPrice = null;
		target.propertyTransmission = null;
		target.propertyFuel = null;
		target.propertyMileage = null;
		target.propertyDescription = null;
		target.descriptionContainer = null;
		target.priceCondition = null;
		target.showDescriptionToggle = null;
		target.toolbarTitle = null;
		target.toolbarShadow = null;
		target.realEstateName = null;
		target.showMoreFromAgent = null;
		target.showDealerDetails = null;
		target.realEstateAddress = null;
		target.realEstateLogo = null;
		target.realEstateCollaborator = null;
		target.scrollViewContainer = null;
		target.callButton = null;
		target.contactButton = null;
		target.propertyCondition = null;
		target.classificationDate = null;
		target.toolbar = null;
		target.attributesCategoriesContainer = null;
		target.vContactBtns = null;
		target.vError = null;
		target.tvErrorLabel = null;
		target.pbLoading = null;
		target.btnFinancing = null;
	}



	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source)
	{
		// The superclass binds its own views before this class binds the detail views, so both
		// sets are in place when inject returns.
		super.inject(finder, target, source);
		// This local is reused for each view that needs both a field and a click listener, so that
		// view is looked up only once.
		View view;
		// The quoted description names the field in the error raised when the id is absent from
		// the layout; castView then converts the found View to the field's declared type.
		target.productImagePager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'productImagePager'"), R.id.view_pager, "field 'productImagePager'");
		target.imageCounterView = finder.castView(finder.findRequiredView(source, R.id.pictures_counter, "field 'imageCounterView'"), R.id.pictures_counter, "field 'imageCounterView'");
		target.propertyName = finder.castView(finder.findRequiredView(source, R.id.property_name, "field 'propertyName'"), R.id.property_name, "field 'propertyName'");
		target.propertyPrice = finder.castView(finder.findRequiredView(source, R.id.property_price, "field 'propertyPrice'"), R.id.property_price, "field 'propertyPrice'");
		target.propertyTransmission = finder.castView(finder.findRequiredView(source, R.id.vehicle_transmission, "field 'propertyTransmission'"), R.id.vehicle_transmission, "field 'propertyTransmission'");
		target.propertyFuel = finder.castView(finder.findRequiredView(source, R.id.vehicle_fuel, "field 'propertyFuel'"), R.id.vehicle_fuel, "field 'propertyFuel'");
		target.propertyMileage = finder.castView(finder.findRequiredView(source, R.id.vehicle_mileage, "field 'propertyMileage'"), R.id.vehicle_mileage, "field 'propertyMileage'");
		target.propertyDescription = finder.castView(finder.findRequiredView(source, R.id.property_description_text, "field 'propertyDescription'"), R.id.property_description_text, "field 'propertyDescription'");
		target.descriptionContainer = finder.castView(finder.findRequiredView(source, R.id.property_description, "field 'descriptionContainer'"), R.id.property_description, "field 'descriptionContainer'");
		target.priceCondition = finder.castView(finder.findRequiredView(source, R.id.price_condition, "field 'priceCondition'"), R.id.price_condition, "field 'priceCondition'");
		// Here the description names both the field and the handler, so a missing id reports both
		// members that depend on it.
		view = finder.findRequiredView(source, R.id.show_description_toggle, "field 'showDescriptionToggle' and method 'onShowDescriptionToggleClicked'");
		target.showDescriptionToggle = finder.castView(view, R.id.show_description_toggle, "field 'showDescriptionToggle'");
		// DebouncingOnClickListener swallows a repeated tap that arrives before the first one has
		// been processed, so a fast double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				// The anonymous listener captures the target parameter, so clicks go to the
				// activity instance that was injected.
				target.onShowDescriptionToggleClicked();
			}
		});
		target.toolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
		// No castView call is made because the field's type is plain View.
		target.toolbarShadow = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
		target.realEstateName = finder.castView(finder.findRequiredView(source, R.id.real_estate_name, "field 'realEstateName'"), R.id.real_estate_name, "field 'realEstateName'");
		view = finder.findRequiredView(source, R.id.show_more_vehicles, "field 'showMoreFromAgent' and method 'onSeeOtherVehicleBySellerButtonClicked'");
		target.showMoreFromAgent = finder.castView(view, R.id.show_more_vehicles, "field 'showMoreFromAgent'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onSeeOtherVehicleBySellerButtonClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.show_dealer_details, "field 'showDealerDetails' and method 'onSeeDealerPageButtonClicked'");
		target.showDealerDetails = finder.castView(view, R.id.show_dealer_details, "field 'showDealerDetails'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onSeeDealerPageButtonClicked();
			}
		});
		target.realEstateAddress = finder.castView(finder.findRequiredView(source, R.id.real_estate_address, "field 'realEstateAddress'"), R.id.real_estate_address, "field 'realEstateAddress'");
		target.realEstateLogo = finder.castView(finder.findRequiredView(source, R.id.real_estate_logo, "field 'realEstateLogo'"), R.id.real_estate_logo, "field 'realEstateLogo'");
		target.realEstateCollaborator = finder.castView(finder.findRequiredView(source, R.id.real_estate_collaborator, "field 'realEstateCollaborator'"), R.id.real_estate_collaborator, "field 'realEstateCollaborator'");
		target.scrollViewContainer = finder.castView(finder.findRequiredView(source, R.id.scroll_view_content, "field 'scrollViewContainer'"), R.id.scroll_view_content, "field 'scrollViewContainer'");
		view = finder.findRequiredView(source, R.id.v_call_btn, "field 'callButton' and method 'onContactByPhoneButtonClicked'");
		target.callButton = finder.castView(view, R.id.v_call_btn, "field 'callButton'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onContactByPhoneButtonClicked();
			}
		});
		// The view with id v_email_btn fills contactButton, and its click calls
		// onContactByWhatsappButtonClicked.
		view = finder.findRequiredView(source, R.id.v_email_btn, "field 'contactButton' and method 'onContactByWhatsappButtonClicked'");
		target.contactButton = finder.castView(view, R.id.v_email_btn, "field 'contactButton'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onContactByWhatsappButtonClicked();
			}
		});
		target.propertyCondition = finder.castView(finder.findRequiredView(source, R.id.vehicle_condition, "field 'propertyCondition'"), R.id.vehicle_condition, "field 'propertyCondition'");
		target.classificationDate = finder.castView(finder.findRequiredView(source, R.id.classification_date, "field 'classificationDate'"), R.id.classification_date, "field 'classificationDate'");
		target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
		target.attributesCategoriesContainer = finder.castView(finder.findRequiredView(source, R.id.attributes_container, "field 'attributesCategoriesContainer'"), R.id.attributes_container, "field 'attributesCategoriesContainer'");
		// vContactBtns and vError are plain View fields, so the found view is assigned without a
		// cast.
		target.vContactBtns = finder.findRequiredView(source, R.id.contact_buttons_container, "field 'vContactBtns'");
		target.vError = finder.findRequiredView(source, R.id.v_error_container, "field 'vError'");
		target.tvErrorLabel = finder.castView(finder.findRequiredView(source, R.id.tv_network_error_label, "field 'tvErrorLabel'"), R.id.tv_network_error_label, "field 'tvErrorLabel'");
		target.pbLoading = finder.castView(finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'"), R.id.pb_loading, "field 'pbLoading'");
		view = finder.findRequiredView(source, R.id.financing_button, "field 'btnFinancing' and method 'onFinancingButtonClicked'");
		target.btnFinancing = finder.castView(view, R.id.financing_button, "field 'btnFinancing'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onFinancingButtonClicked();
			}
		});
		// The retry, share and report views only get click listeners. No field holds them, which
		// is why reset has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.v_retry_btn, "method 'onRetryClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onRetryClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.share_vehicle, "method 'onShareVehicleButtonClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onShareVehicleButtonClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.report_vehicle, "method 'onReportVehicleButtonClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() 
		{  
			@Override
			public void doClick(android.view.View view)
			{
				target.onReportVehicleButtonClicked();
			}
		});
	}
}
