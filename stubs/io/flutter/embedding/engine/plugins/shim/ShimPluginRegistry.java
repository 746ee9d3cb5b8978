// Stand-in for Flutter's shim that lets v1 plugins register on a v2 engine (the Flutter engine is a
// host program, not served here).
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
    private final FlutterEngine engine;

    public ShimPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        // A reused key gets a new registrar here, unlike Flutter, which throws
        // IllegalStateException.
        return new PluginRegistry.Registrar() {
            @Override
            public Activity activity() {
                return engine.getActivityBinding() == null ? null : engine.getActivityBinding().getActivity();
            }

            @Override
            public BinaryMessenger messenger() {
                return engine.getDartExecutor();
            }

            @Override
            public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
                engine.getActivityBinding().addActivityResultListener(listener);
                return this;
            }
        };
    }
}
