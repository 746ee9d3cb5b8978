/*
 * Shows warehouse data on a map driven from Flutter over the "warehouse_map" channel. Flutter
 * pushes either area summary markers or single warehouse markers, and the view reports zoom
 * changes and warehouse taps back. The fields zoomLevel, code, selectedId and fitOnLoad are shared
 * by the camera listener, the marker click listener and the channel handler. A tap on an area
 * marker sets code and zooms in, and the camera change that follows sends scaleChanged with that
 * code. The first non-empty warehouse list fits the camera to all warehouses, and the zoom change
 * this causes is not reported.
 */
package com.amap.flutter.map.biz.consignor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.flutter.amap_flutter_map.R;
import com.amap.flutter.map.MapOptions;
import com.amap.flutter.map.biz.common.BaseMapView;
import com.amap.flutter.map.biz.common.MapDataParser;
import com.amap.flutter.map.biz.consignor.model.WarehouseMarker;
import com.amap.flutter.map.util.MapArgs;
import com.amap.flutter.map.util.MapLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货主版 仓库地图的View
 */
public class WarehouseMapView extends BaseMapView {

    /**
     * Last zoom seen by the camera listener, compared against each finished camera move to find
     * real zoom changes.
     */
    private float zoomLevel = 0;
    private final MethodChannel channel;

    WarehouseMapView(Context context, BinaryMessenger messenger, MapOptions options, Map<String, Object> params) {
        super(context, options);

        channel = new MethodChannel(messenger, "warehouse_map");
        channel.setMethodCallHandler(this);
        // Storing the initial zoom first means a camera move that ends at this same zoom is
        // dropped by the equality check in the listener.
        zoomLevel = MapArgs.toFloat(params.get("initializeZoom"));

        aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.view_mapview, null);
    }

    @Override
    protected void initListeners() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);  // 比例尺

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Pans and rotations at an unchanged zoom return here without notifying.
                if (zoomLevel == cameraPosition.zoom) {
                    return;
                }
                zoomLevel = cameraPosition.zoom;
                Log.d("mapView", "currentZoomLevel->" + zoomLevel);
                Log.d("mapView", "currentCode->" + code);

                // The first zoom change is treated as the bounds fit from showWarehouses and is
                // not reported. fitOnLoad then stays false, so later warehouse lists never refit
                // the camera.
                if (fitOnLoad) {
                    fitOnLoad = false;
                    return;
                }

                /**
                 * 如果存在code 且放大倍数低于9，重置code
                 */
                if (!TextUtils.isEmpty(code)) {
                    // Below zoom 9 the area drill-down code no longer applies, so it is cleared
                    // before deciding whether to notify.
                    if (zoomLevel < 9) {
                        code = "";
                    }
                }

                /**
                 * 存在code或放大倍数在9以内时，通知Flutter侧
                 */
                if (TextUtils.isEmpty(code) && zoomLevel > 9) {
                    // Example: with code empty at zoom 12 the listener returns here. With code
                    // empty at zoom 9 or below, or with a code kept at zoom 9 or above, it reaches
                    // notifyScaleChanged.
                    return;
                }
                notifyScaleChanged();
            }
        });

        aMap.setOnMarkerClickListener(marker -> {
            WarehouseMarker wm = (WarehouseMarker) marker.getObject();
            String code = wm.getCode();

            // A tap drills down in steps. At zoom 7 or below it zooms to 9, above 7 up to 9 it
            // zooms to 10, and above 9 it selects one warehouse. Example: a tap at zoom 6 zooms to
            // 9, and the code is kept because 9 is not below 9. scaleChanged then carries that
            // code.
            if (zoomLevel <= 7) {
                this.code = code;
                aMap.animateCamera(CameraUpdateFactory.zoomTo(9));
            } else if (zoomLevel <= 9) {
                this.code = code;
                aMap.animateCamera(CameraUpdateFactory.zoomTo(10));
            } else {
                if (channel != null) {
                    // The old highlight must be cleared before selectedId changes, because
                    // clearSelection finds the old marker by selectedId.
                    clearSelection();
                    selectedId = code;
                    applySelectedIcon(marker);
                    channel.invokeMethod("didSelectAnnotation", code);
                }
            }

            return false;
        });
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MapLog.debug(logTag, "onMethodCall==>" + call.method + ", arguments==> " + call.arguments);
        String method = call.method;
        // Both update methods start with aMap.clear(), so each one replaces everything shown,
        // including the other kind of marker.
        if ("updateAreas".equals(method)) {
            List<?> list = MapArgs.toList(call.arguments);
            showAreas(list);
            result.success(true);
        } else if ("updateWarehouses".equals(method)) {
            List<?> list = MapArgs.toList(call.arguments);
            showWarehouses(list);
            result.success(true);
        } else if ("didDeselectAnnotation".equals(method)) {
            // The icon is restored first, then the id is dropped, so a repeated deselect does
            // nothing.
            clearSelection();
            selectedId = "";
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Holds warehouse markers from the latest showWarehouses. Area markers are not added, so
     * selection and the fit only see warehouses.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * Area code of the current drill-down, sent with scaleChanged. It is null until first set and
     * empty once cleared.
     */
    private String code;

    /**
     * Code of the highlighted warehouse, or empty when none is selected.
     */
    private String selectedId = "";
    private boolean fitOnLoad = true;

    private void showAreas(List<?> list) {
        // aMap.clear drops every marker from the map, so the marker list and the selection are
        // reset to match it.
        aMap.clear();
        markers.clear();
        selectedId = "";

        list.forEach(o -> {
            WarehouseMarker wm = MapDataParser.parseWarehouse(o);
            Marker mMarker = aMap.addMarker(buildAreaOptions(wm));
            mMarker.setObject(wm);
        });
    }

    private void showWarehouses(List<?> list) {
        aMap.clear();
        markers.clear();
        selectedId = "";

        // The fit only runs while fitOnLoad is still true, and waits for a list with points.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        list.forEach(o -> {
            WarehouseMarker wm = MapDataParser.parseWarehouse(o);
            Marker mMarker = aMap.addMarker(buildWarehouseOptions(wm));
            mMarker.setObject(wm);
            builder.include(new LatLng(wm.getLat(), wm.getLng()));
            markers.add(mMarker);
        });

        /**
         * 进行最优视野绑定
         */
        if (fitOnLoad && !markers.isEmpty()) {
            this.code = "";
            // 300 is the padding in pixels around the bounds. code is reset because the fit shows
            // the whole set rather than one area.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
        }
    }

    private void clearSelection() {
        // Redraws the plain label icon, built as in buildWarehouseOptions, for the first marker
        // whose code matches.
        if (!selectedId.isEmpty()) {
            for (Marker marker : markers) {
                WarehouseMarker ob = (WarehouseMarker) marker.getObject();
                if (selectedId.equals(ob.getCode())) {
                    View mView = LayoutInflater.from(context).inflate(R.layout.view_warehouse_marker, null);
                    TextView label = mView.findViewById(R.id.label);
                    label.setText(ob.getTitle());
                    marker.setIcon(BitmapDescriptorFactory.fromView(mView));
                    break;
                }
            }
        }
    }

    /**
     * 选中Marker
     * @param marker Marker
     */
    private void applySelectedIcon(final Marker marker) {
        // Uses the same layout as the plain icon, with a green background and white text marking
        // the selection.
        WarehouseMarker ob = (WarehouseMarker) marker.getObject();
        View mView = LayoutInflater.from(context).inflate(R.layout.view_warehouse_marker, null);
        TextView label = mView.findViewById(R.id.label);
        label.setText(ob.getTitle());
        label.setBackgroundResource(R.drawable.pop_bg_green);
        label.setTextColor(Color.WHITE);
        marker.setIcon(BitmapDescriptorFactory.fromView(mView));
    }

    private MarkerOptions buildAreaOptions(WarehouseMarker wm) {
        MarkerOptions options = new MarkerOptions();
        options.infoWindowEnable(false);

        View mView = LayoutInflater.from(context).inflate(R.layout.view_warehouse_statistical, null);
        TextView label = mView.findViewById(R.id.label);
        label.setText(wm.getTitle());
        TextView count = mView.findViewById(R.id.count);
        // Example: a count of 12 shows as "12个".
        count.setText(String.format("%s个", wm.getCount()));
        options.icon(BitmapDescriptorFactory.fromView(mView));

        options.position(new LatLng(wm.getLat(), wm.getLng()));
        return options;
    }

    private MarkerOptions buildWarehouseOptions(WarehouseMarker wm) {
        MarkerOptions options = new MarkerOptions();
        options.infoWindowEnable(false);

        View mView = LayoutInflater.from(context).inflate(R.layout.view_warehouse_marker, null);
        TextView label = mView.findViewById(R.id.label);
        label.setText(wm.getTitle());
        options.icon(BitmapDescriptorFactory.fromView(mView));

        options.position(new LatLng(wm.getLat(), wm.getLng()));
        return options;
    }

    /**
     * 缩放改变通知
     */
    private void notifyScaleChanged() {
        if (channel != null) {
            // Sends the current zoom and code. code may be null or empty when no area is drilled
            // into.
            Map<String, Object> params = new HashMap<>(2);
            params.put("zoomLevel", zoomLevel);
            params.put("code", code);
            channel.invokeMethod("scaleChanged", params);
        }
    }
}
