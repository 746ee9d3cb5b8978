/*
 * Hosts a map inside a Flutter platform view. The constructor inflates the subclass layout, finds
 * the map view in it and configures the map, then registers with the host lifecycle. Create,
 * resume and pause events are forwarded to the map view until it is disposed. Both dispose and
 * onDestroy destroy the map view and set the shared disposed flag, after which forwarding stops.
 * Subclasses supply createView and initListeners, which run inside this constructor, before the
 * subclass's own field initializers.
 */
package com.amap.flutter.map.biz.common;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.flutter.amap_flutter_map.R;
import com.amap.flutter.map.MapOptions;
import com.amap.flutter.map.util.MapLog;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public abstract class BaseMapView implements PlatformView,DefaultLifecycleObserver, MethodChannel.MethodCallHandler {
    /**
     * Simple class name of the concrete subclass, so log lines show which map view they came from.
     */
    protected final String logTag = getClass().getSimpleName();
    protected final Context context;
    protected MapView mapView;
    protected AMap aMap;
    protected View mapLayout;
    /**
     * Set by dispose or onDestroy; every forwarding callback checks it first, so a destroyed map
     * view is not destroyed again or resumed.
     */
    protected boolean disposed = false;
    private final Lifecycle lifecycle;

    protected BaseMapView(Context context, MapOptions options){
        this.context = context;
        // The view is built before the observer is added because addObserver replays lifecycle
        // events up to the current state at once, and onCreate and onResume need mapView to exist
        // by then.
        initView();
        lifecycle = options.getLifecycle();
        lifecycle.addObserver(this);
    }

    private void destroyMapView() {
        if (null == mapView) {
            return;
        }
        mapView.onDestroy();
    }

    private void initView() {
        // createView must return a layout that holds a view with id mapView; otherwise mapView and
        // aMap stay null.
        mapLayout = createView();
        setupMap();
        initListeners();
    }

    private void setupMap() {
        mapView = mapLayout.findViewById(R.id.mapView);
        // Without a map view in the layout, aMap stays null and the settings below are skipped.
        if (null == mapView) {
            return;
        }
        aMap = mapView.getMap();
        aMap.setMapType(4);
        // Fixed defaults: scale and zoom gestures centre on the screen, zoom buttons are shown,
        // and rotation and tilt gestures are off.
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.getUiSettings().setZoomInByScreenCenter(true);
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        MapLog.debug(logTag, "onResume==>");
        try {
            if (disposed) {
                return;
            }
            if (null != mapView){
                mapView.onResume();
            }
        } catch (Throwable e) {
            MapLog.error(logTag, "onResume", e);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        MapLog.debug(logTag, "onCreate==>");
        try {
            if (disposed) {
                return;
            }
            if (null != mapView){
                // No saved state is passed, so the map view starts fresh each time.
                mapView.onCreate(null);
            }
        } catch (Throwable e) {
            MapLog.error(logTag, "onCreate", e);
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        MapLog.debug(logTag, "onPause==>");
        try {
            if (disposed) {
                return;
            }
            mapView.onPause();
        } catch (Throwable e) {
            MapLog.error(logTag, "onPause", e);
        }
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

    @Override
    public void dispose() {
        MapLog.debug(logTag, "dispose==>");
        try {
            if (disposed) {
                return;
            }
            destroyMapView();
            disposed = true;
            // Removing the observer stops further host lifecycle callbacks for this view.
            lifecycle.removeObserver(this);
        } catch (Throwable e) {
            MapLog.error(logTag, "dispose", e);
        }

    }

    @Override
    public void onStop(LifecycleOwner owner) {
        MapLog.debug(logTag, "onStop==>");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        MapLog.debug(logTag, "onDestroy==>");
        try {
            if (disposed) {
                return;
            }
            // Destroys the map on host destroy; a later dispose then finds it disposed.
            destroyMapView();
            disposed = true;
        } catch (Throwable e) {
            MapLog.error(logTag, "onDestroy", e);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        MapLog.debug(logTag, "onStart==>");
    }

    @Override
    public View getView() {
        // Flutter embeds the whole inflated layout, not just the map view.
        return mapLayout;
    }

    /**
     * Both hooks are called from the base constructor, so implementations see context set but not
     * the subclass's own fields.
     */
    protected abstract View createView();
    protected abstract void initListeners();
}
