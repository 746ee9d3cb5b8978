// Stand-in for the Huawei push channel's registrar for UMeng push (a vendor push service, not served
// here): it records that the app registered.
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        // No device-brand check; arguments ignored.
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
