/*
 * Shows the motorcycle part of the home page. The click listeners are handed in at creation; once
 * the view exists, the shared base fragment is switched to motorcycles and its budget, brand,
 * sub-category and ad loads are started.
 */
package com.zenbetra.android.update.homepage;

import android.os.Bundle;
import android.view.View;

import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.update.adapter.BudgetTypesAdapter;

/**
 * The home page part for motorcycles: budgets, top brands and sub-categories of motorcycles, and the ad.
 */
public class MotorcycleHomePageFragment extends HomePageBaseFragment {

    /**
     * The listeners are kept by the fragment instance only; the lists are built with them when the
     * view is created.
     */
    public static MotorcycleHomePageFragment newInstance(BudgetTypesAdapter.OnBudgetSelectedListener budgetTypeListener,
                                                         TopBrandsAdapter.OnBrandClickListener topBrandListener,
                                                         VehicleSubcategoryAdapter.OnCategoryClickListener subcategoryListener) {
        MotorcycleHomePageFragment fragment = new MotorcycleHomePageFragment();
        fragment.setBudgetTypeListener(budgetTypeListener);
        fragment.setTopBrandListener(topBrandListener);
        fragment.setSubcategoryListener(subcategoryListener);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type is set before the loads start, so any load that reads the fragment's type sees
        // motorcycles.
        setVehicleType(VehicleType.MOTORCYCLE);
        loadBudgetTypes(2);
        loadTopBrands(VehicleType.MOTORCYCLE);
        loadSubcategories(2);
        loadAds();
    }
}
