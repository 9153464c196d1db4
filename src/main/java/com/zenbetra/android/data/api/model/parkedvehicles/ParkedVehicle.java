/*
 * Holds final references to one entry's vehicle data, its image list and a url string, all set
 * once in the constructor; the list is stored as passed in.
 */
package com.zenbetra.android.data.api.model.parkedvehicles;

import com.zenbetra.android.data.api.model.misc.VehicleData;
import com.zenbetra.android.data.api.model.misc.VehicleImage;

import java.util.List;

public class ParkedVehicle {
    public final VehicleData data;
    public final List<VehicleImage> images;
    public final String url;

    public ParkedVehicle(VehicleData data, List<VehicleImage> images, String url) {
        this.data = data;
        this.images = images;
        this.url = url;
    }
}
