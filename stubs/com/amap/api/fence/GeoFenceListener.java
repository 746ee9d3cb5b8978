// Stand-in for the AMap location SDK's GeoFenceListener (a device; the served SDK needs Android-only native libraries).
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    /** errorCode 0 when the fences were created. */
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
