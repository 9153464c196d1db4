/*
 * Fills the ten view fields of a ParkedVehicleViewHolder from its inflated row layout, and clears
 * them again. inject runs one find-then-cast pair per field, so each field gets a view of the type
 * it is declared with. reset sets every one of those fields back to null, releasing the views.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.TriangleShapeView;

public class ParkedVehiclesAdapter$ParkedVehicleViewHolder$$ViewInjector<T extends ParkedVehiclesAdapter.ParkedVehicleViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id ends injection with the quoted field name in the
        // error, rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
        target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
        view = finder.findRequiredView(source, R.id.tv_num_pictures, "field 'tvNumPictures'");
        target.tvNumPictures = finder.castView(view, R.id.tv_num_pictures, "field 'tvNumPictures'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_year_built, "field 'tvYearBuilt'");
        target.tvYearBuilt = finder.castView(view, R.id.tv_year_built, "field 'tvYearBuilt'");
        view = finder.findRequiredView(source, R.id.tv_transmission, "field 'tvTransmission'");
        target.tvTransmission = finder.castView(view, R.id.tv_transmission, "field 'tvTransmission'");
        view = finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage'");
        target.tvMileage = finder.castView(view, R.id.tv_mileage, "field 'tvMileage'");
        view = finder.findRequiredView(source, R.id.tv_fuel, "field 'tvFuel'");
        target.tvFuel = finder.castView(view, R.id.tv_fuel, "field 'tvFuel'");
        // The triangle background is cast to the app's TriangleShapeView, so the layout element
        // with this id must be of that type for the cast to succeed.
        view = finder.findRequiredView(source, R.id.v_triangle_checkbox_background, "field 'vTriangleCheckboxBackground'");
        target.vTriangleCheckboxBackground = finder.castView(view, R.id.v_triangle_checkbox_background, "field 'vTriangleCheckboxBackground'");
        view = finder.findRequiredView(source, R.id.cb_compare_vehicle, "field 'cbCompareVehicle'");
        target.cbCompareVehicle = finder.castView(view, R.id.cb_compare_vehicle, "field 'cbCompareVehicle'");
    }

    /**
     * Undoes inject on the same target. After this, any use of these fields by the holder would
     * meet null.
     */
    @Override public void reset(T target) {
        target.ivPicture = null;
        target.tvNumPictures = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvYearBuilt = null;
        target.tvTransmission = null;
        target.tvMileage = null;
        target.tvFuel = null;
        target.vTriangleCheckboxBackground = null;
        target.cbCompareVehicle = null;
    }
}
