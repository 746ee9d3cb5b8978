// Stand-in for the AMap maps SDK's Marker (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

import java.util.Collection;

/** A marker on a map, made from its options; removing it takes it off the map it belongs to. */
public final class Marker {
    private final Collection<Marker> map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object object;
    private boolean clickable = true;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        map.remove(this);
    }
}
