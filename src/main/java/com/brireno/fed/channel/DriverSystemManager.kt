/*
 * Opens the system NFC settings screen for a Flutter method channel call, then replies with a null
 * success.
 */
package com.brireno.fed.channel

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log

import androidx.annotation.Keep

import io.flutter.plugin.common.MethodChannel

@Keep
class DriverSystemManager(private val ctx: Context, private val result: MethodChannel.Result) {

    public fun openNFCSetting() {
        Log.d("brirenoLog", "DriverSystemManager.openNFCSetting")
        // The new-task flag lets the screen start even when ctx is not an Activity.
        ctx.startActivity(Intent(Settings.ACTION_NFC_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        result.success(null)
    }

}
