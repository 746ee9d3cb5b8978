// Stand-in for the AMap location SDK's AMapLocationClient (a device; the served SDK needs Android-only native libraries).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Once started, answers on the main looper with the newest last fix that Android's
 * LocationManager holds, or with an error when it holds none, and again every interval until
 * stopped.
 */
public class AMapLocationClient {
    /**
     * The interval here is fixed, while the SDK takes it from AMapLocationClientOption, where 2000
     * ms is the default.
     */
    private static final long INTERVAL = 2000;
    private static final int ERROR_NO_FIX = 1;
    private static final int ERROR_NO_PERMISSION = 2;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable answer = this::answer;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            main.post(answer);
        }
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(answer);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void answer() {
        AMapLocation location = lastFix();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (started) {
            main.postDelayed(answer, INTERVAL);
        }
    }

    private AMapLocation lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "no location permission");
        }
        return newest != null ? new AMapLocation(newest) : new AMapLocation(ERROR_NO_FIX, "no fix held");
    }
}
