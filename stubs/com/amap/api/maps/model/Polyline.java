// Stand-in for the AMap maps SDK's Polyline (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

import java.util.Collection;
import java.util.List;

/** A line on a map; removing it takes it off the map it belongs to. */
public final class Polyline {
    private final Collection<Polyline> map;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.map = map;
        points = options.getPoints();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.remove(this);
    }
}
