// Stand-in for the AMap maps SDK's BitmapDescriptorFactory (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/** Makes icons from a view, a drawable resource or an asset image; a map view hands it its context. */
public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    /** Lays the view out at its own size and draws it. */
    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap, view);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId), null);
    }

    /** Null when the asset cannot be read. */
    public static BitmapDescriptor fromAsset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new BitmapDescriptor(BitmapFactory.decodeStream(in), null);
        } catch (IOException e) {
            return null;
        }
    }
}
