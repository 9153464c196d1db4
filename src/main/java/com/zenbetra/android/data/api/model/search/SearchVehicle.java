/*
 * One search hit: the vehicle's data record plus its images, both stored as given with no copying
 * or null checks.
 */
package com.zenbetra.android.data.api.model.search;

import com.zenbetra.android.data.api.model.misc.VehicleData;
import com.zenbetra.android.data.api.model.misc.VehicleImage;

import java.util.List;

public class SearchVehicle {
    public final VehicleData data;
    public final List<VehicleImage> images;

    public SearchVehicle(VehicleData data, List<VehicleImage> images) {
        this.data = data;
        this.images = images;
    }
}
