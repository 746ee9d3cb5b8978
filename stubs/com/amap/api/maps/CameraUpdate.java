// Stand-in for the AMap maps SDK's CameraUpdate (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera move that AMap applies to its current camera and view size. */
public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
