// Stand-in for the Vivo push channel's registrar for UMeng push (a vendor push service, not served
// here): it records that the app registered.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    private static boolean registered;

    private VivoRegister() {
    }

    public static void register(Context context) {
        // No device-brand check; argument ignored.
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
