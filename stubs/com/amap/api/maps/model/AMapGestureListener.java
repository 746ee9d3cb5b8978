// Stand-in for the AMap maps SDK's AMapGestureListener (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

/** The user's touches on the map, in screen pixels. */
public interface AMapGestureListener {
    void onDoubleTap(float x, float y);

    void onSingleTap(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onScroll(float distanceX, float distanceY);

    void onLongPress(float x, float y);

    void onDown(float x, float y);

    void onUp(float x, float y);

    void onMapStable();
}
