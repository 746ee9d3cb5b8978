// Stand-in for Flutter's loader (the Flutter engine is a host program, not served here).
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {
    private boolean initialized;

    /**
     * Only sets the flag, unlike Flutter's loader, which also loads the native engine.
     */
    public void startInitialization(Context applicationContext) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }
}
