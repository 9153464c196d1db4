/*
 * Binds the car, motorcycle and truck buttons of a VehicleTypeViewHolder from its layout, then
 * sends each button's clicks to the matching holder handler through a debouncing click listener.
 * inject must run before any handler reads the button fields, and reset sets those fields back to
 * null.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class CreateListingConfigItemsAdapter$VehicleTypeViewHolder$$ViewInjector<T extends CreateListingConfigItemsAdapter.VehicleTypeViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the layout has no car_button, so a
        // header layout must contain all three button ids.
        view = finder.findRequiredView(source, R.id.car_button, "field 'carButton' and method 'onCarButtonClicked'");
        target.carButton = view;
        // A DebouncingOnClickListener drops rapid repeat taps, so one tap on the button leads to a
        // single onCarButtonClicked call.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onCarButtonClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.motorcycle_button, "field 'motorcycleButton' and method 'onMotorcycleButtonClicked'");
        target.motorcycleButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onMotorcycleButtonClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.truck_button, "field 'truckButton' and method 'onTruckButtonClicked'");
        target.truckButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onTruckButtonClicked();
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared. The click listeners set in inject stay attached to the
        // views.
        target.carButton = null;
        target.motorcycleButton = null;
        target.truckButton = null;
    }
}
