/*
 * Thin wrappers over Android's Log for debug lines and for error lines with a throwable.
 */
package com.amap.flutter.map.util;

import android.util.Log;

/**
 * The map plugin's log lines.
 */
public class MapLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
