/*
 * Binds the home page activity's views from its layout into the activity's fields and connects the
 * three vehicle buttons to the activity's click handlers; reset clears the same fields again.
 * inject first lets the base class bind its own views. It then looks up each required view by id
 * in the source and either stores it as a plain View or casts it to the field's declared type.
 */
package com.zenbetra.android.update.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.activity.BaseActionBarActivity$$ViewInjector;

@SuppressWarnings("unchecked")
public class HomePageActivity$$ViewInjector<T extends HomePageActivity> extends BaseActionBarActivity$$ViewInjector<T> {
    /**
     * Every lookup is required, so if the layout lacks an id, findRequiredView throws with a
     * message naming the field and method. The fields are assigned directly, so they cannot be
     * private in the activity.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.car_button, "field 'carButton' and method 'onCarButtonClicked'");
        target.carButton = view;
        // The debouncing listener filters out rapid repeat clicks, so a fast double tap reaches
        // onCarButtonClicked once rather than twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onCarButtonClicked();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.motorcycle_button, "field 'motorcycleButton' and method 'onMotorButtonClicked'");
        target.motorcycleButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onMotorButtonClicked();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.truck_button, "field 'truckButton' and method 'onTruckButtonClicked'");
        target.truckButton = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onTruckButtonClicked();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.tab_spotlight, "field 'tlSpotlight'");
        // castView checks the found view against the field's declared type, here TabLayout, and
        // throws with the field name when they differ.
        target.tlSpotlight = finder.castView(view, R.id.tab_spotlight, "field 'tlSpotlight'");
        view = (View) finder.findRequiredView(source, R.id.rv_featured, "field 'rvFeaturedListings'");
        target.rvFeaturedListings = finder.castView(view, R.id.rv_featured, "field 'rvFeaturedListings'");
        view = (View) finder.findRequiredView(source, R.id.rv_new_cars, "field 'rvNewCars'");
        target.rvNewCars = finder.castView(view, R.id.rv_new_cars, "field 'rvNewCars'");
        view = (View) finder.findRequiredView(source, R.id.rv_mechanic_certified, "field 'rvCertified'");
        target.rvCertified = finder.castView(view, R.id.rv_mechanic_certified, "field 'rvCertified'");
        view = (View) finder.findRequiredView(source, R.id.rv_eco_friendly, "field 'rvEcoFriendly'");
        target.rvEcoFriendly = finder.castView(view, R.id.rv_eco_friendly, "field 'rvEcoFriendly'");
        // vHighlights is declared as a plain View, so no cast step is needed, unlike the list and
        // the progress bar below it.
        view = (View) finder.findRequiredView(source, R.id.view_highlights, "field 'vHighlights'");
        target.vHighlights = view;
        view = (View) finder.findRequiredView(source, R.id.lv_highlights, "field 'lvHighlights'");
        target.lvHighlights = finder.castView(view, R.id.lv_highlights, "field 'lvHighlights'");
        view = (View) finder.findRequiredView(source, R.id.pb_highlights, "field 'pbHighlights'");
        target.pbHighlights = finder.castView(view, R.id.pb_highlights, "field 'pbHighlights'");
    }

    /**
     * reset first lets the base class clear its own fields, then nulls every field that inject
     * set, so the activity holds no view references once it is unbound.
     */
    @Override
    public void reset(T target) {
        super.reset(target);

        target.carButton = null;
        target.motorcycleButton = null;
        target.truckButton = null;
        target.tlSpotlight = null;
        target.rvFeaturedListings = null;
        target.rvNewCars = null;
        target.rvCertified = null;
        target.rvEcoFriendly = null;
        target.vHighlights = null;
        target.lvHighlights = null;
        target.pbHighlights = null;
    }
}
