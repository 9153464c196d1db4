/*
 * Fetches one listing's detail by sku and turns it into the Vehicle model the home page uses,
 * going through BaseRequest's schedule like the other home page requests.
 */
package com.zenbetra.android.update.net.vehiclelist;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.vehicledetails.ListingDetail;
import com.zenbetra.android.update.net.base.BaseRequest;

import rx.Observable;

/**
 * Listings by sku, for the vehicles the home page shows with their sku only (spotlight).
 */
public class VehicleListRequest extends BaseRequest {

    public VehicleListRequest(VentureService ventureService) {
        super(ventureService);
    }

    /**
     * Emits the listing with the given sku, with its images, on the main thread.
     */
    public Observable<Vehicle> loadVehicle(String sku) {
        return schedule(ventureService.getListingDetail(sku)
                .map(response -> {
                    ListingDetail detail = response.metadata;
                    // Only the detail's data and image list go into Vehicle.from; any other fields
                    // of the detail are dropped here.
                    return Vehicle.from(detail.data, detail.images);
                }));
    }
}
