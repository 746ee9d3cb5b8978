/*
 * Bridges a Flutter method channel to UMeng services: one-key login and registration verification,
 * device id lookup, notification permission, page and event analytics, and push alias and on/off
 * settings. onMethodCall dispatches on the method name. Most branches reply at once, but the three
 * verify calls park their reply in pendingResult and answer later from verifyHelper callbacks,
 * dispatchResult or TokenResultListener. Those paths set the shared resultSent flag, which the
 * failure and success paths check before replying. context starts as the application context,
 * becomes the activity while one is attached, and is cleared at engine detach.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.annotation.NonNull
import com.alibaba.fastjson.JSON
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.result.MainThreadResult
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.push.NotificationPermission
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.analytics.Analytics
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify.LoginFlowState
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify.VerifyAction
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify.VerifyResultModel
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify.VerifyUtils
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.umeng.message.api.UPushSettingCallback
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * Also ActivityAware, so that context and the activity result listener can follow the attached
 * activity.
 */
class UMengFlutterPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /** The MethodChannel that will the communication between Flutter and native Android  */
    private lateinit var channel: MethodChannel
    /**
     * Nullable so engine detach can clear its stream handler through a safe call.
     */
    private var eventChannel: EventChannel? = null
    private var activityBinding: ActivityPluginBinding? = null
    /**
     * getDeviceId, openNotificationSetting and both event-tracking calls return at once when this
     * is null, and areNotificationsEnabled replies null.
     */
    private var context: Context? = null
    /**
     * True once the current pendingResult has been answered. Each verify call resets it to false
     * when it installs a new pendingResult.
     */
    private var resultSent: Boolean = false
    /**
     * Reply holder for the latest getLoginToken, accelerate or getRegisterToken call. It is
     * replaced but never cleared, so a late callback answers whichever call is current.
     */
    private var pendingResult: MainThreadResult? = null
    /**
     * Built on first use; replies and toasts from SDK callbacks are posted through it to the main
     * looper.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single instance that holds this plugin; it is handed to verifyHelper when that is first
     * built.
     */
    private val tokenListener: TokenResultListener by lazy { TokenResultListener(this) }
    /**
     * Built on the first verify use with whatever context holds then, and kept afterwards, so
     * later activity changes do not reach it. The !! throws if context is null at that moment.
     */
    private val verifyHelper: LoginFlowState by lazy {
        LoginFlowState(context!!, tokenListener)
    }
    /**
     * The lambda returns true, reporting every activity result as handled; it is added and removed
     * together with the activity binding.
     */
    private val activityResultListener: PluginRegistry.ActivityResultListener by lazy {
        PluginRegistry.ActivityResultListener { _, _, _ -> true }
    }
    /**
     * The channel names must match the Dart side. context is set before the handler, so the first
     * call already sees the application context.
     */
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, "nh_flutter_umeng_plugin")
        context = flutterPluginBinding.applicationContext
        channel.setMethodCallHandler(this)
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "nh_flutter_umeng_plugin/event")
        eventChannel?.setStreamHandler(EventStreamHandler())
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: MethodChannel.Result) {
        // The three verify methods share a single pendingResult/resultSent pair. A new call
        // replaces the pending reply; an older call still waiting is answered with an error first.
        if ("getLoginToken" == call.method) {
            // Answers any older verify call first, then installs this call's reply and marks it
            // unanswered.
            supersedePending()
            pendingResult = MainThreadResult(result)
            resultSent = false
            // When VerifyUtils.isNonX86() is false, the call is answered at once with code -1 and
            // verifyHelper is never built.
            if (!VerifyUtils.isNonX86()) {
                val codeError = "-1"
                pendingResult?.success(VerifyResultModel.buildFailure(codeError, VerifyUtils.buildErrorMessage(true,codeError)))
                resultSent = true
            } else {
                verifyHelper.checkEnvironment(2)
                verifyHelper.loginWithOneKey(
                    {
                        // Replies with the action built from its argument and marks the call
                        // answered, without reading resultSent first.
                        pendingResult?.success(
                            VerifyResultModel.buildAction(it)
                        )
                        resultSent = true
                    },
                    { executing, isCloseWindow, resultJson ->
                        Log.i("brirenoLog","thread=${Thread.currentThread().name} getLoginToken=$executing=>$resultJson")
                        // A string that fails to parse leaves ret null, which dispatchResult
                        // answers with failure code -1.
                        var ret: UMTokenRet? = null
                        try {
                            ret = JSON.parseObject(resultJson, UMTokenRet::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // pendingResult is read when the callback runs, not when the call began,
                        // so the reply goes to whichever verify call is pending then.
                        dispatchResult(true, ret, executing, isCloseWindow, pendingResult!!)
                    }
                )
            }
        } else if ("accelerate" == call.method) {
            supersedePending()
            pendingResult = MainThreadResult(result)
            resultSent = false
            if (!VerifyUtils.isNonX86()) {
                val codeError = "-1"
                pendingResult?.success(VerifyResultModel.buildFailure(codeError, VerifyUtils.buildErrorMessage(true,codeError)))
                resultSent = true
            } else {
                // The pre-login answer replies once, unless a token failure already answered or a
                // later verify call replaced this one.
                val accelerateResult = pendingResult
                verifyHelper.accelerateLogin { r, msg ->
                    Log.i("brirenoLog","thread=${Thread.currentThread().name} accelerate=$r=>$msg")
                    if (!resultSent && pendingResult === accelerateResult) {
                        pendingResult?.success(r)
                        resultSent = true
                    }
                }
            }
        } else if ("getDeviceId" == call.method) {
            // The device info is printed to stdout, and the device id is the reply.
            val ctx = context ?: return
            // Replies with the device id slot, which is null if the lookup threw before filling
            // it.
            result.success(printDeviceInfo(ctx))
        } else if ("getRegisterToken" == call.method) {
            supersedePending()
            pendingResult = MainThreadResult(result)
            resultSent = false
            if (!VerifyUtils.isNonX86()) {
                val codeError = "-1"
                pendingResult?.success(VerifyResultModel.buildFailure(codeError, VerifyUtils.buildErrorMessage(false,codeError)))
                resultSent = true
            } else {
                // Same flow as getLoginToken, except that false is passed to buildErrorMessage and
                // dispatchResult where the login path passes true.
                verifyHelper.checkEnvironment(2)
                verifyHelper.registerWithOneKey(
                    {
                        pendingResult?.success(
                            VerifyResultModel.buildAction(it)
                        )
                        resultSent = true
                    },
                    { executing, isCloseWindow, resultJson ->
                        Log.i("brirenoLog","getLoginToken=$executing=>$resultJson")
                        var ret: UMTokenRet? = null
                        try {
                            ret = JSON.parseObject(resultJson, UMTokenRet::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        dispatchResult(false, ret, executing, isCloseWindow, pendingResult!!)
                    }
                )
            }
        } else if ("areNotificationsEnabled" == call.method) {
            // With a null context the reply is null, not false.
            result.success(context?.let { NotificationPermission.hasNotificationPermission(it)})

        } else if ("openNotificationSetting" == call.method) {
            try {
                val ctx = context ?: return
                // The null reply comes only after the settings screen opens; if opening throws,
                // the exception is only printed.
                NotificationPermission.openNotificationSettings(ctx)
                result.success(null)
            }catch (e:Exception){
                e.printStackTrace()
            }
        } else if ("trackPageBegin" == call.method) {
            // A missing pageName reaches Analytics as null.
            val pageName: String? = call.argument("pageName")
            Analytics.trackPageBegin(pageName)
            result.success(null)
        } else if ("trackPageEnd" == call.method) {
            val pageName: String? = call.argument("pageName")
            Analytics.trackPageEnd(pageName)
            result.success(null)
        } else if ("trackEventLabel" == call.method) {
            val eventId: String? = call.argument("event")
            val label: String? = call.argument("label")
            val ctx = context ?: return
            Analytics.trackEventLabel(ctx, eventId, label)
            result.success(null)
        } else if ("trackEventAttributes" == call.method) {
            val eventId: String? = call.argument("event")
            val arguments: HashMap<String, String>
            try {
                // Every argument except "event" becomes an attribute: {event: "buy", item: "x"}
                // gives eventId "buy" and attributes {item: "x"}. A cast or tracking exception is
                // only printed.
                arguments = call.arguments<Any>() as HashMap<String, String>
                arguments.remove("event")
                val ctx = context ?: return
                Analytics.trackEventAttributes(ctx, eventId, arguments)
                result.success(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if ("getRegistrationId" == call.method) {
            val pushAgent = PushDelegate.getPushAgent() ?: run {
                result.success(null)
                return
            }
            // A null registrationId is replied as null, as a missing push agent is.
            result.success(pushAgent.registrationId)

        } else if ("setAlias" == call.method) {
            // PushDelegate receives both the call and its reply object.
            PushDelegate.setAlias(call, result)
        } else if ("deleteAlias" == call.method) {
            PushDelegate.deleteAlias(call, result)
        } else if ("pushEnable" == call.method) {
            // Without a push agent the reply is false at once. Otherwise the SDK outcome is posted
            // to the main looper as true or false, and the failure code and message are dropped.
            val pushAgent = PushDelegate.getPushAgent() ?: run {
                result.success(false)
                return
            }
            val callback = object : UPushSettingCallback{
                override fun onSuccess() {
                    mainHandler.post {
                        result.success(true)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    mainHandler.post {
                        result.success(false)
                    }
                }

            }
            pushAgent.enable(callback)

        } else if ("pushDisable" == call.method) {
            // Mirrors pushEnable, with disable in place of enable.
            val pushAgent = PushDelegate.getPushAgent()?: run {
                result.success(false)
                return
            }

            val callback = object : UPushSettingCallback{
                override fun onSuccess() {
                    mainHandler.post {
                        result.success(true)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    mainHandler.post {
                        result.success(false)
                    }

                }

            }
            pushAgent.disable(callback)
        } else {
            // Any method name not matched above is reported as not implemented.
            result.notImplemented()
        }
    }

    /** A verify call that has not been answered yet gets an error before a new call replaces it. */
    private fun supersedePending() {
        // On the first call pendingResult is null and nothing is sent. When resultSent is true,
        // the older call was already answered and gets no second reply.
        if (!resultSent) pendingResult?.error("-1", "replaced by a later call", null)
    }

    /**
     * The method handler, the event channel's stream handler and eventSink are all cleared here.
     */
    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
        // eventSink lives in the companion, so clearing it here clears it for every instance of
        // the class.
        eventSink = null
        activityBinding?.removeActivityResultListener(activityResultListener)
        activityBinding = null
        // From here on the verify error toast is skipped, and context-dependent calls return
        // early.
        context = null
    }

    /**
     * Turns one parsed token callback into at most one reply; callers pass the SDK's close-window
     * flag as isFinished. Example: executing=true with code "700000" matches no branch and replies
     * nothing, while executing=false, isFinished=true with code "700000" replies CANCEL.
     */
    private fun dispatchResult(
        register: Boolean,
        ret: UMTokenRet?,
        executing: Boolean,
        isFinished: Boolean,
        result: MainThreadResult
    ) {
        // resultSent is set before the failure reply is posted, so later callbacks already see the
        // call as answered.
        if (ret == null) {
            if (!resultSent) {
                resultSent = true
                mainHandler.post {
                    result.success(
                        VerifyResultModel.buildFailure("-1",VerifyUtils.buildErrorMessage(register,"-1"))
                    )
                }
            }
            return
        }

        // While executing, only code "600000" replies, with the token and verifyHelper.verifyId.
        // Every other code is ignored.
        if (executing) {
            // The success reply and quitLogin are posted to the main looper. resultSent is set
            // before posting, so a second "600000" callback arriving before then posts nothing.
            if (ret.code == "600000" && !resultSent) {
                resultSent = true
                mainHandler.post {
                    result.success(
                        VerifyResultModel.buildSuccess(
                            ret.token,
                            verifyHelper.verifyId
                        )
                    )
                    verifyHelper.quitLogin()
                }
            }
        } else {
            // These non-executing branches reply on the callback's own thread instead of posting,
            // and they clear the token-verified flag after replying.
            if (ret.code == "700000" && isFinished) {
                if (!resultSent) {
                    result.success(
                        VerifyResultModel.buildAction(
                            VerifyAction.CANCEL
                        )
                    )
                    resultSent = true
                    LoginFlowState.setTokenVerified(false)
                }
            } else {
                // A finished flow with any code other than "700000" only shows a toast. resultSent
                // stays false, so a later callback or a superseding call can still answer.
                if (isFinished) {
                    // context is the activity once one is attached, and it is null after engine
                    // detach, when no toast is shown. It is read here at callback time, not when
                    // the call began, and the toast is made on the main looper.
                    context?.let { ctx ->
                        mainHandler.post {
                            Toast.makeText(
                                ctx,
                                VerifyUtils.buildErrorMessage(register,ret.code),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // An unfinished flow with an error code replies failure carrying ret.code and
                    // its message.
                    if (!resultSent) {
                        Log.d("brirenoLog","thread=${Thread.currentThread().name}=error ===>$ret")
                        result.success(
                            VerifyResultModel.buildFailure(
                                ret.code,
                                VerifyUtils.buildErrorMessage(register,ret.code)
                            )
                        )
                        resultSent = true
                        LoginFlowState.setTokenVerified(false)
                    }
                }
            }
        }
    }

    /** Lets go of the activity: its result listener is removed and the application context kept. */
    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(activityResultListener)
        // Reads the activity through activityBinding, so it must run before the binding is cleared
        // on the next line.
        context = activityBinding?.activity?.applicationContext ?: context
        activityBinding = null
    }

    /**
     * Handled as a fresh attach: the new activity becomes context and the listener is added again.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    /**
     * Same cleanup as a full activity detach, leaving the application context in place until
     * reattach.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        // verifyHelper, if it is already built, keeps the context it was built with.
        context = binding.activity
        activityBinding?.addActivityResultListener(activityResultListener)
    }

    /**
     * Holds the plugin so that token failures can reach its pendingResult and resultSent.
     */
    private class TokenResultListener(private val plugin: UMengFlutterPlugin) :
        UMTokenResultListener {

        /**
         * Only logs; the success reply is made in dispatchResult.
         */
        override fun onTokenSuccess(resultJson: String?) {
            Log.i("brirenoLog", "成功了：$resultJson")
        }

        override fun onTokenFailed(resultJson: String?) {
            // Replies only while the current call is unanswered, and an unparsable string gives a
            // null code. buildErrorMessage gets true here for register calls too.
            if (!plugin.resultSent) {
                var ret: UMTokenRet? = null
                try {
                    ret = JSON.parseObject(resultJson, UMTokenRet::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                plugin.pendingResult?.success(
                    VerifyResultModel.buildFailure(
                        ret?.code, VerifyUtils.buildErrorMessage(true,ret?.code)
                    )
                )
                plugin.resultSent = true
            }
            Log.i("brirenoLog", "失败了：$resultJson")
        }
    }

    companion object {
        /**
         * Copies the Dart listener's sink into the companion eventSink on listen and clears it on
         * cancel.
         */
        private class EventStreamHandler : EventChannel.StreamHandler {

            override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
                eventSink = sink
            }

            override fun onCancel(arguments: Any?) {
                eventSink = null
            }
        }

        /**
         * One sink shared by the class rather than one per instance; null while no Dart listener
         * is attached.
         */
        var eventSink: EventChannel.EventSink? = null
    }

    /**
     * Slot 0 holds the device id and slot 1 the MAC, and only slot 0 is returned. If getMac
     * throws, slot 0 is already filled, so the id is still returned. If getDeviceIdForGeneral
     * throws or context is null, the result is null.
     */
    fun printDeviceInfo(context: Context?): String? {
        val deviceIds = arrayOfNulls<String>(2)
        try {
            // 获取device_id
            if (context != null) {
                deviceIds[0] = DeviceConfig.getDeviceIdForGeneral(context)
                deviceIds[1] = DeviceConfig.getMac(context)
                println("====================+++++===================")
                println("=========deviceId:" + deviceIds[0])
                println("=========mac:" + deviceIds[1])
            }
        } catch (e: java.lang.Exception) {
            // The exception is printed to stdout, and whatever slots were filled before it are
            // kept.
            println(e)
        }
        return deviceIds[0]
    }

}
