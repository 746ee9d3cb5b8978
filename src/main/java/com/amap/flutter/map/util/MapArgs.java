package com.amap.flutter.map.util;

import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.Map;

/**
 * Reads the loosely typed values of channel arguments and creation params; it also keeps the
 * screen density the view factory stores before building a view.
 */
public class MapArgs {
    /**
     * Set by the view factory before it builds a view; 0 until then.
     */
    public static float density;

    public static Map<?, ?> toMap(Object o) {
        return (Map<?, ?>) o;
    }

    public static List<?> toList(Object o) {
        return (List<?>) o;
    }

    /** Text as sent, numbers as their text; null stays null. */
    public static String toString(Object o) {
        return null == o ? null : String.valueOf(o);
    }

    /**
     * A null or non-number argument throws here. Dart ints and doubles both arrive as Number.
     */
    public static int toInt(Object o) {
        return ((Number) o).intValue();
    }

    public static float toFloat(Object o) {
        return ((Number) o).floatValue();
    }

    public static double toDouble(Object o) {
        return ((Number) o).doubleValue();
    }

    /** A missing flag reads as false. */
    public static boolean toBoolean(Object o) {
        // A text "true" also reads as false.
        return Boolean.TRUE.equals(o);
    }

    /** A position as Dart sends it: [latitude, longitude]. */
    public static LatLng toLatLng(Object o) {
        List<?> latLng = toList(o);
        // A null position, or a list shorter than two, throws.
        return new LatLng(toDouble(latLng.get(0)), toDouble(latLng.get(1)));
    }
}
