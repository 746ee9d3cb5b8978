/*
 * Shows cars, stations and a vehicle trace on an AMap view, driven by Flutter over a method
 * channel. Flutter sends lists of maps to onMethodCall, and each update parses them into model
 * objects, replaces the matching markers or polyline, then refits the camera. Cars, stations and
 * trace points all feed one shared bounds builder, which only cleanMapAllOverlay resets. Tapping a
 * car marker swaps it for a larger marker that shows the car's details, and tapping the map is
 * reported back to Flutter.
 */
package com.amap.flutter.map.biz.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import model.CarInfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.flutter.amap_flutter_map.R;
import com.amap.flutter.map.MapOptions;
import com.amap.flutter.map.biz.common.BaseMapView;
import com.amap.flutter.map.biz.common.MapDataParser;
import com.amap.flutter.map.biz.consignor.model.SiteInfo;

import converter.MapDataConverter;

import com.amap.flutter.map.util.MapArgs;
import com.amap.flutter.map.util.MapLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class MyGoodsMapView extends BaseMapView {
    private final MethodChannel methodChannel;

    /**
     * Cars parsed by the last updateCarsMarker call. addCarMarkerOnly walks this list to draw the
     * small markers.
     */
    private final List<CarInfo> carInfoList = new ArrayList<>();
    /**
     * Stations parsed by MapDataParser. They use the consignor CarInfo class, which is a different
     * type from model.CarInfo in carInfoList.
     */
    private final List<com.amap.flutter.map.biz.consignor.model.CarInfo> stationInfoList = new ArrayList<>();

    /**
     * Replaced as a whole on each updateTracePoints. Its entries match tracePoints by index.
     */
    private List<SiteInfo> carTrackList = new ArrayList<>();
    private List<LatLng> tracePoints = new ArrayList<>();

    /**
     * Not final because updateStationMarkers swaps in the list that aMap.addMarkers returns.
     */
    private ArrayList<Marker> stationMarkers = new ArrayList<>();
    private final ArrayList<Marker> carMarkers = new ArrayList<>();

    /**
     * The trace line now on the map. It is null before the first trace and after clearAllOverlays.
     */
    private Polyline tracePolyline;
    DisplayMetrics displayMetrics;
    /**
     * Zoom after the last camera move that finished. It starts at 0.0 and only decides whether
     * onCameraChangeFinish logs.
     */
    private double lastZoom;

    /**
     * Collects positions across every update. Replacing cars, stations or points does not drop
     * earlier positions from it.
     */
    private LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

    public MyGoodsMapView(Context context, BinaryMessenger messenger, MapOptions options, Map<String, Object> params) {
        super(context, options);
        // This name must match the channel name used on the Flutter side, or no calls arrive.
        methodChannel = new MethodChannel(messenger, "com.brireno.ylz.app.shop.my_goods_map");
        // Sends every call on this channel to onMethodCall.
        methodChannel.setMethodCallHandler(this);

    }


    @Override
    protected View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_mapview, null);


        return root;
    }


    @Override
    protected void initListeners() {
        displayMetrics = context.getResources().getDisplayMetrics();
        // Lifts the map logo by 40% of the screen height, e.g. 800 px on a screen 2000 px high.
        aMap.getUiSettings().setLogoBottomMargin((int) (displayMetrics.heightPixels * 0.4));
        aMap.setOnMarkerClickListener(this::onCarMarkerClick);
        aMap.setOnMapClickListener(this::onMapClick);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(logTag, "onCameraChange");
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Compares doubles exactly. A pan that keeps the same zoom returns here and is not
                // logged.
                if (lastZoom == cameraPosition.zoom) {
                    return;
                }
                lastZoom = cameraPosition.zoom;
                Log.d(logTag, "onCameraChangeFinish");

            }
        });

    }

    private void onMapClick(LatLng latLng) {
        // Sends no arguments and waits for no reply.
        methodChannel.invokeMethod("onMapClick", null);
    }

    /**
     * Only markers that carry a model.CarInfo object are resized, and those are the car markers.
     * Station markers carry none, so a tap on them does nothing.
     */
    private boolean onCarMarkerClick(Marker marker) {
        if (marker.getObject() instanceof CarInfo) {
            CarInfo carInfo = (CarInfo) marker.getObject();
            // Removes the tapped marker and draws a big one in its place. The new marker goes into
            // carMarkers, so the next updateCarsMarker clears it. Tapping a big marker draws
            // another big one.
            marker.remove();
            carMarkers.remove(marker);
            addCarMarker(carInfo, true);
        }
        // Returning true marks the click as handled, so the map's default reaction to a marker
        // click does not run.
        return true;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MapLog.debug(logTag, "onMethodCall==>" + methodCall.method + ", arguments==> " + methodCall.arguments);
        // Picks the handler by method name, then reports success with true once the update is
        // done.
        if ("updateStationsMarker".equals(methodCall.method)) {
            updateStationMarkers(MapArgs.toList(methodCall.arguments));
            result.success(true);
        } else if ("updateCarsMarker".equals(methodCall.method)) {
            updateCarsMarker(MapArgs.toList(methodCall.arguments));
            result.success(true);
        } else if ("updateTracePoints".equals(methodCall.method)) {
            updateTracePoints(MapArgs.toList(methodCall.arguments));
            result.success(true);
        } else if ("cleanMapAllOverlay".equals(methodCall.method)) {
            clearAllOverlays();
            result.success(true);
        }
    }

    private void addCarInfo(Object map) {
        // Entries the converter turns into null are skipped, so they add neither a marker nor a
        // bounds point.
        CarInfo car = MapDataConverter.toCarInfo(map);
        if (!Objects.isNull(car)) {
            carInfoList.add(car);
            boundsBuilder.include(car.getPosition());
        }
    }

    private void addStationInfo(Object map) {
        // Entries the parser turns into null are skipped in the same way.
        com.amap.flutter.map.biz.consignor.model.CarInfo station = MapDataParser.parseStationMarker(map);
        if (!Objects.isNull(station)) {
            stationInfoList.add(station);
            boundsBuilder.include(station.getPosition());
        }
    }

    private MarkerOptions createStationMarkerOptions(com.amap.flutter.map.biz.consignor.model.CarInfo stationInfo) {
        View view;
        MarkerOptions options = new MarkerOptions();
        options.infoWindowEnable(false);
        options.autoOverturnInfoWindow(false);
        options.position(stationInfo.getPosition());
        // START gets the start layout, and any other type gets the end layout.
        switch (stationInfo.getType()) {
            case START:
                view = LayoutInflater.from(context).inflate(R.layout.view_station_mark_start, null);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.view_station_mark_end, null);
                break;
        }
        // Hides the popup and type sections, so the icon shows only the marker body.
        view.findViewById(R.id.layout_popup).setVisibility(View.GONE);
        view.findViewById(R.id.layout_type).setVisibility(View.GONE);
        // fromView renders the view to a bitmap now, so later changes to the view do not reach the
        // icon.
        options.icon(BitmapDescriptorFactory.fromView(view));
        return options;

    }

    /**
     * A null argument gives a null track. A key that is missing or null leaves that field at the
     * SiteInfo default, so a point without latGd or lonGd still yields a LatLng from those
     * defaults.
     */
    private static SiteInfo parseCarTrack(Object map) {
        if (!Objects.isNull(map)) {
            SiteInfo track = new SiteInfo();
            // Any key can be missing. Each field below is set only when its value is non-null.
            Map m = MapArgs.toMap(map);
            Object plate = m.get("licensePlate");
            if (plate != null) {
                track.setLicensePlate(MapArgs.toString(plate));
            }
            Object time = m.get("gpstime");
            if (time != null) {
                track.setGpsTime(MapArgs.toString(time));
            }
            Object address = m.get("address");
            if (address != null) {
                track.setAddress(MapArgs.toString(address));
            }
            Object minTemperature = m.get("minTemperature");
            if (minTemperature != null) {
                // Temperatures are stored as the text of a double. For example, 5 becomes "5.0".
                track.setMinTemperature(String.valueOf(MapArgs.toDouble(minTemperature)));
            }
            Object maxTemperature = m.get("maxTemperature");
            if (maxTemperature != null) {
                track.setMaxTemperature(String.valueOf(MapArgs.toDouble(maxTemperature)));
            }
            Object speed = m.get("speed");
            if (speed != null) {
                track.setSpeed(MapArgs.toString(speed));
            }
            Object lng = m.get("lonGd");
            if (lng != null) {
                track.setLng(MapArgs.toDouble(lng));
            }
            Object lat = m.get("latGd");
            if (lat != null) {
                track.setLat(MapArgs.toDouble(lat));
            }
            return track;
        }
        return null;
    }

    private LatLng includeTracePoint(SiteInfo point) {
        // Builds the LatLng and also widens the bounds. Mapping a point therefore has a side
        // effect on the camera fit.
        LatLng latLng = new LatLng(point.getLat(), point.getLng());
        boundsBuilder.include(latLng);
        return latLng;
    }

    /**
     * Builds from every position included since the last clearAllOverlays, across cars, stations
     * and trace points, so each update refits to all of them and not only to the latest batch.
     * LatLngBounds.Builder.build() throws if nothing was ever included, so nothing is fitted while
     * no car, station or trace point is shown.
     */
    private void zoomToFitBounds() {
        if (carInfoList.isEmpty() && stationInfoList.isEmpty() && tracePoints.isEmpty()) return;
        LatLngBounds bounds = boundsBuilder.build();
        // Density turns the dp paddings into pixels. With density 3 on a screen 2000 px high, left
        // and right get 150 px, top gets 600 px and bottom gets 900 px.
        double padding = displayMetrics.density;
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, (int) (50 * padding), (int) (50 * padding), (int) (200 * padding), (int) (displayMetrics.heightPixels * 0.45)));
    }

    @SuppressLint("NewApi")
    private void updateCarsMarker(List<?> cars) {
        MapLog.debug(logTag, "invoke updateCarsMarker()");
        // Removes the old markers first, so tapped big markers go away too. Every car is then
        // drawn small.
        clearCarMarkers();
        carInfoList.clear();
        cars.forEach(this::addCarInfo);
        carInfoList.forEach(this::addCarMarkerOnly);
        zoomToFitBounds();
    }

    @SuppressLint("NewApi")
    private void updateStationMarkers(List<?> stations) {
        MapLog.debug(logTag, "invoke updateStationMarkers()");
        clearStationMarkers();
        stationInfoList.clear();
        stations.forEach(this::addStationInfo);
        List<MarkerOptions> markerOptions = stationInfoList.stream().map(this::createStationMarkerOptions).collect(Collectors.toList());
        // Passing false keeps addMarkers from moving the camera, and zoomToFitBounds then frames
        // everything.
        stationMarkers = aMap.addMarkers(new ArrayList<>(markerOptions), false);
        zoomToFitBounds();
    }


    @SuppressLint("NewApi")
    private void updateTracePoints(List<?> points) {
        MapLog.debug(logTag, "invoke updatePoints()");
        // Each call replaces the whole track with the new list instead of adding to it.
        carTrackList = points.stream().map(MyGoodsMapView::parseCarTrack).collect(Collectors.toList());
        // Includes each point in boundsBuilder while mapping, before the line is drawn.
        tracePoints = carTrackList.stream().map(this::includeTracePoint).collect(Collectors.toList());
        drawRouteInfo();

    }

    @SuppressLint("NewApi")
    private void clearCarMarkers() {
        // Removes each marker from the map before emptying the list, so none stay drawn without a
        // reference.
        if (!carMarkers.isEmpty()) {
            carMarkers.forEach(Marker::remove);
            carMarkers.clear();
        }
    }

    @SuppressLint("NewApi")
    private void clearStationMarkers() {
        if (!stationMarkers.isEmpty()) {
            stationMarkers.forEach(Marker::remove);
            stationMarkers.clear();
        }
    }


    @SuppressLint("NewApi")
    private void clearAllOverlays() {
        MapLog.debug(logTag, "invoke clearMapOverlay()");
        // aMap.clear removes every overlay at once. The lists below therefore only need emptying,
        // without removing each marker.
        aMap.clear();
        carInfoList.clear();
        stationInfoList.clear();
        stationMarkers.clear();
        carMarkers.clear();
        tracePoints = new ArrayList<>();
        // Dropping the reference keeps drawRouteInfo from removing a polyline that aMap.clear has
        // already taken away.
        tracePolyline = null;
        // A fresh builder makes the next fit ignore positions from before the clear.
        boundsBuilder = LatLngBounds.builder();
    }

    private void addCarMarker(CarInfo carInfo, boolean big) {
        LatLng position = carInfo.getPosition();
        MarkerOptions option = new MarkerOptions();
        option.infoWindowEnable(false);
        option.autoOverturnInfoWindow(false);
        option.position(position);
        option.icon(BitmapDescriptorFactory.fromView(getCarMarkerView(big, carInfo)));
        final Marker marker = aMap.addMarker(option);
        // Links the marker to its car so onCarMarkerClick can rebuild it as a big marker.
        marker.setObject(carInfo);
        carMarkers.add(marker);
        marker.setClickable(true);
    }


    private void addCarMarkerOnly(CarInfo carInfo) {
        addCarMarker(carInfo, false);
    }


    /**
     * Replaces the trace polyline with one built from the current trace points and refits the camera.
     */
    private void drawRouteInfo() {
        // Removes the old line first, so at most one trace is on the map.
        if (tracePolyline != null) {
            tracePolyline.remove();
            tracePolyline = null;
        }
        MapLog.debug(logTag, "invoke drawRouteInfo()");
        this.tracePolyline = aMap.addPolyline(createPolylineOptions());
        zoomToFitBounds();
    }

    private View getCarMarkerView(boolean big, CarInfo carInfo) {
        View view;
        if (big) {
            view = LayoutInflater.from(context).inflate(R.layout.view_car_big_mark2, null);
            ((TextView) view.findViewById(R.id.carInfo)).setText(String.format("%s %s", carInfo.getCarLabel(), carInfo.getCarDescription()));
            ((TextView) view.findViewById(R.id.station_name)).setText(carInfo.getStationName());
            // Sets the raw temperature first. If it is null, the text stays null and keeps the
            // layout's color.
            TextView tempInfoView = view.findViewById(R.id.tempInfo);
            String tempInfo = carInfo.getTemperature();
            tempInfoView.setText(tempInfo);
            if (tempInfo != null) {
                // getTemperatureColor uses Double.parseDouble, so a temperature that is not a
                // number throws NumberFormatException here.
                int color = getTemperatureColor(tempInfo);
                tempInfoView.setTextColor(color);
                tempInfoView.setText(String.format("%s℃", tempInfo));
            }

            ((TextView) view.findViewById(R.id.timeInfo)).setText(carInfo.getTime());
        } else {
            // The small marker has no text, so carInfo is not read.
            view = LayoutInflater.from(context).inflate(R.layout.view_car_only_mark2, null);
        }
        return view;
    }

    private PolylineOptions createPolylineOptions() {
        List<BitmapDescriptor> customTextureList = new ArrayList<>();
        // Loads the line's only texture from the app assets.
        customTextureList.add(BitmapDescriptorFactory.fromAsset("icon_truck_texture.png"));

        List<Integer> customTextureIndex = new ArrayList();
        // Index 0 for the single texture, so the whole line uses the truck texture.
        customTextureIndex.add(0);

        PolylineOptions options = new PolylineOptions();
        options.setCustomTextureList(customTextureList);
        options.setCustomTextureIndex(customTextureIndex);
        options.setUseTexture(true);
        // Width is in pixels and is not scaled by display density.
        options.width(30);
        // Uses the current tracePoints, so updateTracePoints must set them before it calls
        // drawRouteInfo.
        options.setPoints(tracePoints);
        options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
        options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        return options;
    }

    // Below -18 is shown blue, above 0 orange, otherwise the primary color.
    private int getTemperatureColor(String tempInfo) {
        int color = R.color.primary;
        // For example, "-20" gives blue and "-18" gives primary because the test is strict. "0"
        // also gives primary, and "0.5" gives orange.
        double temp = Double.parseDouble(tempInfo);
        if (temp < -18) {
            color = R.color.blue;
        } else if (temp > 0) {
            color = R.color.orange;

        }
        // Turns the color resource id into the actual color value for setTextColor.
        return context.getResources().getColor(color);
    }

}
