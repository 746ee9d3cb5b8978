/*
 * Adds a logInfo extension to every object that logs a value, or "null", under
 * flutter_image_compress while CompressLogConfig allows it.
 */
@file:JvmName("FlutterLogger")

package com.example.flutterimagecompress.logger

import android.util.Log
import com.example.flutterimagecompress.core.CompressLogConfig

fun Any.logInfo(o: Any?) {
    if (CompressLogConfig.isLogEnabled()) {
        Log.i("flutter_image_compress", o?.toString() ?: "null")
    }
}
