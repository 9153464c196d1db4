/*
 * Stand-in for Google Maps' LatLng (play-services-maps), which no package registry serves in a
 * version that fits the play-services 16 set used here: a plain latitude/longitude pair.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept as given; Google's LatLng clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
