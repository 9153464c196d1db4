/*
 * Copies the photo fragment's progress bar and stretchable image view from its inflated layout
 * into fields by id, and clears both on reset so late image callbacks find null views.
 */
package com.zenbetra.android.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.StretchableImageView;

public class FullScreenPhotoFragment$$ViewInjector<T extends FullScreenPhotoFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Both lookups are required; a missing id or wrong view type fails with an exception
        // naming the field.
        target.progressLoader = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_loader, "field 'progressLoader'"), R.id.progress_loader, "field 'progressLoader'");
        target.vehicleImage = (StretchableImageView) finder.castView((View) finder.findRequiredView(source, R.id.vehicle_image, "field 'vehicleImage'"), R.id.vehicle_image, "field 'vehicleImage'");
    }

    @Override
    public void reset(T target) {
        target.progressLoader = null;
        target.vehicleImage = null;
    }
}
