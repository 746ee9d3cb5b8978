/*
 * Answers Flutter's Tinker-related method calls with fixed text "Unsupported Tinker", or with true
 * for downloadPatch, and logs each reply under the brirenoLog tag.
 */
package com.brireno.fed.channel

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

@Keep
class DriverTinker(ctx: Context, result: MethodChannel.Result) {
    private val ctx = ctx
    private val result = result

    fun getTinkerIds() {
        val retVal = JSONObject()
        retVal.put("tinkerId","Unsupported Tinker")
        retVal.put("tinkerNewId","Unsupported Tinker")
        // The reply is the JSON text, not a map, so Flutter receives {"tinkerId":"Unsupported
        // Tinker","tinkerNewId":"Unsupported Tinker"} as a string and must decode it itself.
        val idObject = retVal.toString()
        Log.d("brirenoLog",  "DriverTinker.getTinkerId()======$idObject")
        result.success(idObject)
    }

    fun getTinkerId() {
        val tinkerId = "Unsupported Tinker"
        Log.d("brirenoLog", "DriverTinker.getTinkerId()======$tinkerId")
        result.success(tinkerId)
    }

    fun getNewTinkerId() {
        val newTinkerId = "Unsupported Tinker"
        Log.d("brirenoLog", "DriverTinker.getNewTinkerId()======$newTinkerId")
        result.success(newTinkerId)
    }

    fun downloadPatch() {
        Log.d("brirenoLog", "DriverTinker.downloadPatch()======Unsupported Tinker")
        // Replies true although no download takes place here.
        result.success(true)
    }
}
