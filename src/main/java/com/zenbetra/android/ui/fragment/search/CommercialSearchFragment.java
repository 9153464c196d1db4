/*
 * Commercial-vehicle search form: same factory as the other variants, reporting COMMERCIAL as its
 * vehicle type.
 */
package com.zenbetra.android.ui.fragment.search;

import com.zenbetra.android.data.util.VehicleType;

/**
 * Search form for commercial vehicles.
 */
public class CommercialSearchFragment extends BaseSearchFragment {

    public static CommercialSearchFragment newInstance(SearchMode searchMode) {
        CommercialSearchFragment fragment = new CommercialSearchFragment();
        // The framework restores arguments set here when it recreates the fragment, so the mode
        // survives recreation.
        fragment.setArguments(createArguments(searchMode));
        return fragment;
    }

    @Override
    public VehicleType getVehicleType() {
        return VehicleType.COMMERCIAL;
    }
}
