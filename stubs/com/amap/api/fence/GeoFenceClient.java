// Stand-in for the AMap location SDK's GeoFenceClient (a device; the served SDK needs Android-only native libraries).
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Creates fences and reports each to its listener on the main looper. */
public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;
    private static final int TYPE_ROUND = 0;
    private static final int ERROR_INVALID_PARAMETER = 1;
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final Handler main = new Handler(Looper.getMainLooper());
    private GeoFenceListener listener;
    private String broadcastAction;
    private int activateAction = GEOFENCE_IN;

    public GeoFenceClient(Context context) {
    }

    /** The broadcast action that fence triggers are sent with. */
    public void createPendingIntent(String action) {
        // Only the action is stored and no trigger is ever broadcast, unlike the SDK, which
        // returns a PendingIntent and broadcasts fence triggers.
        broadcastAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    /** A round fence; a missing centre or a radius not above 0 is reported as an error. */
    public void addGeoFence(DPoint center, float radius, String customId) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            List<GeoFence> fences = new ArrayList<>();
            if (center == null || !(radius > 0)) {
                listener.onGeoFenceCreateFinished(fences, ERROR_INVALID_PARAMETER, customId);
                return;
            }
            fences.add(new GeoFence(String.valueOf(nextId.getAndIncrement()), TYPE_ROUND, center, radius));
            listener.onGeoFenceCreateFinished(fences, 0, customId);
        });
    }

    /** Removes every fence: creations not yet reported are dropped and no trigger is sent. */
    public void removeGeoFence() {
        main.removeCallbacksAndMessages(null);
        broadcastAction = null;
    }
}
