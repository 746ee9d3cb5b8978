/*
 * Keeps one PushAgent in companion state, shared by every caller. initPush configures that agent,
 * registers it and stores it. setAlias and deleteAlias then reach the agent through the stored
 * reference, so they do nothing until initPush has run with a non-empty secret. Both alias calls
 * answer Flutter at once, and only the log shows the SDK's result.
 */
package com.brireno.fed.flutter.nh_flutter_push_plugin.umeng

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.Keep
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.push.BaseMessageHandler
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.push.CustomMessageHandler
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.push.LaunchClickHandler
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.MessageSharedPrefs
import com.umeng.message.PushAgent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
class PushDelegate {

    companion object {

        /**
         * Stays null until initPush succeeds, and the alias methods skip their work through the
         * safe call while it is null.
         */
        private var pushAgent: PushAgent? = null

        const val MESSAGE_EXTRA_KEY = "pushMessage"

        fun getPushAgent(): PushAgent? {
            return pushAgent
        }

        fun setPushAgent(pushAgent: PushAgent?) {
            this.pushAgent = pushAgent
        }


        /**
         * The registration outcome is only logged, and the device token is neither stored nor
         * passed back to Flutter.
         */
        private class RegisterCallback : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.i("brirenoLog.init", "注册成功：deviceToken：-------->  $deviceToken")
            }

            override fun onFailure(code: String, message: String) {
                Log.e("brirenoLog.init", "$code$message")
            }
        }

        fun initPush(context: Context?, messageSecret: String) {
            // With an empty secret nothing is configured and pushAgent keeps its earlier value,
            // null on first use.
            if (messageSecret.isNotEmpty()) {
                val pushAgent = PushAgent.getInstance(context)
                pushAgent.setNotificationPlaySound(1)
                // 点亮熄灭屏幕
                pushAgent.setNotificationPlayLights(1)
                pushAgent.setNotificationPlayVibrate(1)
                pushAgent.setNoDisturbMode(0, 0, 0, 0)
                pushAgent.muteDurationSeconds = 1
                pushAgent.resourcePackageName = context?.packageName
                pushAgent.register(RegisterCallback())
                pushAgent.notificationClickHandler = LaunchClickHandler()
                // Devices on API 26 (O) or later get CustomMessageHandler, and older ones get
                // BaseMessageHandler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pushAgent.messageHandler = CustomMessageHandler()
                } else {
                    pushAgent.messageHandler = BaseMessageHandler()
                }
                pushAgent.onAppStart()
                // The agent is stored only after configuration and onAppStart, so the alias calls
                // never see a half-configured agent.
                setPushAgent(pushAgent)
                MessageSharedPrefs.getInstance(context).displayNotificationNumber = 100
            }
        }

        private fun logDeleteAlias(isSuccess: Boolean, message: String) {
            Log.i("brirenoLog", "deleteAlias：--> $isSuccess$message")
        }

        fun setAlias(call: MethodCall, result: MethodChannel.Result) {
            val alias: String? = call.argument("alias")
            val aliasType: String? = call.argument("type")
            // Flutter gets true before the alias request is even made, whatever its outcome. The
            // real result reaches only logSetAlias.
            result.success(true)
            pushAgent?.setAlias(alias, aliasType) { isSuccess, message ->
                logSetAlias(isSuccess, message)
            }
        }


        fun deleteAlias(call: MethodCall, result: MethodChannel.Result) {
            val alias: String? = call.argument("alias")
            val aliasType: String? = call.argument("type")
            // Same order as setAlias: the reply comes first, and the outcome is only logged.
            result.success(true)
            pushAgent?.deleteAlias(alias, aliasType) { isSuccess, message ->
                logDeleteAlias(isSuccess, message)
            }
        }

        private fun logSetAlias(isSuccess: Boolean, message: String) {
            Log.i("brirenoLog", "setAlias：--> $isSuccess$message")
        }
    }

}
