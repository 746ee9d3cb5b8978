package com.amap.flutter.map;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * Map option setters. The methods with one-letter names have no meaning shown beyond their
 * parameters; f takes a minimum and maximum zoom together.
 */
public interface AMapOptionsSink {
    void a(boolean enabled);

    void b(boolean enabled);

    /**
     * This setter and the bounds and location-style setters take the map SDK's own model objects,
     * so Dart values are converted before the call.
     */
    void setCustomMapStyleOptions(CustomMapStyleOptions customMapStyleOptions);

    void e(boolean enabled);

    void f(float minZoom, float maxZoom);

    void g(boolean enabled);

    void setMapLimitBounds(LatLngBounds mapLimitBounds);

    void setCompassEnabled(boolean compassEnabled);

    void setMapType(int mapType);

    /**
     * These two set one zoom bound each.
     */
    void setMaxZoomLevel(float maxZoom);

    void setMinZoomLevel(float minZoom);

    void setMyLocationStyle(MyLocationStyle myLocationStyle);

    void setRotateGesturesEnabled(boolean rotateGesturesEnable);

    void setScrollGesturesEnabled(boolean scrollGesturesEnabled);

    void setTiltGesturesEnabled(boolean tiltGesturesEnabled);

    void setTrafficEnabled(boolean trafficEnabled);

    void setZoomGesturesEnabled(boolean zoomGesturesEnable);
}
