/*
 * Binds the two views that ImageFragment marks with @InjectView: inject looks each id up in the
 * source and casts it to the field's type, and the finder fails with the quoted field name if a
 * view is missing.
 */
package com.zenbetra.android.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.StretchableImageView;

public class ImageFragment$$ViewInjector<T extends ImageFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vehicle_image, "field 'vehicleImage'");
        target.vehicleImage = (StretchableImageView) finder.castView(view, R.id.vehicle_image, "field 'vehicleImage'");
        view = finder.findRequiredView(source, R.id.progress_loader, "field 'progressLoader'");
        target.progressLoader = (ProgressBar) finder.castView(view, R.id.progress_loader, "field 'progressLoader'");
    }

    /**
     * Nulls both fields so that no views are held after the fragment's view is torn down.
     */
    @Override
    public void reset(final T target) {
        target.vehicleImage = null;
        target.progressLoader = null;
    }
}
