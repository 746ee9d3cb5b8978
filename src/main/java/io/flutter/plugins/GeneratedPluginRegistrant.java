/*
 * Adds the plugins to the given engine in a fixed order. Six go through the embedding's plugin
 * list, and one is added through a ShimPluginRegistry by calling its registerWith with a
 * registrar.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Adds the app's plugins to the engine; Flutter's activity calls it once the engine is built.
 */
@Keep
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.brireno.fed.flutter.nh_flutter_umeng_plugin.UMengFlutterPlugin());
    flutterEngine.getPlugins().add(new com.brireno.fed.flutter.nh_flutter_native_channel.NativeChannelPlugin());
    flutterEngine.getPlugins().add(new com.brireno.fed.flutter.plugin.sensor.nh_flutter_light_sensor_plugin.LightSensorPlugin());
    flutterEngine.getPlugins().add(new com.brireno.ylz.exception_report.lib_ylz_exception_report.ExceptionReportPlugin());
    flutterEngine.getPlugins().add(new com.amap.location.amaplocationflutterplugin.AmapLocationFlutterPlugin());
    flutterEngine.getPlugins().add(new com.amap.flutter.map.AMapFlutterMapPlugin());
    // The shim adapts the engine to the registrar interface that plugins written for the older
    // embedding expect. The string passed to registrarFor is the key that plugin's registrar is
    // kept under.
    io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry shimPluginRegistry = new io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry(flutterEngine);
    com.zendatec.nbrg_pdf_viewer_flutter.PdfViewerPlugin.registerWith(shimPluginRegistry.registrarFor("com.zendatec.nbrg_pdf_viewer_flutter.PdfViewerPlugin"));
  }
}
