// Stand-in for the Xiaomi push channel's registrar for UMeng push (a vendor push service, not served
// here): it records that the app registered.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    private static boolean registered;

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        // No device-brand check; arguments ignored.
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
