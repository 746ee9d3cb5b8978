/*
 * Copies the position, accuracy, altitude, bearing, speed, fix time and error fields of one
 * location result into a new HashMap under fixed string keys. A fresh map is built on every call.
 */
package com.amap.location.amaplocationflutterplugin;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a location result into the map sent to Dart.
 */
public class LocationMapper {
    public static Map<String, Object> buildLocationMap(AMapLocation location) {
        Map<String, Object> result = new HashMap<>();
        result.put("latitude", location.getLatitude());
        result.put("longitude", location.getLongitude());
        result.put("accuracy", location.getAccuracy());
        result.put("altitude", location.getAltitude());
        result.put("bearing", location.getBearing());
        result.put("speed", location.getSpeed());
        // The fix time goes under locationTime, not under time.
        result.put("locationTime", location.getTime());
        result.put("errorCode", location.getErrorCode());
        result.put("errorInfo", location.getErrorInfo());
        return result;
    }
}
