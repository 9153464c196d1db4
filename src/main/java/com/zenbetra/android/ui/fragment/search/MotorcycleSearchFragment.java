/*
 * Motorcycle search form: newInstance packs the search mode into arguments through the shared
 * createArguments helper, and getVehicleType reports MOTORCYCLE.
 */
package com.zenbetra.android.ui.fragment.search;

import com.zenbetra.android.data.util.VehicleType;

/**
 * Search form for motorcycles.
 */
public class MotorcycleSearchFragment extends BaseSearchFragment {

    public static MotorcycleSearchFragment newInstance(SearchMode searchMode) {
        MotorcycleSearchFragment fragment = new MotorcycleSearchFragment();
        fragment.setArguments(createArguments(searchMode));
        return fragment;
    }

    @Override
    public VehicleType getVehicleType() {
        return VehicleType.MOTORCYCLE;
    }
}
