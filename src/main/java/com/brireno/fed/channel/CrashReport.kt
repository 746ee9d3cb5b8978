/*
 * Forwards crash details from a Flutter method channel to the Bugly crash reporter, and answers
 * through the MethodChannel.Result passed in at construction.
 */
package com.brireno.fed.channel

import android.content.Context

import androidx.annotation.Keep

import io.flutter.plugin.common.MethodChannel

@Keep
class CrashReport(private val ctx: Context, private val result: MethodChannel.Result) {
    fun registerUserInfo(phone: String) {
        com.tencent.bugly.crashreport.CrashReport.setUserId(phone)
        result.success(true)
    }

    fun report(message: String, stack: String) {
        try {
            // The message fills two argument slots, followed by the stack text and no extra data.
            com.tencent.bugly.crashreport.CrashReport.postException(
                8, message, message, stack, null
            )
            result.success(true)
        } catch (e: Exception) {
            // Failures while reporting are ignored and no result is sent.
        }
    }
}
