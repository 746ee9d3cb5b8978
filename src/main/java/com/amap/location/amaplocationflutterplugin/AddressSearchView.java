/*
 * Lets the user pick an address by moving a map under a fixed centre. When the camera settles, the
 * centre coordinates go to Flutter as "getSelectLatLng". The reply's address and coordinates are
 * shown, the camera snaps to them, and they are stored in the static selectedAddress that
 * getSelectedAddress reads. The start position comes from the params, or else from a one-shot
 * location fix. The userMoved flag decides whether a settle sends a query. The static fields are
 * shared by every instance, so the latest view's context and selection replace earlier ones.
 */
package com.amap.location.amaplocationflutterplugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class AddressSearchView implements PlatformView {
    private MapView mapView;
    private AMap aMap;
    private View rootView;
    private FrameLayout locationButton;
    private ImageView zoomUpButton;
    private ImageView zoomDownButton;
    private AMapLocationClient locationClient;
    private static AMapLocation lastLocation;
    private static CameraPosition lastCameraPosition;
    private TextView addressText;
    private LatLng targetLatLng;
    private boolean userMoved;
    private static Context appContext;
    /**
     * The current selection. It is written only by the Flutter reply handler, and keys are
     * overwritten on each reply.
     */
    private static Map selectedAddress = new HashMap();
    private String latitude;
    private String longitude;
    private String shortAddress;

    AddressSearchView(Context context, Map<String, Object> params) {
        // appContext is set before initView because initView reads the style data through it.
        appContext = context;
        initView(context);

        latitude = (String) params.get("latitude");
        longitude = (String) params.get("longitude");
        shortAddress = (String) params.get("shortAddress");
        Log.e("+++", "AmapSearchView: " + latitude + "   " + longitude + "   " + shortAddress);
        // The given position is used only when all three values are non-empty. Otherwise the
        // device location is requested.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || TextUtils.isEmpty(shortAddress)) {
            startLocation(appContext);
        } else {
            targetLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition
                    (new CameraPosition(targetLatLng, 15, 0, 30));
            aMap.moveCamera(cameraUpdate);
            addressText.setText(shortAddress);
        }
    }

    /**
     * Returns the shared map itself while it holds any entry. Before the first reply it shows a
     * toast and returns null.
     */
    public static Map<String, String> getSelectedAddress() {
        if (null != selectedAddress && selectedAddress.size() != 0) {
            return selectedAddress;
        }
        Toast.makeText(appContext, "请选择正确的地址", Toast.LENGTH_SHORT).show();
        return null;
    }

    private void startLocation(Context context) {
        // A request still running from an earlier press is released first.
        if (locationClient != null) locationClient.onDestroy();
        locationClient = new AMapLocationClient(context);
        locationClient.startLocation();
        // The listener is set after startLocation. The client is stopped and destroyed on the
        // first fix with error code 0. Failed fixes are stored in lastLocation but keep the client
        // running until the next press or dispose.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                lastLocation = aMapLocation;
                if (null != lastLocation && lastLocation.getErrorCode() == 0) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();

                    // This camera move ends in onCameraChangeFinish, which asks Flutter for the
                    // address if userMoved is false.
                    moveToLocation(lastLocation);
                }
            }
        });
    }

    private void initView(Context context) {
        // Inflated with no parent. This root, not the MapView, is what getView returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_address, null);
        mapView = rootView.findViewById(R.id.mapView);
        addressText = rootView.findViewById(R.id.tv);
        zoomUpButton = rootView.findViewById(R.id.iv_up);
        zoomDownButton = rootView.findViewById(R.id.iv_down);
        locationButton = rootView.findViewById(R.id.fl_location);
        mapView.onCreate(new Bundle());

        aMap = mapView.getMap();
        //自定义地图样式
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleData(AmapGeoFenceView.readStyleData(appContext));
        customMapStyleOptions.setStyleExtraData(AmapGeoFenceView.readExtraStyleData(appContext));
        aMap.setCustomMapStyle(customMapStyleOptions);

        //地图操作响应范围设置为以地图中心
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.getUiSettings().setZoomInByScreenCenter(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float x, float y) {

            }

            @Override
            public void onSingleTap(float x, float y) {

            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                Log.i("+++", "onFling: ");
                // A drag or fling clears the flag, so the settle that follows it sends a query.
                userMoved = false;
            }

            @Override
            public void onScroll(float distanceX, float distanceY) {
                Log.i("+++", "onScroll: ");
                userMoved = false;
            }

            @Override
            public void onLongPress(float x, float y) {

            }

            @Override
            public void onDown(float x, float y) {

            }

            @Override
            public void onUp(float x, float y) {

            }

            @Override
            public void onMapStable() {

            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Stored in a static field shared across instances.
                lastCameraPosition = cameraPosition;

                // A zoom change marks the settle as not needing a query. For example, a zoom
                // button taking 15 to 16 sees lastZoom 15 ≠ 16, sets userMoved, and returns. The
                // first settle after creation is never treated as a zoom change because lastZoom
                // starts at 0.
                if (lastZoom != cameraPosition.zoom && lastZoom != 0) {
                    userMoved = true;
                }
                Map params = new HashMap();
                params.put("latitude", cameraPosition.target.latitude + "");
                params.put("longitude", cameraPosition.target.longitude + "");
                // lastZoom is updated before the early return, so each settle is compared with the
                // one before it.
                lastZoom = cameraPosition.zoom;
                if (userMoved) {
                    return;
                }
                MethodChannel channel = ChannelHolder.channel;
                if (null != channel) {
                    channel.invokeMethod("getSelectLatLng", params, new MethodChannel.Result() {
                        @Override
                        public void success(Object reply) {
                            // The flag is set before moveCamera, so the snap's own
                            // onCameraChangeFinish returns early instead of sending another query
                            // in a loop.
                            userMoved = true;
                            // The reply must be a Map whose "address", "latitude" and "longitude"
                            // values are Strings. The coordinates are parsed with Double.valueOf.
                            Map map = (Map) reply;
                            String address = (String) map.get("address");
                            String lat = (String) map.get("latitude");
                            String lon = (String) map.get("longitude");
                            addressText.setText(address);
                            targetLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition
                                    (new CameraPosition(targetLatLng, 15, 0, 30));
                            aMap.moveCamera(cameraUpdate);
                            selectedAddress.put("address", address);
                            selectedAddress.put("latitude", lat);
                            selectedAddress.put("longitude", lon);
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                        }

                        @Override
                        public void notImplemented() {

                        }
                    });
                }
            }
        });

        initMyLocation();
        zoomUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPosition cameraPosition = aMap.getCameraPosition();
                float zoom = cameraPosition.zoom;
                LatLng latLng = cameraPosition.target;
                // Zooms in one level around the current centre with animation.
                zoomTo(latLng, zoom + 1);
            }
        });

        zoomDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPosition cameraPosition = aMap.getCameraPosition();
                float zoom = cameraPosition.zoom;
                LatLng latLng = cameraPosition.target;
                // Zooms out one level. zoomTo checks only the maximum, so lower values go to
                // newLatLngZoom unchanged.
                zoomTo(latLng, zoom - 1);
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation(appContext);
            }
        });
    }

    /**
     * Zero means no settle has been seen yet.
     */
    float lastZoom = 0;

    private void moveToLocation(AMapLocation aMapLocation) {
        if (null == aMapLocation) {
            return;
        }
        targetLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition
                (new CameraPosition(targetLatLng, 15, 0, 30));
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * A zoom above the map's maximum is ignored rather than clamped. For example, zoom + 1 from
     * the maximum does nothing.
     */
    private void zoomTo(LatLng latLng, float zoom) {
        if (zoom <= aMap.getMaxZoomLevel()) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
            aMap.animateCamera(cameraUpdate);
        }
    }

    private void initMyLocation() {
        // The built-in button is hidden because the layout's own locationButton triggers
        // startLocation.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(60000);
        myLocationStyle.strokeWidth(1);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(6);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void dispose() {
        mapView.onDestroy();
        // Also releases a client still waiting for its first successful fix.
        if (locationClient != null) locationClient.onDestroy();
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {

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
}
