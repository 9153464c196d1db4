/*
 * Binds the photo activity's two view fields. inject looks up the pager and the counter views by
 * id in the source and casts them, failing if either is missing. reset sets both fields back to
 * null.
 */
package com.zenbetra.android.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleFullScreenPhotoActivity$$ViewInjector<T extends VehicleFullScreenPhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.pager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.vehicle_image_viewpager, "field 'pager'"), R.id.vehicle_image_viewpager, "field 'pager'");
    target.imagesCounter = (TextView) finder.castView(finder.findRequiredView(source, R.id.pictures_counter, "field 'imagesCounter'"), R.id.pictures_counter, "field 'imagesCounter'");
  }

  @Override public void reset(T target) {
    target.pager = null;
    target.imagesCounter = null;
  }
}
