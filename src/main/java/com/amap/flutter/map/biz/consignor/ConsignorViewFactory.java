package com.amap.flutter.map.biz.consignor;

import android.content.Context;

import com.amap.flutter.map.AMapPlatformView;
import com.amap.flutter.map.g_2;
import com.amap.flutter.map.k.b;
import com.amap.flutter.map.k.c;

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
    private final g_2 mapOptions ;
    private final String viewType;

    public ConsignorViewFactory(BinaryMessenger messenger, g_2 mapOptions ,String viewType) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mapOptions = mapOptions;
        this.viewType = viewType;
    }

    /**
     * args is expected to be a map; if the cast fails, the error is logged and an empty map is
     * used, so the views must cope with missing keys.
     */
    @Override
    public PlatformView create(Context context, int viewId, Object args) {

        Map<String, Object> params = new HashMap<>();

        try {
            // Stores the screen density on b before any view is built, so it is available to b's
            // conversions.
            b.a = context.getResources().getDisplayMetrics().density;
            params = (Map<String, Object>) args;
            c.b("ConsignorPlatformViewFactory", "create params==>" + params);
        } catch (Throwable e) {
            c.a("ConsignorPlatformViewFactory", "create", e);
        }

        // Unknown view types fall back to the generic map view, which receives no creation params.
        switch (viewType) {
            case "com.brireno.ylz.app.consignor.order_detail_map":
                // 订单详情
                return new OrderDetailMapView(context, messenger, mapOptions, params);
            case "com.brireno.ylz.app.consignor.warehouse_map":
                // 仓库地图
                return new WarehouseMapView(context, messenger, mapOptions, params);
            default:
                return new AMapPlatformView(viewId, context, messenger, mapOptions, null);
        }
    }
}
