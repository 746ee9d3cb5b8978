// Stand-in for the AMap location SDK's GeoFence (a device; the served SDK needs Android-only native libraries).
package com.amap.api.fence;

import com.amap.api.location.DPoint;

/** A fence; type 0 is a round fence around its centre. */
public class GeoFence {
    private final String fenceId;
    private final int type;
    private final DPoint center;
    private final float radius;

    public GeoFence(String fenceId, int type, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.type = type;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public int getType() {
        return type;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }
}
