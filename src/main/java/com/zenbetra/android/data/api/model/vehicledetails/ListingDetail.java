/*
 * Immutable pairing of one vehicle's VehicleData with its list of VehicleImage entries. The
 * constructor stores both references as given and does not check for null.
 */
package com.zenbetra.android.data.api.model.vehicledetails;

import com.zenbetra.android.data.api.model.misc.VehicleData;
import com.zenbetra.android.data.api.model.misc.VehicleImage;

import java.util.List;

public class ListingDetail {

    public final VehicleData data;
    public final List<VehicleImage> images;

    public ListingDetail(VehicleData data, List<VehicleImage> images) {
        this.data = data;
        this.images = images;
    }
}
