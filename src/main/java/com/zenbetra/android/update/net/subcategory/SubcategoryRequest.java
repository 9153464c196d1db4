/*
 * Fetches the vehicle sub-category config. As a side effect of the mapping, it writes the config's
 * three lists to the shared SubCategoryPrefs and then passes the config on through BaseRequest's
 * schedule.
 */
package com.zenbetra.android.update.net.subcategory;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryConfig;
import com.zenbetra.android.data.prefs.SubCategoryPrefs;
import com.zenbetra.android.update.net.base.BaseRequest;

import rx.Observable;

/**
 * The sub-categories (body types) of cars, motorcycles and commercial vehicles, which the home
 * page's fragments show from SubCategoryPrefs.
 */
public class SubcategoryRequest extends BaseRequest {

    public SubcategoryRequest(VentureService ventureService) {
        super(ventureService);
    }

    /**
     * Stores the three lists in SubCategoryPrefs and emits them on the main thread.
     */
    public Observable<VehicleSubCategoryConfig> loadSubcategories() {
        return schedule(ventureService.getVehicleSubCategories()
                .map(response -> {
                    // The writes sit inside map, so they happen only when a response is emitted,
                    // and always before the subscriber gets the config. An observable that is
                    // never subscribed stores nothing.
                    VehicleSubCategoryConfig config = response.metadata;
                    SubCategoryPrefs prefs = SubCategoryPrefs.getInstance();
                    prefs.getCarSubCategories().set(config.cars);
                    prefs.getMotorSubCategories().set(config.motorcycles);
                    prefs.getTruckSubCategories().set(config.commercial_vehicles);
                    return config;
                }));
    }
}
