/*
 * Same setup as the car page but with the commercial type: the factory hands in the listeners, and
 * onViewCreated sets the type and starts the base fragment's budget, brand, sub-category and ad
 * loads.
 */
package com.zenbetra.android.update.homepage;

import android.os.Bundle;
import android.view.View;

import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.update.adapter.BudgetTypesAdapter;

/**
 * The home page part for commercial vehicles: budgets, top brands and sub-categories of commercial vehicles, and the ad.
 */
public class CommercialHomePageFragment extends HomePageBaseFragment {

    /**
     * The listeners are kept by the fragment instance only; the lists are built with them when the
     * view is created.
     */
    public static CommercialHomePageFragment newInstance(BudgetTypesAdapter.OnBudgetSelectedListener budgetTypeListener,
                                                         TopBrandsAdapter.OnBrandClickListener topBrandListener,
                                                         VehicleSubcategoryAdapter.OnCategoryClickListener subcategoryListener) {
        // No arguments are set; only the three listeners are handed to the new instance.
        CommercialHomePageFragment fragment = new CommercialHomePageFragment();
        fragment.setBudgetTypeListener(budgetTypeListener);
        fragment.setTopBrandListener(topBrandListener);
        fragment.setSubcategoryListener(subcategoryListener);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type is set first; the loaders get COMMERCIAL for top brands and 3 for both budgets
        // and sub-categories, where the car page uses 1.
        setVehicleType(VehicleType.COMMERCIAL);
        loadBudgetTypes(3);
        loadTopBrands(VehicleType.COMMERCIAL);
        loadSubcategories(3);
        loadAds();
    }
}
