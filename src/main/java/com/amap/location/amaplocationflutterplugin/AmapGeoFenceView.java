/*
 * Shows a map inside a Flutter platform view. It marks a station point, an optional out-of-range
 * point and the user's position, registers a circular geofence around the station and draws it,
 * and moves the camera so the relevant points are in view. The constructor parses string
 * coordinates into points, then initMapView adds markers and starts location requests, and
 * setupMapAndFence applies the custom style and adds the fence. Location callbacks store
 * lastLocation and call fitCameraToMarkers, and the fence callback draws the circle and posts a
 * handler message. The static latestMap is shared by every instance and is used for screenshots.
 */
package com.amap.location.amaplocationflutterplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressLint("StaticFieldLeak")
public class AmapGeoFenceView implements PlatformView, GeoFenceListener {

    /**
     * Read from the required "window" parameter. When true, the location button is hidden, the
     * my-location layer is off, locPoint is parsed, and the camera is fitted at once instead of
     * after a location fix.
     */
    private boolean windowMode;
    /**
     * Comes from the optional "getLocation" key and stays false when the key is absent. When true,
     * a one-off location fix is requested even if points exist, and the camera is fitted after it
     * arrives.
     */
    private boolean needLocation;
    /**
     * Each view keeps its own map; takeMapScreenshot acts on the map of the latest view created.
     */
    private View layoutView;
    private MapView mapView;
    private AMap aMap;
    /**
     * Overwritten by each new instance in initMapView, so the static screenshot method always
     * targets the most recently created map.
     */
    private static AMap latestMap;
    private GeoFenceClient geoFenceClient;
    /**
     * Keyed by fence id and filled by putIfAbsent, so a repeated id keeps the first GeoFence
     * received.
     */
    private volatile ConcurrentMap<String, GeoFence> fenceMap = new ConcurrentHashMap<>();
    private Context context;
    private ImageView zoomInButton, zoomOutButton;
    private FrameLayout locationLayout;
    private LinearLayout markerLayout;
    private AMapLocationClient locationClient; //声明AMapLocationClient类对象
    private DPoint centerPoint = null;
    private DPoint poiPoint = null;
    private DPoint locPoint = null;
    private String centerLatitude;
    private String centerLongitude;
    private String locLatitude;
    private String locLongitude;
    private String poiLatitude;
    private String poiLongitude;
    private String limitRadius;
    private boolean poiAvailable;
    /**
     * Only a fix with error code 0 is stored here. fitCameraToMarkers reads it only outside window
     * mode.
     */
    private AMapLocation lastLocation;


    /**
     * The steps must run in this order. The points have to be parsed before initMapView places
     * markers, circleMap and handler must exist before any fence callback, and setupMapAndFence
     * needs the aMap that initMapView obtains.
     */
    AmapGeoFenceView(Context context, Map<String, Object> params) {
        this.context = context;
        centerLatitude = (String) params.get("latitude");
        centerLongitude = (String) params.get("longitude");
        poiLatitude = (String) params.get("poiLatitude");
        poiLongitude = (String) params.get("poiLongitude");
        locLatitude = (String) params.get("locLatitude");
        locLongitude = (String) params.get("locLongitude");
        limitRadius = (String) params.get("limitRadius");
        // "poiAvailable" and "window" are unboxed directly, so they must be present as booleans.
        // Only "getLocation" is guarded by containsKey.
        poiAvailable = (boolean) params.get("poiAvailable");
        if (params.containsKey("getLocation")) {
            needLocation = (boolean) params.get("getLocation");
        }
        windowMode = (boolean) params.get("window");

        Log.i("AmapGeoFenceView", "AmapGeoFenceView1: " + centerLatitude + centerLongitude);
        Log.i("AmapGeoFenceView", "AmapGeoFenceView2: " + poiLatitude + poiLongitude);
        Log.i("AmapGeoFenceView", "AmapGeoFenceView3: " + locLatitude + locLongitude);

        // When poiAvailable is true, the roles are crossed. centerPoint (the station marker and
        // fence centre) is built from poiLatitude/poiLongitude, and poiPoint (the out-of-range
        // marker) is built from latitude/longitude. When it is false, only centerPoint is built,
        // from latitude/longitude.
        if (poiAvailable) {
            if (!TextUtils.isEmpty(poiLatitude) &&
                    !TextUtils.isEmpty(poiLongitude)) {
                // Each pair is used only when both strings are non-empty. Double.valueOf throws on
                // text that is not numeric.
                centerPoint = new DPoint(Double.valueOf(poiLatitude), Double.valueOf(poiLongitude));
            }

            if (!TextUtils.isEmpty(centerLatitude) &&
                    !TextUtils.isEmpty(centerLongitude)) {
                poiPoint = new DPoint(Double.valueOf(centerLatitude), Double.valueOf(centerLongitude));
            }
        } else {
            if (!TextUtils.isEmpty(centerLatitude) &&
                    !TextUtils.isEmpty(centerLongitude)) {
                centerPoint = new DPoint(Double.valueOf(centerLatitude), Double.valueOf(centerLongitude));
            }
        }

        // The locLatitude/locLongitude point is parsed only in window mode, so locPoint stays null
        // otherwise.
        if (windowMode) {
            if (!TextUtils.isEmpty(locLatitude) &&
                    !TextUtils.isEmpty(locLongitude)) {
                locPoint = new DPoint(Double.valueOf(locLatitude), Double.valueOf(locLongitude));
            }
        }


        // Both are created before initMapView and setupMapAndFence, because the fence callback
        // stores circles in circleMap and posts to handler.
        circleMap = new ConcurrentHashMap();
        handler = new Handler();

        initMapView(context);
        setupMapAndFence();
        readStyleData(context);
        mapView.onResume();
    }

    private void initMapView(final Context context) {
        // The view is inflated without a parent because the platform view host attaches the view
        // returned by getView.
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_select_address, null);
        mapView = layoutView.findViewById(R.id.mapView);
        zoomInButton = layoutView.findViewById(R.id.iv_up);
        zoomOutButton = layoutView.findViewById(R.id.iv_down);
        locationLayout = layoutView.findViewById(R.id.fl_location);
        if (windowMode) {
            locationLayout.setVisibility(View.GONE);
        }
        markerLayout = layoutView.findViewById(R.id.ll_marker);
        markerLayout.setVisibility(View.GONE);


        // The MapView lifecycle has to start here before getMap is called. The constructor later
        // calls onResume, and dispose calls onDestroy.
        mapView.onCreate(new Bundle());

        // 获取AMap 实例对象，负责地图的初始化
        aMap = mapView.getMap();
        latestMap = aMap;
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setGestureScaleByMapCenter(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // 地图中心点
        if (centerPoint != null && !TextUtils.isEmpty(limitRadius)) {
            LatLng latLng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());
            MarkerOptions markerOption = new MarkerOptions();
            View markerView = LayoutInflater.from(this.context).inflate(R.layout.marker_station, mapView, false);
            markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
            markerOption.setFlat(true);
            markerOption.anchor(0.5f, 0.75f);
            aMap.addMarker(markerOption.position(latLng));
        }

        // The error marker is added only when poiPoint lies farther from the centre than the
        // radius. For example, with limitRadius "500" and a measured distance of 620 m, 500 < 620
        // is true and the marker appears. At 400 m nothing is drawn.
        if (poiPoint != null && !TextUtils.isEmpty(limitRadius) && centerPoint != null) {
            LatLng latLng = new LatLng(poiPoint.getLatitude(), poiPoint.getLongitude());
            LatLng centerLatLng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());
            float distance = AMapUtils.calculateLineDistance(latLng, centerLatLng);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_station_error));
            markerOption.setFlat(true);
            if (Double.valueOf(limitRadius) < distance){
                aMap.addMarker(markerOption.position(latLng));
            }
        }

        // locPoint can be non-null only in window mode, so this marker appears only there.
        if (locPoint != null) {
            LatLng latLng = new LatLng(locPoint.getLatitude(), locPoint.getLongitude());
            MarkerOptions markerOption = new MarkerOptions();
            View markerView = LayoutInflater.from(this.context).inflate(R.layout.layout_my_location, mapView, false);
            markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
            markerOption.setFlat(true);
            aMap.addMarker(markerOption.position(latLng));
        }

        // A one-off location request runs when there is no point to show or when getLocation is
        // set. It stops and is released after the first callback, even a failed one.
        if ((centerPoint == null && poiPoint == null) || needLocation) {
            //初始化定位
            AMapLocationClient mLocationClient = new AMapLocationClient(this.context);
            //启动定位
            mLocationClient.startLocation();
            // This client is a local variable and is not stored in locationClient. It releases
            // itself inside its own first callback.
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        lastLocation = aMapLocation;
                        // The camera is centred on the fix at zoom 15 with no tilt or bearing,
                        // before any fitting.
                        CameraPosition cameraPosition = new CameraPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15, 0, 0);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                        aMap.moveCamera(cameraUpdate);

                        // Events are forwarded only when a sink is registered. The
                        // "fromMapLocClient" pluginKey tags them so the Dart side can distinguish
                        // this source.
                        EventChannel.EventSink eventSink = ChannelHolder.eventSink;
                        if (eventSink != null) {
                            Map<String, Object> result = LocationMapper.buildLocationMap(aMapLocation);
                            result.put("pluginKey", "fromMapLocClient");
                            eventSink.success(result);
                        }
                    }

                    Log.e("AmapGeoFenceView", "onLocationChanged: " + needLocation);
                    if (needLocation){
                        // This runs even when the fix failed. In that case the fit uses only the
                        // parsed points.
                        fitCameraToMarkers(false);
                    }
                }
            });

        }

        // Each tap animates one zoom level around the current target, for example from 15 to 16,
        // or from 15 to 14 for the zoom-out button.
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPosition position = aMap.getCameraPosition();
                float zoom = position.zoom;
                LatLng target = position.target;
                animateToZoom(target, zoom + 1f);
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPosition position = aMap.getCameraPosition();
                float zoom = position.zoom;
                LatLng target = position.target;
                animateToZoom(target, zoom - 1f);
            }
        });

        // A tap requests a new fix with preferLocation true, so the resulting fit centres on the
        // user's position.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocating(context, true);
            }
        });

        // Outside window mode, the fit waits for a location fix. In window mode there is no
        // location request here, so the camera is fitted straight away from the parsed points.
        if (!windowMode){
            startLocating(context, false);
        }else {
            fitCameraToMarkers(false);
        }
    }

    /**
     * Only the radius and centre of the fence are copied into the circle. The fill uses the
     * stroke's RGB with an alpha byte added, so it is translucent. The circle is stored under the
     * fence id.
     */
    private void addFenceCircle(GeoFence fence) {
        CircleOptions options = new CircleOptions();
        options.fillColor(Color.parseColor("#26fe5e08"));
        options.strokeColor(Color.parseColor("#FE5E08"));
        options.strokeWidth(6);
        options.radius(fence.getRadius());
        DPoint centerPoint = fence.getCenter();
        LatLng latLng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());
        options.center(latLng);
        Circle circle = aMap.addCircle(options);
        circleMap.put(fence.getFenceId(), circle);
    }

    /**
     * Only fence types 0 and 2 produce a circle. Any other type is left undrawn.
     */
    private void drawFenceIfSupported(GeoFence fence) {
        int type = fence.getType();
        if (type == 0) {
            addFenceCircle(fence);
        } else if (type == 2) {
            addFenceCircle(fence);
        }
    }

    /**
     * 从asset中获取自定义地图样式数据
     */
    public static byte[] readStyleData(Context context) {
        // The buffer size comes from available() and is filled with a single read. If opening or
        // reading fails, the stack trace is printed and null is returned, or whatever was
        // allocated before the failure.
        InputStream inputStream = null;
        byte[] buffer = null;
        try {
            inputStream = context.getResources().getAssets().open("style.data");
            int length = inputStream.available();
            buffer = new byte[length];
            inputStream.read(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return buffer;
    }

    /**
     * 从asset中读取自定义地图样式中具体元素改动数据
     */
    public static byte[] readExtraStyleData(Context context) {
        // This follows the same pattern as readStyleData but reads "style_extra.data". The result
        // goes to setStyleExtraData.
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("style_extra.data");
            int length = inputStream.available();
            buffer = new byte[length];
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return buffer;
    }

    /**
     * Each target is mirrored through the anchor, so the anchor ends up at the centre of the
     * bounds. For example, with anchor (30, 120) and target (30.01, 120.02), the mirror is (29.99,
     * 119.98), and the bounds span 29.99–30.01 and 119.98–120.02 around the anchor. The anchor is
     * itself in the list, and its mirror equals itself.
     */
    private LatLngBounds buildBounds(LatLng nowLatlng, List<LatLng> targets) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (nowLatlng != null) {
            for (int i = 0; i < targets.size(); i++) {
                LatLng target = targets.get(i);
                LatLng reTarget = new LatLng(nowLatlng.latitude * 2 - target.latitude, nowLatlng.longitude * 2 - target.longitude);
                builder.include(target);
                builder.include(reTarget);
            }
        }

        return builder.build();
    }
        /**
         * Maps fence id to the drawn Circle. It is filled by addFenceCircle.
         */
        private ConcurrentMap circleMap;
    private void animateToZoom(LatLng latLng, float zoom) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {

    }

    @Override
    public void onFlutterViewDetached() {

    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }

    @Override
    public void dispose() {
        // This tears down the map, any client started by startLocating, and every fence registered
        // by geoFenceClient.
        mapView.onDestroy();
        if (locationClient != null) locationClient.onDestroy();
        if (geoFenceClient != null) geoFenceClient.removeGeoFence();
    }

    @NonNull
    @Override
    public View getView() {
        return layoutView;
    }

    public static void takeMapScreenshot(final MethodChannel.Result result){
        // Both listener overloads are implemented, and the result is answered only from the
        // overload that carries a status.
        latestMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // A failed screenshot has no bitmap and is answered as an error; otherwise the PNG
                // bytes are returned through the channel result.
                if (bitmap == null) {
                    result.error(String.valueOf(status), "map screenshot failed", null);
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // At quality 100, PNG compression is lossless. The bytes reach Dart as a byte
                // array through the channel result.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                result.success(byteArray);
            }
        });
    }

    private Handler handler;

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
        // On success, every returned fence is recorded, but only the first in the list is drawn. A
        // what-0 message carrying the list is then posted to handler. On failure, a what-1 message
        // is posted instead, with the error code in arg1.
        if (errorCode == 0) {
            for (GeoFence fence : list) {
                Log.e("AmapGeoFenceView", "fenid:" + fence.getFenceId() + " customID:" + customId + " " + fenceMap.containsKey(fence.getFenceId()));
                fenceMap.putIfAbsent(fence.getFenceId(), fence);//把创建成功的围栏放入map中
            }
            Log.e("AmapGeoFenceView", "回调添加成功个数:" + list.size());
            Log.e("AmapGeoFenceView", "回调添加围栏个数:" + fenceMap.size());
            if (list != null && list.size() > 0) {
                drawFenceIfSupported(list.get(0)); //添加到地图
            }
            Message msg = handler.obtainMessage();
            msg.obj = list;
            msg.what = 0;
            handler.sendMessage(msg);
            Log.e("AmapGeoFenceView", "添加围栏成功！！");
        } else {

            Log.e("AmapGeoFenceView", "添加围栏失败！！！！ errorCode: " + errorCode);
            Message msg = Message.obtain();
            msg.arg1 = errorCode;
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }

    /**
     * preferLocation is false for the automatic fix in initMapView and true for button taps. It is
     * passed through to fitCameraToMarkers to choose which point anchors the bounds.
     */
    private void startLocating(final Context context, final boolean preferLocation){
        // A request still running from an earlier tap is released first.
        if (locationClient != null) locationClient.onDestroy();
        //初始化定位
        locationClient = new AMapLocationClient(context);
        //启动定位
        locationClient.startLocation();
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The camera is fitted once, after a failure too. The client is stopped and
                // destroyed after its first callback.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        lastLocation = aMapLocation;
                    }
                }
                locationClient.stopLocation();
                locationClient.onDestroy();

                fitCameraToMarkers(preferLocation);
            }
        });
    }

    private void setupMapAndFence() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // The my-location layer refreshes every 60,000 ms (one minute). It is enabled only outside
        // window mode.
        myLocationStyle.interval(60 * 1000);
        myLocationStyle.strokeWidth(1.0f);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(6);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(!windowMode);
        // The style comes from the two asset files. If a read fails, the corresponding data is
        // null.
        CustomMapStyleOptions options = new CustomMapStyleOptions();
        options.setEnable(true);
        options.setStyleData(readStyleData(context));
        options.setStyleExtraData(readExtraStyleData(context));
        aMap.setCustomMapStyle(options);
        //开始添加地理围栏
        if (centerPoint == null || TextUtils.isEmpty(limitRadius)){
            return;
        }
        geoFenceClient = new GeoFenceClient(context);
        // Fence transitions are delivered as broadcasts with this action string. Entering, leaving
        // and staying all trigger them, because the three flags are combined with a bitwise OR.
        geoFenceClient.createPendingIntent("com.amap.geofence"); //设置广播接收围栏的触发行为
        geoFenceClient.setGeoFenceListener(this);
        geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
        // Float.valueOf throws on a non-numeric radius. Without a centre no fence is added.
        float radius = Float.valueOf(limitRadius);
        // The "test" argument comes back as customId in onGeoFenceCreateFinished. Creation results
        // arrive through the listener set above, which is this instance.
        geoFenceClient.addGeoFence(centerPoint, radius, "test");
    }

    /**
     * Points are collected in a fixed order: centre, then locPoint, then lastLocation. At most two
     * can appear, because locPoint is set only in window mode and lastLocation is used only
     * outside it. preferLocation picks the last point as the bounds anchor, and otherwise the
     * first point is used.
     */
    public void fitCameraToMarkers(boolean preferLocation){
        //定位点
        List<LatLng> locations = new ArrayList<>();
        if (centerPoint != null){
            locations.add(new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude()));
        }
        if (locPoint != null){
            locations.add(new LatLng(locPoint.getLatitude(), locPoint.getLongitude()));
        }
        if (!windowMode && lastLocation != null){
            locations.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        if (locations != null && locations.size() > 0){
            if (aMap == null){
                return;
            }
            int padding = 200;
            LatLngBounds bounds;
            if (preferLocation){
                bounds = buildBounds(locations.get(locations.size() - 1), locations);
            }else {
                bounds = buildBounds(locations.get(0), locations);
            }

            // A single point gives bounds with no extent. The zoomTo(13) that follows sets the
            // actual scale, and the bounds move only centres the camera.
            if (locations.size() == 1){
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            }
            // If the two points are closer than limitRadius, the camera still centres on the
            // bounds but then zooms to 13. Otherwise the bounds alone decide the zoom. For
            // example, with a radius of 500 and a distance of 300, zoom 13 is applied. With a
            // distance of 800, the 200-pixel padded bounds are kept.
            if (locations.size() == 2){
                float distance = AMapUtils.calculateLineDistance(locations.get(0), locations.get(1));
                Log.e("AmapGeoFenceView", "站点和定位点之间距离: " + distance);
                if (!TextUtils.isEmpty(limitRadius) && distance < Double.valueOf(limitRadius)){
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                }else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                }
            }
            Log.e("AmapGeoFenceView", "可视范围内有: " + locations.size());
        }
    }
}
