/*
 * Registers one ConsignorViewFactory per view type when the engine attaches, and every factory is
 * handed the same MapOptions object. The plugin keeps that shared object's lifecycle in step with
 * the activity. Attach and reattach set it, and each kind of detach clears it, including detaches
 * for configuration changes. Because the factories hold that one instance, the lifecycle set here
 * is the one they can read when building views.
 */
package com.amap.flutter.map;

import androidx.lifecycle.LifecycleOwner;

import com.amap.flutter.map.biz.consignor.ConsignorViewFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The map plugin: registers a ConsignorViewFactory for each of its view types, and hands the views
 * the lifecycle of the activity it is attached to.
 */
public class AMapFlutterMapPlugin implements FlutterPlugin, ActivityAware {
    /**
     * Each entry is registered as its own view type. Creating the first one yields the plain
     * AMapPlatformView.
     */
    public static final String[] VIEW_TYPES = {
            "com.amap.flutter.map",
            "com.brireno.ylz.app.consignor.order_detail_map",
            "com.brireno.ylz.app.consignor.warehouse_map",
            "com.brireno.ylz.app.shop.my_goods_map",
    };

    private final MapOptions mapOptions = new MapOptions();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        for (String viewType : VIEW_TYPES) {
            binding.getPlatformViewRegistry().registerViewFactory(viewType,
                    new ConsignorViewFactory(binding.getBinaryMessenger(), mapOptions, viewType));
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // The cast requires the host activity to be a LifecycleOwner. Any other activity fails
        // here with a ClassCastException.
        mapOptions.setLifecycle(((LifecycleOwner) binding.getActivity()).getLifecycle());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change leaves the lifecycle null until reattach stores the new
        // activity's lifecycle.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        mapOptions.setLifecycle(null);
    }
}
