/*
 * Shows a fixed, non-interactive styled map with one marker at coordinates passed in from Flutter,
 * labelled with a short address. The constructor copies the three values out of the params map and
 * then calls initMap, which reads them. Map style data comes from AmapGeoFenceView's helpers.
 * getView hands Flutter the MapView, and dispose ends its lifecycle.
 */
package com.amap.location.amaplocationflutterplugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class AddressPreviewView implements PlatformView{
    private MapView mapView;
    private AMap aMap;
    private Context context;
    private String latitude;
    private String longitude;
    private String shortAddress;

    /**
     * The params values for "latitude", "longitude" and "shortAddress" are cast to String. A
     * missing key yields null, which initMap handles through the isEmpty check for the two
     * coordinates.
     */
    public AddressPreviewView(Context context, Map<String,Object> params){
        this.context = context;
        latitude = (String) params.get("latitude");
        longitude = (String) params.get("longitude");
        shortAddress = (String) params.get("shortAddress");

        initMap();
    }

    private void initMap(){
        mapView = new MapView(context);
        // The map lifecycle starts from an empty Bundle, so no saved state is restored.
        mapView.onCreate(new Bundle());

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // With every gesture off, only the camera position set at the end of initMap decides what
        // is shown.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        //自定义地图样式
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleData(AmapGeoFenceView.readStyleData(context));
        customMapStyleOptions.setStyleExtraData(AmapGeoFenceView.readExtraStyleData(context));
        aMap.setCustomMapStyle(customMapStyleOptions);

        // An empty or null coordinate leaves the styled map with no marker and the default camera.
        if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
            return;
        }

        // Non-numeric text makes Double.valueOf throw NumberFormatException during construction.
        LatLng centerLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));


        MarkerOptions markerOptions = new MarkerOptions();
        // The layout is inflated against mapView only for layout params and is not attached. It is
        // drawn into a bitmap for the marker icon, so the text must be set before fromView is
        // called.
        View markView = LayoutInflater.from(context).inflate(R.layout.layout_single_view, mapView, false);
        TextView textView = markView.findViewById(R.id.tv_address);
        textView.setText(shortAddress);

        markerOptions.icon(BitmapDescriptorFactory.fromView(markView));
        markerOptions.setFlat(true);
        markerOptions.setInfoWindowOffset(0, 60);
        // The point is centred horizontally and three quarters of the way down the icon. For an
        // icon 100 px tall, the coordinate sits 75 px from its top.
        markerOptions.anchor(0.5f, 0.75f);
        aMap.addMarker(markerOptions.position(centerLatLng));
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition
                (new CameraPosition(centerLatLng, 15, 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void dispose() {
        mapView.onDestroy();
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
