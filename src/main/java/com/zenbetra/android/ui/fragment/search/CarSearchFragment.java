/*
 * Car variant of the shared search form: newInstance stores the given search mode as fragment
 * arguments, and getVehicleType always answers CAR.
 */
package com.zenbetra.android.ui.fragment.search;

import com.zenbetra.android.data.util.VehicleType;

/**
 * Search form for cars.
 */
public class CarSearchFragment extends BaseSearchFragment {

    public static CarSearchFragment newInstance(SearchMode searchMode) {
        CarSearchFragment fragment = new CarSearchFragment();
        fragment.setArguments(createArguments(searchMode));
        return fragment;
    }

    @Override
    public VehicleType getVehicleType() {
        return VehicleType.CAR;
    }
}
