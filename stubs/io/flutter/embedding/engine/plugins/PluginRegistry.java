// Stand-in for the Flutter engine's plugin registry (the Flutter engine is a host program, not served here).
package io.flutter.embedding.engine.plugins;

import java.util.Collection;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    Collection<FlutterPlugin> getAll();
}
