// Stand-in for the AMap maps SDK's MapView (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A plain view holding one AMap; it records the lifecycle calls its host forwards. */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final List<String> lifecycleCalls = new ArrayList<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        BitmapDescriptorFactory.setContext(context.getApplicationContext());
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycleCalls.add("onCreate");
    }

    public void onResume() {
        lifecycleCalls.add("onResume");
    }

    public void onPause() {
        lifecycleCalls.add("onPause");
    }

    public void onDestroy() {
        lifecycleCalls.add("onDestroy");
    }

    /** The lifecycle calls received so far, in order. */
    public List<String> getLifecycleCalls() {
        return Collections.unmodifiableList(lifecycleCalls);
    }
}
