// Stand-in for Flutter's platform view registry (the Flutter engine is a host program, not served here).
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new TreeMap<>();
    private int nextId;

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    public Map<String, PlatformViewFactory> getFactories() {
        return factories;
    }

    /** What the engine does when Dart shows a platform view of this type. */
    public PlatformView createView(String viewTypeId, Context context, Object args) {
        // Flutter takes view ids from Dart instead.
        return factories.get(viewTypeId).create(context, nextId++, args);
    }
}
