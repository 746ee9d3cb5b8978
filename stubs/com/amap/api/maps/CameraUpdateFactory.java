// Stand-in for the AMap maps SDK's CameraUpdateFactory (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Builds camera moves; bounds give their centre and the zoom that fits them into the padded view. */
public final class CameraUpdateFactory {
    private static final double TILE = 256;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate((current, width, height) -> {
            LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(centre, fitZoom(bounds, width - left - right, height - top - bottom, current.zoom),
                    current.tilt, current.bearing);
        });
    }

    /** The Web Mercator zoom at which the bounds just fill width x height pixels. */
    private static float fitZoom(LatLngBounds bounds, int width, int height, float fallback) {
        if (width <= 0 || height <= 0) {
            return fallback;
        }
        double spanX = Math.abs(AMap.worldX(bounds.northeast.longitude) - AMap.worldX(bounds.southwest.longitude));
        double spanY = Math.abs(AMap.worldY(bounds.northeast.latitude) - AMap.worldY(bounds.southwest.latitude));
        double scale = Math.min(spanX == 0 ? Double.MAX_VALUE : width / (TILE * spanX),
                spanY == 0 ? Double.MAX_VALUE : height / (TILE * spanY));
        return (float) (Math.log(scale) / Math.log(2));
    }
}
