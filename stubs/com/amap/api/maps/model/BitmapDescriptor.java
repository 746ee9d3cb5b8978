// Stand-in for the AMap maps SDK's BitmapDescriptor (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/** An icon: its bitmap, and the view it was drawn from when there is one. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final View view;

    BitmapDescriptor(Bitmap bitmap, View view) {
        this.bitmap = bitmap;
        this.view = view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public View getView() {
        return view;
    }
}
