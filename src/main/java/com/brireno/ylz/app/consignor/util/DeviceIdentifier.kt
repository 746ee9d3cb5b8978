/*
 * Produces a per-install device identifier and reads the Umeng channel. getDeviceUuid returns a
 * value cached in private shared preferences. Only when none is stored does it hash the Android
 * ID, the build serial and a digit string built from Build field lengths into an uppercase MD5 hex
 * string, and store that. getUmengChannel depends on DriverApplication.instance having been set.
 */
package com.brireno.ylz.app.consignor.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.brireno.ylz.app.consignor.DriverApplication
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object DeviceIdentifier {

    /**
     * 获取uuid
     */
    fun getDeviceUuid(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(
            context.packageName + ".DEVICE_LOCAL_ID",
            Context.MODE_PRIVATE
        )
        var result: String? = sharedPreferences.getString("DEVICE_LOCAL_UUID", null)

        // A missing or empty stored value triggers a rebuild; otherwise the stored ID comes back
        // unchanged, so repeated calls give the same ID until the app's data is cleared.
        if (TextUtils.isEmpty(result)) {
            result = buildDeviceId(context)
            val editor = sharedPreferences.edit()
            editor.putString("DEVICE_LOCAL_UUID", result).apply()
            editor.apply()
        }
        return result!!
    }

    private fun buildDeviceId(context: Context): String {

        val androidId = androidId(context)
        val deviceSerial = deviceSerial(context)
        val hardwareInfo = hardwareInfo


        // The three parts are joined without separators before hashing; MD5's 16 bytes become 32
        // hex characters, which are then uppercased.
        return md5("$androidId$deviceSerial$hardwareInfo").uppercase(Locale.CHINA)
    }

    private fun androidId(context: Context): String {
        return Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    private fun deviceSerial(context: Context): String {
        // Build.getSerial is called only on API 26+ when READ_PHONE_STATE is granted; otherwise
        // Build.SERIAL is used, and any exception falls back to the literal "serial".
        return try {
            when {
                //api26
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    val permission =
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        Build.getSerial()
                    } else {
                        Build.SERIAL
                    }
                }
                else -> {
                    Build.SERIAL
                }
            }
        } catch (exception: Exception) {
            "serial"
        }
    }

    /**
     * Each field adds the last digit of its length, e.g. a BRAND of length 12 adds "2"; because
     * the expression starts with a String, every plus concatenates rather than adds.
     */
    private val hardwareInfo: String
        get() = "35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +
                Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                Build.HARDWARE.length % 10 //13 digits

    private fun md5(string: String): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            val result = digest.digest(string.toByteArray())
            val sb = StringBuffer()
            for (b in result) {
                // 将每个数据与0xff与运算，然后转换为16进制，位数不够前面补零
                var hexString = Integer.toHexString(0xff and b.toInt())
                if (hexString.length < 2) {
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getUmengChannel(): String {
        val info = DriverApplication.instance.packageManager.getApplicationInfo(
            DriverApplication.instance.packageName, PackageManager.GET_META_DATA
        )
        // Falls back to "official" when the UMENG_CHANNEL meta-data key is absent.
        return info.metaData.getString("UMENG_CHANNEL", "official")
    }
}
