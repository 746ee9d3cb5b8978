/*
 * Connects the location plugin to Dart. On engine attach it creates the method channel and stores
 * it in ChannelHolder for the views, opens the event channel whose sink ChannelHolder keeps while
 * Dart listens, and registers the three map view factories. Dart's method calls are answered
 * through static methods of the geofence and address search views. On detach the handlers are
 * removed and the shared channel and sink are cleared, so anything reading ChannelHolder
 * afterwards gets null.
 */
package com.amap.location.amaplocationflutterplugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Opens the plugin's method channel and event stream into ChannelHolder, and registers the three
 * map views: geofence (kind 1), address search (kind 2) and address preview (kind 3).
 */
public class AmapLocationFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,
        EventChannel.StreamHandler {
    public static final String CHANNEL = "amap_location_flutter_plugin";
    public static final String EVENT_CHANNEL = CHANNEL + "/event";
    public static final String GEO_FENCE_VIEW = CHANNEL + "/geo_fence_view";
    public static final String ADDRESS_SEARCH_VIEW = CHANNEL + "/address_search_view";
    public static final String ADDRESS_PREVIEW_VIEW = CHANNEL + "/address_preview_view";

    private EventChannel eventChannel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Stored before the view factories are registered, so any view created later finds the
        // channel already in place.
        ChannelHolder.channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        ChannelHolder.channel.setMethodCallHandler(this);
        eventChannel = new EventChannel(binding.getBinaryMessenger(), EVENT_CHANNEL);
        eventChannel.setStreamHandler(this);
        binding.getPlatformViewRegistry().registerViewFactory(GEO_FENCE_VIEW,
                new MapViewFactory(binding.getBinaryMessenger(), 1));
        binding.getPlatformViewRegistry().registerViewFactory(ADDRESS_SEARCH_VIEW,
                new MapViewFactory(binding.getBinaryMessenger(), 2));
        binding.getPlatformViewRegistry().registerViewFactory(ADDRESS_PREVIEW_VIEW,
                new MapViewFactory(binding.getBinaryMessenger(), 3));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // An unknown method name gets notImplemented, which the Dart side receives as a
        // MissingPluginException rather than a call that never completes.
        if ("takeMapScreenshot".equals(call.method)) {
            AmapGeoFenceView.takeMapScreenshot(result);
        } else if ("getSelectedAddress".equals(call.method)) {
            result.success(AddressSearchView.getSelectedAddress());
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        ChannelHolder.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        ChannelHolder.eventSink = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The handler is removed before the static field is nulled, because that field is this
        // class's only reference to the channel.
        ChannelHolder.channel.setMethodCallHandler(null);
        ChannelHolder.channel = null;
        eventChannel.setStreamHandler(null);
        ChannelHolder.eventSink = null;
    }
}
