/*
 * Drives the order-detail map. Station markers arrive through the creation parameters and the
 * updateMarkers call on the order_detail_map channel, and car positions arrive through
 * updatePoints; both feed one shared bounds builder that frames the camera. Each station update
 * clears every overlay and resets autoShowCar and routeEnabled, which the end station's status can
 * then switch off. For demo accounts, real car points are ignored; when the flags allow, a driving
 * route between the stations is searched instead and a simulated car is placed near its middle.
 * The route line and the car marker are each kept as one instance that is replaced on every
 * redraw.
 */
package com.amap.flutter.map.biz.consignor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.flutter.amap_flutter_map.R;
import com.amap.flutter.map.MapOptions;
import com.amap.flutter.map.biz.common.BaseMapView;
import com.amap.flutter.map.biz.common.MapDataParser;
import com.amap.flutter.map.biz.consignor.model.CarInfo;
import com.amap.flutter.map.biz.consignor.model.SiteInfo;
import com.amap.flutter.map.util.MapArgs;
import com.amap.flutter.map.util.MapLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class OrderDetailMapView extends BaseMapView {
    /**
     * Statuses for which the end station counts as finished: its marker uses the over layout and
     * the car is not shown automatically.
     */
    private static final ArrayList<String> overStatuses = new ArrayList<String>() {{
        add("已送达");
        add("已签收");
    }};
    /**
     * Statuses under which the demo route search stays allowed; any other end-station status turns
     * routeEnabled off.
     */
    private static final ArrayList<String> activeStatuses = new ArrayList<String>() {{
        add("已签收");
        add("运输中");
    }};

    private final boolean showTemperature;
    private final boolean demoAccount;

    /**
     * Every marker added to the map, including each car marker, so clearMapOverlay can remove them
     * all.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Parsed stations in input order; searchDriveRoute removes the first and last entries from
     * this list.
     */
    private final List<CarInfo> stationInfos = new ArrayList<>();
    private List<SiteInfo> carPoints = new ArrayList<>();
    private List<LatLng> routePoints = new ArrayList<>();
    /**
     * The car marker currently shown, or null after a clear.
     */
    private Marker carMarker;

    /**
     * Cleared when the end station has a finished status; each station update sets it back to
     * true.
     */
    private boolean autoShowCar = true;
    /**
     * Cleared when the end station's status is not in activeStatuses; it gates the demo route
     * search.
     */
    private boolean routeEnabled = true;

    /**
     * Whether the car uses the large detail layout; a click on the car toggles it, and each
     * updatePoints call resets it to small.
     */
    private boolean bigIcon = false;

    /**
     * Collects every station, route and car position so the camera can fit them all. Only
     * clearMapOverlay replaces it, so positions accumulate across point updates.
     */
    private LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

    private Polyline routeLine = null;

    OrderDetailMapView(Context context, BinaryMessenger messenger, MapOptions options, Map<String, Object> viewParams){
        super(context, options);
        MethodChannel methodChannel = new MethodChannel(messenger, "order_detail_map");
        methodChannel.setMethodCallHandler(this);
        updateStationMarkers(MapArgs.toList(viewParams.get("markers")));
        showTemperature = MapArgs.toBoolean(viewParams.get("showTemperature"));
        demoAccount = MapArgs.toBoolean(viewParams.get("isDemoAccount"));

        // The demo search runs only after the initial markers are parsed, since it needs
        // stationInfos; routeEnabled may already be false because of the end station's status.
        if (demoAccount){
            if (routeEnabled){
                searchDriveRoute();
            }
        }
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.view_mapview, null);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MapLog.debug(logTag, "onMethodCall==>" + methodCall.method + ", arguments==> " + methodCall.arguments);
        String method = methodCall.method;
        if ("updatePoints".equals(method)){
            // Demo accounts drop real points, but the call still reports success.
            if (!demoAccount) {
                updateCarPoints(MapArgs.toList(methodCall.arguments));
            }
            result.success(true);
        } else if ("updateMarkers".equals(method)){
            updateStationMarkers(MapArgs.toList(methodCall.arguments));
            // A marker update clears the earlier route, so demo accounts search again for the new
            // stations.
            if (demoAccount){
                if (routeEnabled){
                    searchDriveRoute();
                }
            }
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    @SuppressLint("NewApi")
    private void buildRoutePoints() {
        // With no car points, the previous routePoints are kept.
        if (carPoints.isEmpty()) return;
        // Each car point becomes a route vertex in the same order and is added to the bounds, so
        // the camera frame covers the whole track.
        routePoints = carPoints.stream().map(p -> {
            LatLng latLng = new LatLng(p.getLat(), p.getLng());
            boundsBuilder.include(latLng);
            return latLng;
        }).collect(Collectors.toList());
    }

    @SuppressLint("NewApi")
    private void updateCarPoints(List<?> pointsData){
        MapLog.debug(logTag, "invoke updatePoints()");
        // Each new batch of points starts the car in the small layout.
        bigIcon = false;
        carPoints = pointsData.stream().map(data -> {
            if (Objects.isNull(data)) return null;
            SiteInfo siteInfo = new SiteInfo();
            Map<?, ?> dataMap = MapArgs.toMap(data);
            Object licensePlate = dataMap.get("licensePlate");
            if (null != licensePlate) {
                siteInfo.setLicensePlate(MapArgs.toString(licensePlate));
            }
            Object gpsTime = dataMap.get("gpstime");
            if (null != gpsTime) {
                siteInfo.setGpsTime(MapArgs.toString(gpsTime));
            }
            Object address = dataMap.get("address");
            if (null != address) {
                siteInfo.setAddress(MapArgs.toString(address));
            }
            Object lowTemp = dataMap.get("minTemperature");
            if (null != lowTemp) {
                siteInfo.setMinTemperature(MapArgs.toString(lowTemp));
            }
            Object highTemp = dataMap.get("maxTemperature");
            if (null != highTemp) {
                siteInfo.setMaxTemperature(MapArgs.toString(highTemp));
            }
            Object speed = dataMap.get("speed");
            if (null != speed) {
                siteInfo.setSpeed(MapArgs.toString(speed));
            }
            // The car position comes from the lonGd and latGd keys; a missing key leaves that
            // coordinate unset.
            Object lng = dataMap.get("lonGd");
            if (null != lng) {
                siteInfo.setLng(MapArgs.toDouble(lng));
            }
            Object lat = dataMap.get("latGd");
            if (null != lat) {
                siteInfo.setLat(MapArgs.toDouble(lat));
            }
            return siteInfo;
        }).collect(Collectors.toList());
        // No fixes yet: the route and car drawn so far stay as they are.
        if (carPoints.isEmpty()) return;

        buildRoutePoints();
        drawRouteInfo();
        if (autoShowCar){
            // Shows the most recent point, taken as the last entry.
            drawCarInfo(carPoints.get(carPoints.size() - 1));
        }
    }

    @SuppressLint("NewApi")
    private void updateStationMarkers(List<?> stations) {
        MapLog.debug(logTag, "invoke updateStationMarkers()");
        // Clearing first makes each update replace the previous markers, route and car, and resets
        // the bounds and both flags.
        clearMapOverlay();

        stations.forEach((info) -> {
            CarInfo station = MapDataParser.parseStationMarker(info);
            // A null entry produces no station and is skipped.
            if (Objects.isNull(station)) return;
            stationInfos.add(station);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.infoWindowEnable(station.isInfoWindowEnabled());
            markerOptions.autoOverturnInfoWindow(station.isInfoWindowEnabled());
            markerOptions.position(station.getPosition());
            markerOptions.title(station.getTitle());
            markerOptions.snippet(station.getSnippet());
            View markerView;
            // The start station has its own layout. Any other type uses the over layout when its
            // status is in overStatuses, and the end layout otherwise.
            switch (station.getType()){
                case START:
                   markerView = LayoutInflater.from(context).inflate(R.layout.view_station_mark_start, null);
                    break;
                default:
                    if (overStatuses.contains(station.getStatus())){
                        markerView = LayoutInflater.from(context).inflate(R.layout.view_station_mark_over, null);
                    } else {
                        markerView = LayoutInflater.from(context).inflate(R.layout.view_station_mark_end, null);
                    }
                    break;
            }
            ((TextView)markerView.findViewById(R.id.title)).setText(markerOptions.getTitle());
            ((TextView)markerView.findViewById(R.id.subtitle)).setText(markerOptions.getSnippet());
            // The labels are filled in before the view is turned into the marker icon here.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(markerView);
            markerOptions.icon(icon);

            boundsBuilder.include(markerOptions.getPosition());

            Marker marker = aMap.addMarker(markerOptions);
            markers.add(marker);
            // Station markers do not take clicks, so only the car marker reaches the map's click
            // listener.
            marker.setClickable(false);

            // Only the END station's status sets the flags. A status in both lists, such as the
            // second entry of overStatuses, hides the car but keeps the route search enabled; a
            // status in neither list turns both off.
            if (station.getType() != MarkerKind.END) return;
            boolean isOver = overStatuses.contains(station.getStatus());
            boolean isActive = activeStatuses.contains(station.getStatus());
            if (isOver) autoShowCar = false;
            if (!isActive) routeEnabled = false;

        });

        // With no stations added the bounds are empty, so the camera stays where it is.
        if (stationInfos.isEmpty()) return;
        // 400 px padding on the left, top and right.
        int padding = 400;
        // The 1000 bottom padding leaves room below the markers.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), padding, padding, padding, 1000);
        aMap.animateCamera(cameraUpdate);
    }

    @SuppressLint("NewApi")
    private void searchDriveRoute(){
        // At least one station is needed for the start and end points.
        if (stationInfos.isEmpty()) return;
        RouteSearch routeSearch = new RouteSearch(context);

        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int code) {
                MapLog.debug(logTag, "invoke amap onDriveRouteSearched()");
                // 1000 为高德接口的成功返回码
                if (code == 1000) {
                    MapLog.debug(logTag, "invoke amap onDriveRouteSearched() success");
                    // Only the first returned path is drawn.
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    List<LatLonPoint> points = drivePath.getPolyline();
                    if (points.isEmpty()) return;

                    // The searched route replaces any car-point route, and its points are added to
                    // the bounds.
                    routePoints = points.stream().map(p -> {
                        LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude(), false);
                        boundsBuilder.include(latLng);
                        return latLng;
                    }).collect(Collectors.toList());
                    drawRouteInfo();
                    if (autoShowCar){
                        SiteInfo truckInfo = new SiteInfo();
                        // The simulated car sits near the middle of the route: with 10 points it
                        // uses index 10 / 2 - 1 = 4.
                        truckInfo.setLat(routePoints.get(routePoints.size() / 2 - 1).latitude);
                        truckInfo.setLng(routePoints.get(routePoints.size() / 2 - 1).longitude);

                        // Demo values: a temperature range of 0 to 6, a speed of 100, and the
                        // current time in medium time format for the China locale.
                        truckInfo.setMinTemperature(String.valueOf(0));

                        truckInfo.setMaxTemperature(String.valueOf(6));

                        truckInfo.setSpeed(String.valueOf(100));

                        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.CHINA);
                        truckInfo.setGpsTime(dateFormat.format(new Date()));
                        drawCarInfo(truckInfo);
                    }
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int code) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int code) {

            }
        });
        // Start and end are the first and last stations; with a single station they are the same
        // point, and the first remove below already empties the list.
        LatLonPoint startPoint = new LatLonPoint(stationInfos.get(0).getPosition().latitude, stationInfos.get(0).getPosition().longitude);
        int lastIndex = stationInfos.size() - 1;
        LatLonPoint endPoint = new LatLonPoint(stationInfos.get(lastIndex).getPosition().latitude, stationInfos.get(lastIndex).getPosition().longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        // This changes stationInfos itself: afterwards it holds only the middle stations until the
        // next marker update refills it.
        stationInfos.remove(lastIndex);
        if (!stationInfos.isEmpty()) stationInfos.remove(0);

        // At most the first six middle stations become waypoints; for example, with 9 middle
        // stations only the first 6 are passed.
        List<CarInfo> midPoints = stationInfos.size() > 6 ? stationInfos.subList(0, 6) : stationInfos;

        List<LatLonPoint> middlePoints = midPoints.stream()
                .map(p -> new LatLonPoint(p.getPosition().latitude, p.getPosition().longitude))
                .collect(Collectors.toList());

        // The query uses driving mode value 10, the waypoints, no areas to avoid and an empty road
        // to avoid. It runs asynchronously, and the result arrives in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 10, middlePoints, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @SuppressLint("NewApi")
    private void clearMapOverlay(){
        MapLog.debug(logTag, "invoke clearMapOverlay()");
        // Removes every marker from the map; the lists and bounds are then reset, so the next
        // update starts empty.
        if (markers.size() > 0) markers.forEach(Marker::remove);
        if (Objects.nonNull(carMarker)) {
            carMarker.remove();
            carMarker = null;
        }
        markers.clear();
        stationInfos.clear();
        if (Objects.nonNull(routeLine)) {
            routeLine.remove();
            routeLine = null;
        }
        // A new builder drops all earlier positions from the camera frame.
        boundsBuilder = LatLngBounds.builder();
        autoShowCar = true;
        routeEnabled = true;
    }

    private void drawCarInfo(SiteInfo info){
        MapLog.debug(logTag, "invoke drawCarInfo()");
        final MarkerOptions options = new MarkerOptions();
        options.infoWindowEnable(false);
        options.autoOverturnInfoWindow(false);
        options.position(new LatLng(info.getLat(), info.getLng()));
        // The icon follows the current bigIcon state, so right after a point update it uses the
        // small layout.
        options.icon(BitmapDescriptorFactory.fromView(createCarMarkerView(bigIcon, info)));

        boundsBuilder.include(options.getPosition());

        // The earlier car marker is replaced, so the map shows one car.
        if (Objects.nonNull(carMarker)) carMarker.remove();
        carMarker = aMap.addMarker(options);
        markers.add(carMarker);
        carMarker.setClickable(true);

        // The listener is set again on each draw and captures this options and info, so a click
        // toggles the size of the latest car using its latest data. Each replacement marker is
        // also appended to markers, and returning true marks the click as handled.
        aMap.setOnMarkerClickListener((marker) -> {
            bigIcon = !bigIcon;
            options.icon(BitmapDescriptorFactory.fromView(createCarMarkerView(bigIcon, info)));
            if (Objects.nonNull(carMarker)) carMarker.remove();
            carMarker = aMap.addMarker(options);
            markers.add(carMarker);
            carMarker.setClickable(true);
            return true;
        });
    }

    private void drawRouteInfo(){
        MapLog.debug(logTag, "invoke drawRouteInfo()");
        // The previous route line is replaced, so the map shows one route.
        if (Objects.nonNull(routeLine)) routeLine.remove();
        routeLine = aMap.addPolyline(buildRouteOptions());
        int padding = 400;
        // The frame covers every station, route point and car position added since the last clear,
        // with the same padding as the station framing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), padding, padding, padding, 1000);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * The big layout shows speed, temperature range, address and GPS time; the small one shows
     * only speed and temperature.
     */
    private View createCarMarkerView(boolean big, SiteInfo info){
        View markerView;
        if (big){
            markerView = LayoutInflater.from(context).inflate(R.layout.view_car_big_mark, null);
            ((TextView)markerView.findViewById(R.id.speedValue)).setText(String.format("%skm/h", info.getSpeed()));
            ((TextView)markerView.findViewById(R.id.tempValue)).setText(String.format("%s℃-%s℃", info.getMinTemperature(), info.getMaxTemperature()));
            // The temperature row is hidden unless showTemperature is set or the account is a
            // demo; demo accounts also hide the address row.
            if (!(showTemperature || demoAccount)) markerView.findViewById(R.id.tempLayout).setVisibility(View.GONE);
            if (demoAccount) markerView.findViewById(R.id.locLayout).setVisibility(View.GONE);
            ((TextView)markerView.findViewById(R.id.locValue)).setText(info.getAddress());
            ((TextView)markerView.findViewById(R.id.timeValue)).setText(info.getGpsTime());
        } else {
            markerView = LayoutInflater.from(context).inflate(R.layout.view_car_small_mark, null);
            ((TextView)markerView.findViewById(R.id.speedValue)).setText(String.format("%skm/h", info.getSpeed()));
            ((TextView)markerView.findViewById(R.id.tempValue)).setText(String.format("%s℃-%s℃", info.getMinTemperature(), info.getMaxTemperature()));
            if (!(showTemperature || demoAccount)) markerView.findViewById(R.id.tempLayout).setVisibility(View.GONE);
        }
        return markerView;
    }

    private PolylineOptions buildRouteOptions(){
        List<BitmapDescriptor> textureList = new ArrayList<>();
        // The whole line uses one texture from the assets, selected by index 0.
        textureList.add(BitmapDescriptorFactory.fromAsset("icon_truck_texture.png"));
        List<Integer> textureIndex = new ArrayList<>();
        textureIndex.add(0);
        PolylineOptions options = new PolylineOptions();
        options.setCustomTextureList(textureList);
        options.setCustomTextureIndex(textureIndex);
        options.setUseTexture(true);
        // Width 30, with round caps and joins.
        options.width(30.0f);

        // routePoints is read when the options are built, so the line shows whichever points were
        // set last, whether from car points or from the route search.
        options.setPoints(routePoints);
        options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
        options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        return options;
    }
}
