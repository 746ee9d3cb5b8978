// Stand-in for the Oppo push channel's registrar for UMeng push (a vendor push service, not served
// here): it records that the app registered.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    private static boolean registered;

    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        // No device-brand check; arguments ignored.
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
