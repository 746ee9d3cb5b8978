package com.brireno.fed.flutter.nh_flutter_umeng_plugin.result

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter takes replies on the main thread only; SDK callbacks may come from any thread, so a reply
 * made elsewhere is posted to the main looper.
 */
class MainThreadResult(private val result: MethodChannel.Result) : MethodChannel.Result {
    /**
     * Bound to the main looper whatever thread builds this wrapper.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun onMain(reply: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reply()
        } else {
            // Posted replies run in order on the main thread, after the caller returns.
            handler.post(reply)
        }
    }

    override fun success(value: Any?) = onMain { result.success(value) }

    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
        onMain { result.error(errorCode, errorMessage, errorDetails) }

    override fun notImplemented() = onMain { result.notImplemented() }
}
