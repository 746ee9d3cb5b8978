/*
 * Drives the plugin's three platform views (geo-fence, address search and address preview) through
 * the engine's platform-view registry, using the same parameter maps Dart sends, and checks the
 * map each one draws. Tests set the device's last known GPS fix, create a view, and run the main
 * looper so the view's pending work has landed before the asserts read markers, circles and the
 * camera. A shared event sink collects what the plugin streams to Dart. A Dart-side handler
 * records the plugin's address queries and can answer them. Several tests dispose views to check
 * that the map view gets onDestroy.
 */
package com.amap.location.amaplocationflutterplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.brireno.ylz.app.consignor.Dart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

/** The three map views of the location plugin, created as the engine does when Dart shows them. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationViewsTest {
    /**
     * Prefix shared by the method channel, the event channel (with /event appended) and each view
     * type used here, such as /geo_fence_view.
     */
    private static final String PLUGIN = "amap_location_flutter_plugin";
    /**
     * Tolerance for coordinate and radius comparisons; the asserted values are the exact decimals
     * passed in, so a tiny epsilon is enough.
     */
    private static final double EPS = 1e-9;

    private Dart dart;
    /**
     * Payloads the plugin sends on the event channel, in arrival order; JUnit builds a new
     * instance for each test method, so the list starts empty every test.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Argument maps of each call the plugin makes into Dart on the method channel, filled only
     * after answerSelectLatLng installs its handler.
     */
    private final List<Map<?, ?>> asked = new ArrayList<>();

    @Before
    public void start() {
        // Each test gets its own started instance; the messenger, activity and engine used below
        // all come from it.
        dart = Dart.start();
        // Subscribes as Dart would; only success payloads are kept, so errors and end of stream
        // never count toward the asserted event sizes.
        dart.messenger.listenFromDart(PLUGIN + "/event", null, new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        });
    }

    @Test
    public void geoFenceViewShowsFenceErrorMarkerAndFixAndAnswersScreenshot() {
        // A fix 0.002 degrees north of the fence centre; one degree of latitude is about 111 km,
        // which gives the 222 m quoted below.
        deviceAt(30.002, 120.0);
        // poiAvailable: the poi pair is the fence centre, the other point lies 1.1 km off
        Map<String, Object> params = params("poiLatitude", "30.0", "poiLongitude", "120.0",
                "latitude", "30.01", "longitude", "120.0", "limitRadius", "500");
        params.put("poiAvailable", true);
        params.put("getLocation", true);
        params.put("window", false);
        // show runs pending main-looper work, so the fence, the markers, the located fix and the
        // camera move are applied before the asserts.
        PlatformView view = show("/geo_fence_view", params);
        AMap map = map(view);

        List<Marker> markers = map.getMarkers();
        // The fence centre comes first and the out-of-range point second; 0.01 degrees is about
        // 1.1 km, beyond the 500 m radius.
        assertEquals(2, markers.size());
        assertEquals(30.0, markers.get(0).getPosition().latitude, EPS);
        assertEquals(30.01, markers.get(1).getPosition().latitude, EPS);
        Circle fence = map.getCircles().get(0);
        assertEquals(30.0, fence.getCenter().latitude, EPS);
        assertEquals(500, fence.getRadius(), EPS);

        // With getLocation true the view locates once and streams the fix to Dart, tagged with its
        // pluginKey.
        assertEquals(1, events.size());
        Map<?, ?> fix = (Map<?, ?>) events.get(0);
        assertEquals("fromMapLocClient", fix.get("pluginKey"));
        assertEquals(30.002, (Double) fix.get("latitude"), EPS);

        // the fix lies 222 m from the centre, within limitRadius: centred on the fence at zoom 13
        CameraPosition camera = map.getCameraPosition();
        assertEquals(30.0, camera.target.latitude, EPS);
        assertEquals(13, camera.zoom, 0);
        // Each zoom button press steps the camera by one level, here 13 to 14 and back.
        view.getView().findViewById(R.id.iv_up).performClick();
        assertEquals(14, map.getCameraPosition().zoom, 0);
        view.getView().findViewById(R.id.iv_down).performClick();
        assertEquals(13, map.getCameraPosition().zoom, 0);

        // The screenshot is requested on the plugin's method channel, not through the view, and
        // comes back as raw image bytes.
        byte[] png = (byte[]) dart.call(PLUGIN, "takeMapScreenshot", null).value;
        // Bytes 1 to 3 of the PNG signature spell PNG, so this checks the encoding without
        // decoding the image.
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void geoFenceWindowShowsSuppliedPointsAndFitsThemWithoutLocating() {
        // This fix is far from both points; window mode must not use it, which the empty events
        // list confirms.
        deviceAt(31.0, 121.0);
        // the other point lies 111 m from the centre, within limitRadius: no error marker
        Map<String, Object> params = params("poiLatitude", "30.0", "poiLongitude", "120.0",
                "latitude", "30.001", "longitude", "120.0", "limitRadius", "500",
                "locLatitude", "30.1", "locLongitude", "120.0");
        params.put("poiAvailable", true);
        // In window mode the locLatitude/locLongitude pair becomes the second marker in place of a
        // located fix.
        params.put("window", true);
        PlatformView view = show("/geo_fence_view", params);
        AMap map = map(view);

        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals(30.1, markers.get(1).getPosition().latitude, EPS);
        // The locate button is hidden in window mode.
        assertEquals(View.GONE, view.getView().findViewById(R.id.fl_location).getVisibility());
        assertTrue(events.isEmpty());
        // 11 km apart, farther than limitRadius: the bounds alone set the zoom, centred on the fence
        CameraPosition camera = map.getCameraPosition();
        assertEquals(30.0, camera.target.latitude, EPS);
        // Fitting 30.0 to 30.1 needs a wider view than the fixed zoom 13 used when the points lie
        // inside the radius.
        assertTrue(camera.zoom < 13);

        // a second view: disposing the first destroys only its own map, and a view disposed
        // before its fence is reported draws none
        MapView first = mapView(view);
        // create skips the looper idle, so this view's pending work has not run yet when it is
        // disposed.
        PlatformView second = create("/geo_fence_view", params);
        view.dispose();
        assertTrue(first.getLifecycleCalls().contains("onDestroy"));
        // Lifecycle calls are tracked per map view, so disposing one view leaves the other
        // untouched.
        assertFalse(mapView(second).getLifecycleCalls().contains("onDestroy"));
        second.dispose();
        // Runs the second view's pending work after its dispose; at that point no circle may be
        // drawn.
        ShadowLooper.idleMainLooper();
        assertTrue(map(second).getCircles().isEmpty());
    }

    @Test
    public void addressSearchAsksDartWhenThePanSettlesAndKeepsTheSelection() {
        // Dart answers each settle with an address echoing the asked latitude and the point
        // 30.051, 120.05.
        answerSelectLatLng(true);
        // Created without idling: the label and the initial camera at zoom 15 are set during
        // creation, not by posted work.
        PlatformView view = create("/address_search_view",
                params("latitude", "30.0", "longitude", "120.0", "shortAddress", "Start"));
        TextView address = view.getView().findViewById(R.id.tv);
        assertEquals("Start", address.getText().toString());
        assertEquals(30.0, map(view).getCameraPosition().target.latitude, EPS);
        assertEquals(15, map(view).getCameraPosition().zoom, 0);

        // nothing selected yet
        assertNull(dart.call(PLUGIN, "getSelectedAddress", null).value);
        assertEquals("请选择正确的地址", ShadowToast.getTextOfLatestToast());

        // Panning settles the camera; after idle, the plugin has sent the new centre to Dart,
        // shown the answered address and moved to the answered point.
        map(view).panTo(new LatLng(30.05, 120.05));
        ShadowLooper.idleMainLooper();
        Map<?, ?> last = asked.get(asked.size() - 1);
        // Coordinates travel to Dart as strings, not doubles.
        assertEquals("30.05", last.get("latitude"));
        assertEquals("Picked 30.05", address.getText().toString());
        // The camera follows Dart's answer (30.051), not the pan target (30.05).
        assertEquals(30.051, map(view).getCameraPosition().target.latitude, EPS);
        // The selection keeps Dart's answer, including its point as the string Dart sent.
        Map<?, ?> selected = (Map<?, ?>) dart.call(PLUGIN, "getSelectedAddress", null).value;
        assertEquals("Picked 30.05", selected.get("address"));
        assertEquals("30.051", selected.get("latitude"));
    }

    @Test
    public void addressSearchWithoutPointCentresOnFixAndZoomDoesNotAsk() {
        deviceAt(31.0, 121.0);
        // Dart records each query but never replies, so no answer can move the camera in this
        // test.
        answerSelectLatLng(false);
        // With no point in the params, the view locates and centres on the fix at zoom 15.
        PlatformView view = show("/address_search_view", new HashMap<>());
        AMap map = map(view);
        assertEquals(31.0, map.getCameraPosition().target.latitude, EPS);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        assertEquals(1, asked.size()); // the first settle

        // Zooming keeps the centre, so no new query goes to Dart.
        view.getView().findViewById(R.id.iv_up).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(16, map.getCameraPosition().zoom, 0);
        assertEquals(1, asked.size());

        // After the device moves, pressing the locate button re-centres on the new fix.
        deviceAt(31.5, 121.5);
        view.getView().findViewById(R.id.fl_location).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(31.5, map.getCameraPosition().target.latitude, EPS);

        // two presses before a fix: once it has come, a pan stays where the user left it
        view.getView().findViewById(R.id.fl_location).performClick();
        view.getView().findViewById(R.id.fl_location).performClick();
        ShadowLooper.idleMainLooper();
        map.panTo(new LatLng(30.0, 120.0));
        // Idling two seconds gives any late fix from the two presses time to arrive; the camera
        // must still stay on the pan.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(30.0, map.getCameraPosition().target.latitude, EPS);

        // disposed while locating: the map is destroyed and the fix no longer moves it
        deviceAt(32.0, 122.0);
        view.getView().findViewById(R.id.fl_location).performClick();
        // Disposed right after the press, before the looper delivers the fix at 32.0.
        view.dispose();
        ShadowLooper.idleMainLooper();
        assertEquals(30.0, map.getCameraPosition().target.latitude, EPS);
        assertTrue(mapView(view).getLifecycleCalls().contains("onDestroy"));
    }

    @Test
    public void addressPreviewShowsOneLabelledMarkerOnlyWithCoordinates() {
        PlatformView view = show("/address_preview_view",
                params("latitude", "30.0", "longitude", "120.0", "shortAddress", "Depot"));
        AMap map = map(view);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(120.0, marker.getPosition().longitude, EPS);
        TextView label = marker.getIcon().getView().findViewById(R.id.tv_address);
        assertEquals("Depot", label.getText().toString());
        assertEquals(30.0, map.getCameraPosition().target.latitude, EPS);
        assertEquals(15, map.getCameraPosition().zoom, 0);

        AMap empty = map(show("/address_preview_view", params("shortAddress", "Depot")));
        assertTrue(empty.getMarkers().isEmpty());
        view.dispose();
        assertTrue(mapView(view).getLifecycleCalls().contains("onDestroy"));
    }

    /** Dart records each getSelectLatLng; when it selects, it answers with an address and a point. */
    private void answerSelectLatLng(boolean select) {
        // The handler ignores the method name and records every incoming call.
        dart.messenger.setDartHandler(PLUGIN, (call, result) -> {
            Map<?, ?> point = (Map<?, ?>) call.arguments;
            asked.add(point);
            // Without select no reply is sent, so the plugin's call stays pending.
            if (select) {
                // The address embeds the asked latitude so a test can tell which query was
                // answered; the point differs from the pan target so a camera move to it is
                // visible.
                result.success(params("address", "Picked " + point.get("latitude"),
                        "latitude", "30.051", "longitude", "120.05"));
            }
        });
    }

    private void deviceAt(double latitude, double longitude) {
        // A GPS fix stamped with the current time; calling again replaces the previous last known
        // fix for that provider.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) dart.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private PlatformView create(String type, Map<String, Object> params) {
        // Builds the view through the engine's registry, as the engine does for Dart, without
        // running the main looper.
        return dart.activity.getFlutterEngine().getPlatformViewRegistry()
                .createView(PLUGIN + type, dart.activity, params);
    }

    private PlatformView show(String type, Map<String, Object> params) {
        PlatformView view = create(type, params);
        // Runs the work the view posted during creation, such as locating and drawing.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static MapView mapView(PlatformView view) {
        View root = view.getView();
        // A root that is itself a MapView is used as is; otherwise the MapView is looked up by id
        // inside the root.
        return root instanceof MapView ? (MapView) root : (MapView) root.findViewById(R.id.mapView);
    }

    private static AMap map(PlatformView view) {
        return mapView(view).getMap();
    }

    /**
     * Takes alternating key/value pairs, e.g. params("a", "1", "b", "2") gives {a=1, b=2}; keys
     * must be Strings, an odd count throws ArrayIndexOutOfBoundsException, and a repeated key
     * keeps its last value.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
