package com.amap.flutter.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.flutter.amap_flutter_map.R;
import com.amap.flutter.map.biz.common.BaseMapView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The plain map, shown for every view type without a view of its own; it has no channel and
 * follows the host lifecycle like the other map views.
 */
public class AMapPlatformView extends BaseMapView {
    public AMapPlatformView(int viewId, Context context, BinaryMessenger messenger, MapOptions options, Map<String, Object> params) {
        super(context, options);
    }

    @Override
    protected View createView() {
        // Inflated with no parent. The layout must hold a view with id mapView, which the tests
        // look up.
        return LayoutInflater.from(context).inflate(R.layout.view_mapview, null);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // No channel backs this view, so every call is answered as not implemented.
        result.notImplemented();
    }
}
