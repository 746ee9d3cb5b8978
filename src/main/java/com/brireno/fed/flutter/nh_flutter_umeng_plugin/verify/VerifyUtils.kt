/*
 * Helpers for the verify flow: a check on whether the device's primary CPU ABI is x86, and the
 * user-facing error text for a failed one-tap login or registration.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify

import android.os.Build
import android.text.TextUtils
import android.util.Log

class VerifyUtils {

    companion object {

        /**
         * On API 21 and above this returns the first non-empty entry of SUPPORTED_ABIS, or an
         * empty string if there is none; older devices use CPU_ABI.
         */
        private fun getCpuAbi(): String? {
            var value: String? = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (abi in Build.SUPPORTED_ABIS) {
                    if (!TextUtils.isEmpty(abi)) {
                        value = abi
                        Log.i("brirenoLog", "cpu abi is:$value")
                        break
                    }
                }
            } else {
                value = Build.CPU_ABI
                Log.i("brirenoLog", "cpu abi is:$value")
            }
            return value
        }

        /**
         * 检测CPU ABI是否不是x86。
         */
        fun isNonX86(): Boolean {
            val cpuAbi = this.getCpuAbi()
            // A null or empty ABI counts as non-x86, while x86_64 also contains "x86" and so
            // yields false.
            return !(cpuAbi != null && cpuAbi.contains("x86"))
        }

        fun buildErrorMessage(isLogin: Boolean, errorCode: String?): String {
            // Codes 600007 and 600008 get fixed messages about the SIM card and mobile data. Any
            // other code, including null (which is printed as "null"), gets a generic message.
            // That message suggests phone number plus password when isLogin is true, and phone
            // number plus verification code when it is false.
            return when (errorCode) {
                "600007" -> "未检测到sim卡，请插入sim卡后重试（$errorCode）"
                "600008" -> "未开启3G/4G网络，无法使用本功能，请检查手机网络或APP网络使用权限（$errorCode）"
                else -> "一键${getOperationName(isLogin)}失败，请使用手机号+${getAuthTypeName(isLogin)}${getOperationName(isLogin)}（$errorCode）"
            }
        }

        private fun getOperationName(isLogin: Boolean): String {
            return if (isLogin) "登录" else "注册"
        }

        private fun getAuthTypeName(isLogin: Boolean): String {
            return if (isLogin) "密码" else "验证码"
        }

    }
}
