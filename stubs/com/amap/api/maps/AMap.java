// Stand-in for the AMap maps SDK's AMap (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: markers, polylines, circles, camera and listeners kept as plain state. Camera moves
 * take effect at once; the listener hears the settled camera on the main looper. The tap and pan
 * methods at the end are the user's part.
 */
public class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    private static final double TILE = 256;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private AMapGestureListener gestureListener;
    private int mapType = 1;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private CustomMapStyleOptions customMapStyle;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * In this stub the type is only stored and changes nothing drawn, whereas the AMap SDK
     * switches the displayed map, for example to satellite.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * Only stored here; in the AMap SDK enabling it shows the my-location layer on the map.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /**
     * In this stub animateCamera jumps at once, exactly like moveCamera, and the listener hears
     * one change. In the AMap SDK the move is animated over time, and listeners hear it while it
     * runs.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        CameraPosition to = update.move.apply(camera, width(), height());
        final CameraPosition settled = new CameraPosition(to.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        camera = settled;
        main.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(settled);
                cameraChangeListener.onCameraChangeFinish(settled);
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
            bounds.include(option.getPosition());
        }
        if (moveToCenter && !added.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker, polyline and circle. */
    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    /** Draws the map view into a bitmap and hands it to the listener on the main looper. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        main.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    // The state a run reads.

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    // The user's part.

    /** The user taps a marker; a marker that is removed or not clickable ignores it. */
    public void tapMarker(Marker marker) {
        if (markers.contains(marker) && marker.isClickable() && markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    /** The user taps the map at a point. */
    public void tapMap(LatLng point) {
        if (gestureListener != null) {
            float[] xy = toScreen(point);
            gestureListener.onSingleTap(xy[0], xy[1]);
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** The user drags the map until the point is at its centre; ignored with scroll gestures off. */
    public void panTo(LatLng point) {
        if (!uiSettings.scrollGestures) {
            return;
        }
        float[] xy = toScreen(point);
        float cx = width() / 2f;
        float cy = height() / 2f;
        if (gestureListener != null) {
            gestureListener.onDown(cx, cy);
            gestureListener.onScroll(xy[0] - cx, xy[1] - cy);
            gestureListener.onUp(cx, cy);
        }
        changeCamera(CameraUpdateFactory.newLatLngZoom(point, camera.zoom));
        main.post(() -> {
            if (gestureListener != null) {
                gestureListener.onMapStable();
            }
        });
    }

    // Web Mercator, the world being 1 x 1 at zoom 0.

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float[] toScreen(LatLng point) {
        double scale = TILE * Math.pow(2, camera.zoom);
        return new float[]{
                (float) (width() / 2.0 + (worldX(point.longitude) - worldX(camera.target.longitude)) * scale),
                (float) (height() / 2.0 + (worldY(point.latitude) - worldY(camera.target.latitude)) * scale)};
    }

    /** The view's size; a view not laid out yet counts as filling the screen. */
    private int width() {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : screen.widthPixels;
    }

    private int height() {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : screen.heightPixels;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
