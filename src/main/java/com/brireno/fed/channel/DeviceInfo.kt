/*
 * Answers a Flutter method call with the device UUID that DeviceIdentifier reads through the given
 * context.
 */
package com.brireno.fed.channel

import android.content.Context
import androidx.annotation.Keep
import com.brireno.ylz.app.consignor.util.DeviceIdentifier
import io.flutter.plugin.common.MethodChannel

@Keep
class DeviceInfo(ctx: Context, result: MethodChannel.Result) {
    private val ctx = ctx
    private val result = result

    fun getDeviceId() {
        result.success(DeviceIdentifier.getDeviceUuid(ctx))
    }
}
