/*
 * Drives the map platform views end to end under Robolectric at xxhdpi. Each test builds a view
 * through the running engine's platform view registry, calls that view's channel as Dart would
 * through the Dart helper, and inspects the markers, polylines and camera of the resulting AMap.
 * Calls the views send toward Dart are captured by handlers that toDart installs. The main looper
 * is idled after creation, taps and zooms so posted work has run before the assertions.
 */
package com.amap.flutter.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.flutter.amap_flutter_map.R;
import com.brireno.ylz.app.consignor.Dart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;

/** The plugin's map views, created by the running app's engine as Dart shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class MapViewsTest {
    /**
     * These must match the view types that AMapFlutterMapPlugin registers. The channel names
     * passed to dart.call are shorter, except on the my goods map, whose channel is its full view
     * type.
     */
    private static final String ORDER = "com.brireno.ylz.app.consignor.order_detail_map";
    private static final String WAREHOUSE = "com.brireno.ylz.app.consignor.warehouse_map";
    private static final String MY_GOODS = "com.brireno.ylz.app.shop.my_goods_map";

    private Dart dart;

    @Before
    public void start() {
        // Runs before every test, so each test creates its views on a new Dart instance.
        dart = Dart.start();
    }

    // Order detail map

    @Test
    public void orderDetailDrawsStationsRouteAndCarThatTogglesOnTap() {
        // Two stations, with the end one in transit and temperatures shown. The stations alone
        // give two markers, start first.
        AMap map = map(create(ORDER, args("markers", stations("运输中"), "showTemperature", true)));
        assertEquals(2, map.getMarkers().size());
        Marker start = map.getMarkers().get(0);
        assertEquals("上海仓", text(start, R.id.title));
        assertEquals("9:00", text(start, R.id.subtitle));
        // markerType 0 and 1 from stations() select the start and end badge texts.
        assertEquals("起", text(start, R.id.layout_type));
        assertEquals("终", text(map.getMarkers().get(1), R.id.layout_type));

        // updatePoints replies true. Two fixes make a two-point route, and the car goes on the
        // last fix at latitude 30.5, showing speed 60 and temperatures 2 to 8 from point().
        assertEquals(true, dart.call("order_detail_map", "updatePoints",
                Arrays.asList(point(31.0, 121.0), point(30.5, 120.5))).value);
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        Marker car = last(map);
        assertEquals(30.5, car.getPosition().latitude, 1e-9);
        assertEquals("60km/h", text(car, R.id.speedValue));
        assertEquals("2℃-8℃", text(car, R.id.tempValue));
        // The car starts collapsed, and its icon has no location view until it is tapped.
        assertNull(car.getIcon().getView().findViewById(R.id.locValue));

        // A tap swaps the car icon for one showing the fix's address. The count stays at three:
        // two stations plus the car.
        map.tapMarker(car);
        assertEquals("嘉兴", text(last(map), R.id.locValue));
        assertEquals(3, map.getMarkers().size());
        map.tapMarker(last(map));
        assertNull(last(map).getIcon().getView().findViewById(R.id.locValue));
        // A second updatePoints replaces the route and car rather than adding to them, so there is
        // still one polyline and there are three markers.
        dart.call("order_detail_map", "updatePoints", Arrays.asList(point(31.0, 121.0), point(30.8, 120.8)));
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());

        // Sending only the start station also removes the route and the car, leaving a single
        // marker.
        assertEquals(true, dart.call("order_detail_map", "updateMarkers", stations("运输中").subList(0, 1)).value);
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void orderWithoutStationsOrFixesDrawsNothing() {
        // Empty stations and empty fixes still reply true and draw nothing.
        AMap map = map(create(ORDER, args("markers", new ArrayList<>())));
        assertEquals(true, dart.call("order_detail_map", "updatePoints", new ArrayList<>()).value);
        assertTrue(map.getMarkers().isEmpty() && map.getPolylines().isEmpty());
    }

    @Test
    public void deliveredEndStationHidesTheCar() {
        // With the end status 已送达 the end marker has no type badge. Later fixes draw the route but
        // add no car, so only the two station markers remain.
        AMap map = map(create(ORDER, args("markers", stations("已送达"))));
        assertNull(map.getMarkers().get(1).getIcon().getView().findViewById(R.id.layout_type));
        dart.call("order_detail_map", "updatePoints", Arrays.asList(point(31.0, 121.0), point(30.5, 120.5)));
        assertEquals(1, map.getPolylines().size());
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void demoAccountDrawsSearchedRouteOnlyWhileSignedOrInTransit() {
        // A demo account gets a searched route. Idling lets that result arrive before the route is
        // read.
        AMap map = map(create(ORDER, args("markers", stations("运输中"), "isDemoAccount", true)));
        ShadowLooper.idleMainLooper();
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        LatLng end = route.get(route.size() - 1);
        // The route ends at the end station's position, 30.0, 120.0.
        assertEquals(30.0, end.latitude, 1e-9);
        assertEquals(120.0, end.longitude, 1e-9);
        Marker car = last(map);
        // The car sits on the point just before the route's middle; a route of 10 points puts it
        // at index 10 / 2 - 1 = 4.
        assertEquals(route.get(route.size() / 2 - 1).latitude, car.getPosition().latitude, 1e-9);
        // The demo car shows 0 to 6 rather than the temperatures from point().
        assertEquals("0℃-6℃", text(car, R.id.tempValue));
        // Real fixes change nothing for a demo account: still one route and three markers.
        dart.call("order_detail_map", "updatePoints", Arrays.asList(point(10.0, 10.0)));
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getMarkers().size());

        // With the end status 待发车 there is no route and no car, only the two stations.
        AMap pending = map(create(ORDER, args("markers", stations("待发车"), "isDemoAccount", true)));
        ShadowLooper.idleMainLooper();
        assertTrue(pending.getPolylines().isEmpty());
        assertEquals(2, pending.getMarkers().size());

        // A route is drawn even when only the end station is sent.
        AMap single = map(create(ORDER, args("markers", stations("运输中").subList(1, 2), "isDemoAccount", true)));
        ShadowLooper.idleMainLooper();
        assertEquals(1, single.getPolylines().size());
    }

    // Warehouse map

    @Test
    public void warehouseAreasDrillDownAndReportZoom() {
        // Records, in order, the calls the view sends to Dart on warehouse_map.
        List<MethodCall> sent = toDart("warehouse_map");
        AMap map = map(create(WAREHOUSE, args("initializeZoom", 5)));
        // initializeZoom sets the starting camera zoom.
        assertEquals(5f, map.getCameraPosition().zoom, 0);
        assertEquals(true, dart.call("warehouse_map", "updateAreas", Arrays.asList(
                args("name", "上海", "cnt", 12, "code", "310000", "latitude", 31.2, "longitude", 121.4))).value);
        Marker area = map.getMarkers().get(0);
        assertEquals("上海", text(area, R.id.label));
        // The count is shown with a suffix, so cnt 12 becomes 12个.
        assertEquals("12个", text(area, R.id.count));

        // From zoom 5, a tap on an area jumps to 9.
        tap(map, area);
        assertEquals(9f, map.getCameraPosition().zoom, 0);
        // After the user zooms back out to 5, the next tap again lands at 9 and sends that level
        // with the area's code.
        zoomTo(map, 5);
        tap(map, area);
        assertEquals(args("zoomLevel", 9f, "code", "310000"), sent.get(1).arguments);
        // A tap while already at 9 goes one level further, to 10.
        tap(map, area);
        assertEquals(10f, map.getCameraPosition().zoom, 0);
        // The three taps sent one scaleChanged each, and the pinch to 5 sent nothing.
        assertEquals(Arrays.asList("scaleChanged", "scaleChanged", "scaleChanged"), methods(sent));
        assertEquals(args("zoomLevel", 10f, "code", "310000"), sent.get(2).arguments);

        // A pinch to 8 is reported with an empty code. The following pinch to 12 sends nothing,
        // leaving four calls in all.
        zoomTo(map, 8);
        assertEquals(args("zoomLevel", 8f, "code", ""), sent.get(3).arguments);
        zoomTo(map, 12);
        assertEquals(4, sent.size());
    }

    @Test
    public void warehousesFitOnceAndSelectOneAtATime() {
        List<MethodCall> sent = toDart("warehouse_map");
        // The starting zoom is 12. The empty update still replies true.
        AMap map = map(create(WAREHOUSE, args("initializeZoom", 12)));
        assertEquals(true, dart.call("warehouse_map", "updateWarehouses", new ArrayList<>()).value);
        // The second warehouse uses warehouseName and code instead of name and id, and sends its
        // coordinates as strings. Both forms are read.
        assertEquals(true, dart.call("warehouse_map", "updateWarehouses", Arrays.asList(
                args("name", "一号仓", "id", 7, "latitude", 31.20, "longitude", 121.40),
                args("warehouseName", "二号仓", "code", "w2", "latitude", "31.21", "longitude", "121.41"))).value);
        LatLng fitted = map.getCameraPosition().target;
        // The first non-empty update fits the camera to the warehouses, centring on (31.20 +
        // 31.21) / 2 = 31.205 and zooming in past 9.
        assertEquals(31.205, fitted.latitude, 1e-9);
        assertTrue(map.getCameraPosition().zoom > 9);
        dart.call("warehouse_map", "updateWarehouses", Arrays.asList(
                args("name", "一号仓", "id", 7, "latitude", 30.0, "longitude", 120.0),
                args("warehouseName", "二号仓", "code", "w2", "latitude", 30.01, "longitude", 120.01)));
        // Later updates leave the camera where it is, even though the warehouses moved.
        assertEquals(fitted, map.getCameraPosition().target);

        Marker first = map.getMarkers().get(0);
        Marker second = map.getMarkers().get(1);
        assertEquals("二号仓", text(second, R.id.label));
        // Only one warehouse is selected at a time, so tapping the second clears the first.
        tap(map, first);
        assertTrue(selected(first));
        tap(map, second);
        assertTrue(!selected(first) && selected(second));
        assertEquals(Arrays.asList("didSelectAnnotation", "didSelectAnnotation"), methods(sent));
        // didSelectAnnotation carries the id 7 as the text "7", or the code w2 for the warehouse
        // that has no id.
        assertEquals(Arrays.asList("7", "w2"), Arrays.asList(sent.get(0).arguments, sent.get(1).arguments));

        // Dart can clear the selection, and the call replies true.
        assertEquals(true, dart.call("warehouse_map", "didDeselectAnnotation", null).value);
        assertTrue(!selected(second));
    }

    // My goods map

    @Test
    public void myGoodsDrawsStationsCarsTraceAndShowsTappedCar() {
        // On this map the channel name is the full view type.
        List<MethodCall> sent = toDart(MY_GOODS);
        AMap map = map(create(MY_GOODS, args()));
        assertEquals(true, dart.call(MY_GOODS, "updateCarsMarker", new ArrayList<>()).value);
        assertEquals(true, dart.call(MY_GOODS, "updateStationsMarker", stations("运输中")).value);
        // Station popups on this map start hidden.
        assertEquals(View.GONE, map.getMarkers().get(0).getIcon().getView().findViewById(R.id.layout_popup).getVisibility());
        assertEquals(true, dart.call(MY_GOODS, "updateCarsMarker", Arrays.asList(
                car("沪A1", "-20", 31.1), car("沪A2", "5", 30.9), car("沪A3", "-18", 30.8))).value);
        // Two stations plus three cars make five markers.
        assertEquals(5, map.getMarkers().size());
        assertEquals(true, dart.call(MY_GOODS, "updateTracePoints",
                Arrays.asList(point(31.0, 121.0), point(30.9, 120.9))).value);
        assertEquals(2, map.getPolylines().get(0).getPoints().size());

        // The expected temperature colours for the cars at -20, 5 and -18, in that order.
        int[] colors = {R.color.blue, R.color.orange, R.color.primary};
        String[] temperatures = {"-20℃", "5℃", "-18℃"};
        for (int i = 0; i < 3; i++) {
            // The marker at index 2 is tapped three times. Each time, the last marker shows the
            // next car: 沪A1, then 沪A2, then 沪A3.
            map.tapMarker(map.getMarkers().get(2));
            Marker big = last(map);
            assertEquals("沪A" + (i + 1) + " 冷藏车", text(big, R.id.carInfo));
            assertEquals("上海仓", text(big, R.id.station_name));
            assertEquals("12:00", text(big, R.id.timeInfo));
            TextView temp = big.getIcon().getView().findViewById(R.id.tempInfo);
            assertEquals(temperatures[i], temp.getText().toString());
            assertEquals(dart.activity.getColor(colors[i]), temp.getCurrentTextColor());
        }

        // A new car list replaces the old cars: two stations plus one car make three markers.
        dart.call(MY_GOODS, "updateCarsMarker", Arrays.asList(car("沪A9", "0", 31.0)));
        assertEquals(3, map.getMarkers().size());
        // Dropping the end station leaves the start station and the car.
        dart.call(MY_GOODS, "updateStationsMarker", stations("运输中").subList(0, 1));
        assertEquals(2, map.getMarkers().size());
        // A tap on the map is sent as onMapClick, and it is the only call sent to Dart in this
        // test.
        map.tapMap(new LatLng(31, 121));
        assertEquals(Arrays.asList("onMapClick"), methods(sent));
        // cleanMapAllOverlay removes all markers and polylines and replies true.
        assertEquals(true, dart.call(MY_GOODS, "cleanMapAllOverlay", null).value);
        assertTrue(map.getMarkers().isEmpty() && map.getPolylines().isEmpty());
    }

    // Plain map and lifecycle

    @Test
    public void plainMapViewTypeGetsThePlainMap() {
        // The plain view type yields AMapPlatformView, whose map is created and then resumed.
        PlatformView view = create("com.amap.flutter.map", args());
        assertTrue(view instanceof AMapPlatformView);
        assertEquals(Arrays.asList("onCreate", "onResume"), mapView(view).getLifecycleCalls());
    }

    @Test
    public void hostLifecycleReachesTheMapAndItIsDestroyedOnce() {
        // This view is disposed before the host pauses, so it records only create, resume and
        // destroy. The second dispose adds no further onDestroy.
        PlatformView disposed = create(WAREHOUSE, args("initializeZoom", 5));
        PlatformView shown = create(ORDER, args("markers", stations("运输中")));
        disposed.dispose();
        // The view still shown follows each host step: pause, resume, pause. Stop adds nothing,
        // and the host destroy followed by dispose yields a single onDestroy.
        dart.controller.pause().resume().pause().stop().destroy();
        shown.dispose();
        disposed.dispose();
        assertEquals(Arrays.asList("onCreate", "onResume", "onDestroy"), mapView(disposed).getLifecycleCalls());
        assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onResume", "onPause", "onDestroy"),
                mapView(shown).getLifecycleCalls());
    }

    /**
     * Builds a view the way the engine does for Dart, then idles the main looper so the view's
     * posted setup has run.
     */
    private PlatformView create(String type, Map<String, Object> args) {
        PlatformView view = dart.activity.getFlutterEngine().getPlatformViewRegistry().createView(type, dart.activity, args);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Calls sent to Dart on this channel are only recorded and never answered.
     */
    private List<MethodCall> toDart(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        dart.messenger.setDartHandler(channel, (call, result) -> calls.add(call));
        return calls;
    }

    /**
     * Each map view tested here holds its MapView under R.id.mapView.
     */
    private static MapView mapView(PlatformView view) {
        return view.getView().findViewById(R.id.mapView);
    }

    private static AMap map(PlatformView view) {
        return mapView(view).getMap();
    }

    private static Marker last(AMap map) {
        return map.getMarkers().get(map.getMarkers().size() - 1);
    }

    /**
     * A tap can post work, so the looper is idled before anything is asserted.
     */
    private static void tap(AMap map, Marker marker) {
        map.tapMarker(marker);
        ShadowLooper.idleMainLooper();
    }

    /** The user pinches the map to a zoom. */
    private static void zoomTo(AMap map, float zoom) {
        map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        ShadowLooper.idleMainLooper();
    }

    /** A selected warehouse's label sits on the green background. */
    private static boolean selected(Marker marker) {
        return marker.getIcon().getView().findViewById(R.id.label).getBackground() != null;
    }

    private static String text(Marker marker, int id) {
        return ((TextView) marker.getIcon().getView().findViewById(id)).getText().toString();
    }

    private static List<String> methods(List<MethodCall> calls) {
        List<String> methods = new ArrayList<>();
        calls.forEach(call -> methods.add(call.method));
        return methods;
    }

    /**
     * Keys and values alternate. An odd argument count throws ArrayIndexOutOfBoundsException when
     * the last key has no value.
     */
    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A start and an end station with the end's status, as Dart sends them. */
    private static List<Object> stations(String endStatus) {
        return Arrays.asList(
                args("id", "s", "title", "上海仓", "snippet", "9:00", "markerType", 0, "position", Arrays.asList(31.2, 121.4)),
                args("id", "e", "title", "杭州", "snippet", "18:00", "markerType", 1, "status", endStatus,
                        "position", Arrays.asList(30.0, 120.0)));
    }

    /**
     * A fix in the shape the order detail view reads: latGd and lonGd for the position, speed 60,
     * and temperatures 2 and 8.
     */
    private static Map<String, Object> point(double lat, double lng) {
        return args("latGd", lat, "lonGd", lng, "speed", 60, "minTemperature", 2, "maxTemperature", 8,
                "address", "嘉兴", "gpstime", "12:00", "licensePlate", "沪A1");
    }

    /**
     * A car with the keys MapDataConverter reads: position as [latitude, longitude], with the
     * temperature sent as text.
     */
    private static Map<String, Object> car(String label, String temperature, double lat) {
        return args("position", Arrays.asList(lat, 121.0), "carLabel", label, "carDescription", "冷藏车",
                "stationName", "上海仓", "temperature", temperature, "time", "12:00");
    }
}
