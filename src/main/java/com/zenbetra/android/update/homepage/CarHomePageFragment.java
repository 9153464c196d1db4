/*
 * Configures the shared home page base for cars: the factory passes in the three click listeners,
 * and once the view exists it sets the vehicle type and starts the base's loaders.
 */
package com.zenbetra.android.update.homepage;

import android.os.Bundle;
import android.view.View;

import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.update.adapter.BudgetTypesAdapter;

/**
 * The home page part for cars: budgets, top brands and sub-categories of cars, and the ad.
 */
public class CarHomePageFragment extends HomePageBaseFragment {

    /**
     * The listeners are kept by the fragment instance only; the lists are built with them when the
     * view is created.
     */
    public static CarHomePageFragment newInstance(BudgetTypesAdapter.OnBudgetSelectedListener budgetTypeListener,
                                                  TopBrandsAdapter.OnBrandClickListener topBrandListener,
                                                  VehicleSubcategoryAdapter.OnCategoryClickListener subcategoryListener) {
        // Created with no arguments bundle.
        CarHomePageFragment fragment = new CarHomePageFragment();
        fragment.setBudgetTypeListener(budgetTypeListener);
        fragment.setTopBrandListener(topBrandListener);
        fragment.setSubcategoryListener(subcategoryListener);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type is set before the loads begin; each loader gets its argument here, CAR for top
        // brands and 1 for budgets and sub-categories.
        setVehicleType(VehicleType.CAR);
        loadBudgetTypes(1);
        loadTopBrands(VehicleType.CAR);
        loadSubcategories(1);
        loadAds();
    }
}
