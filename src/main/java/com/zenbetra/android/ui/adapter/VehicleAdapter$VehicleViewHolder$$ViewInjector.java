/*
 * Fills the view fields of a VehicleViewHolder from one vehicle row layout and clears them again.
 * inject asks the finder for each required view by id under source and passes most results through
 * castView to match the field's type. The string naming each field travels with its id, so a
 * failed lookup or cast can name the field involved. reset sets every field that inject filled
 * back to null, so the holder drops its view references; any field added to inject needs a
 * matching line in reset.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleAdapter$VehicleViewHolder$$ViewInjector<T extends VehicleAdapter.VehicleViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivPicture = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'"), R.id.iv_picture, "field 'ivPicture'");
    // The featured and premium markers are only switched between visible and gone by the adapter,
    // so they stay plain View fields and need no cast.
    target.vFeatured = (View) finder.findRequiredView(source, R.id.v_featured, "field 'vFeatured'");
    target.vPremium = (View) finder.findRequiredView(source, R.id.v_premium, "field 'vPremium'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvCondition = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_condition, "field 'tvCondition'"), R.id.tv_condition, "field 'tvCondition'");
    target.tvTransmission = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_transmission, "field 'tvTransmission'"), R.id.tv_transmission, "field 'tvTransmission'");
    target.tvMileage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage'"), R.id.tv_mileage, "field 'tvMileage'");
    target.tvFuel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fuel, "field 'tvFuel'"), R.id.tv_fuel, "field 'tvFuel'");
    target.tvParkVehicle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_park_vehicle, "field 'tvParkVehicle'"), R.id.tv_park_vehicle, "field 'tvParkVehicle'");
    // The contact-seller control is an ImageButton, unlike the TextView fields around it, so its
    // cast target differs.
    target.btnContactSeller = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_contact_seller, "field 'btnContactSeller'"), R.id.btn_contact_seller, "field 'btnContactSeller'");
    target.tvCallSeller = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_call_seller, "field 'tvCallSeller'"), R.id.tv_call_seller, "field 'tvCallSeller'");
  }

  @Override
  public void reset(T target) {
    target.ivPicture = null;
    target.vFeatured = null;
    target.vPremium = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvCondition = null;
    target.tvTransmission = null;
    target.tvMileage = null;
    target.tvFuel = null;
    target.tvParkVehicle = null;
    target.btnContactSeller = null;
    target.tvCallSeller = null;

  }

}
