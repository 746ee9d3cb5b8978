/*
 * When Flutter calls agreedInit, it starts the Umeng SDK through UmengInitializer on the
 * application instance. It then registers the Huawei, Xiaomi, vivo and OPPO push channels and
 * answers the method call with true.
 */
package com.brireno.fed.channel

import android.content.Context
import androidx.annotation.Keep
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.UmengInitializer
import com.brireno.ylz.app.consignor.DriverApplication
import com.brireno.ylz.app.consignor.util.DeviceIdentifier
import io.flutter.plugin.common.MethodChannel

@Keep
class AgreedInit(ctx: Context, result: MethodChannel.Result) {
    private val ctx = ctx
    private val result = result

    fun agreedInit() {
        initUMengSDK()
    }

    private fun initUMengSDK() {
        UmengInitializer.initUmeng(
            DriverApplication.instance,
            "",
            DeviceIdentifier.getUmengChannel(),
            "",
            ""
        )
        UmengInitializer.registerHuawei(DriverApplication.instance)
        UmengInitializer.registerXiaomi(
            DriverApplication.instance,
            "",
            ""
        )
        UmengInitializer.registerVivo(DriverApplication.instance)
        UmengInitializer.registerOppo(
            DriverApplication.instance,
            "",
            ""
        )
        // The reply is sent only after every registration has returned, so an exception in any of
        // them leaves the Flutter call without an answer.
        result.success(true)
    }
}
