// Stand-in for the AMap maps SDK's LatLng (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

/** A point in degrees; a checked point has its latitude clamped and its longitude wrapped. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this(latitude, longitude, true);
    }

    public LatLng(double latitude, double longitude, boolean isCheck) {
        if (isCheck) {
            latitude = Math.max(-90, Math.min(90, latitude));
            longitude = longitude >= -180 && longitude < 180 ? longitude : ((longitude + 180) % 360 + 360) % 360 - 180;
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
