package com.amap.flutter.map;

import androidx.lifecycle.Lifecycle;

/**
 * What every map view of the plugin is built with: the lifecycle of the activity that shows it,
 * which the view follows.
 */
public class MapOptions {
    private Lifecycle lifecycle;

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Package-private so it is set from this package; null while no activity is attached.
     */
    void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
