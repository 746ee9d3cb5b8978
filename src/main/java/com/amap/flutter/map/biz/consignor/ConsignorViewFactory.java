/*
 * Builds the native map view for a Flutter platform view request, choosing the view class from the
 * viewType fixed at construction. Each create call records the screen density, reads the creation
 * arguments, and hands the shared messenger and MapOptions to the chosen view. Only the three
 * named view types get the argument map; any other type falls back to a plain AMapPlatformView
 * built with the view id.
 */
package com.amap.flutter.map.biz.consignor;

import android.content.Context;

import com.amap.flutter.map.AMapPlatformView;
import com.amap.flutter.map.MapOptions;
import com.amap.flutter.map.biz.shop.MyGoodsMapView;
import com.amap.flutter.map.util.MapArgs;
import com.amap.flutter.map.util.MapLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 货主端 PlatformView 工厂类
 */
public class ConsignorViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;
    private final MapOptions mapOptions ;
    private final String viewType;

    public ConsignorViewFactory(BinaryMessenger messenger, MapOptions mapOptions ,String viewType) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mapOptions = mapOptions;
        this.viewType = viewType;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {

        // Stays an empty map if the density lookup or the cast throws, so the views below still
        // get a map. A null args casts without error and leaves params null.
        Map<String, Object> params = new HashMap<>();

        try {
            // Stores the screen density on MapArgs before any view is built.
            MapArgs.density = context.getResources().getDisplayMetrics().density;
            params = (Map<String, Object>) args;
            MapLog.debug("ConsignorPlatformViewFactory", "create params==>" + params);
        } catch (Throwable e) {
            MapLog.error("ConsignorPlatformViewFactory", "create", e);
        }

        switch (viewType) {
            case "com.brireno.ylz.app.consignor.order_detail_map":
                // 订单详情
                return new OrderDetailMapView(context, messenger, mapOptions, params);
            case "com.brireno.ylz.app.consignor.warehouse_map":
                // 仓库地图
                return new WarehouseMapView(context, messenger, mapOptions, params);
            case "com.brireno.ylz.app.shop.my_goods_map":
                return new MyGoodsMapView(context, messenger, mapOptions, params);
            default:
                // The fallback view gets viewId and null in place of the creation arguments.
                return new AMapPlatformView(viewId, context, messenger, mapOptions, null);
        }
    }
}
