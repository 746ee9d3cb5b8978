// Stand-in for the AMap maps SDK's MyLocationStyle (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

/** How the device's own position is shown, kept as plain state. */
public final class MyLocationStyle {
    private long interval;
    private float strokeWidth;
    private boolean showMyLocation;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
