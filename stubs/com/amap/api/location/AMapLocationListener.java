// Stand-in for the AMap location SDK's AMapLocationListener (a device; the served SDK needs Android-only native libraries).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
