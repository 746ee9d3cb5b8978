/*
 * Bridges a Dart method channel to the Bugly crash SDK. onAttachedToEngine stores the application
 * context and registers this object as the channel's handler. onMethodCall then routes initBugly,
 * reportByBugly and setUserId to private helpers and answers each with a null success. initBugly
 * allows uploads only when the current process name, read from /proc, matches the package name or
 * cannot be read.
 */
package com.brireno.ylz.exception_report.lib_ylz_exception_report

import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/** ExceptionReportPlugin */
class ExceptionReportPlugin : FlutterPlugin, MethodCallHandler {

    /**
     * Both fields are set in onAttachedToEngine; using either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "lib_ylz_exception_report")
        channel.setMethodCallHandler(this)
    }

    /**
     * The !! casts throw if Dart omits a required argument. Unknown methods answer not-implemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initBugly" -> {
                val bugly_app_id: String = call.argument("appId")!!
                initBugly(bugly_app_id)
                result.success(null)
            }
            "reportByBugly" -> {
                val exptMsg: String = call.argument("message")!!
                val stackTrace: String = call.argument("stack")!!
                reportException(exptMsg, stackTrace)
                result.success(null)
            }
            "setUserId" -> {
                val userId: String = call.argument("userId")!!
                setUserId(userId)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * 根据传递的进程id读取进程名称
     */
    private fun readProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // cmdline holds the process command line with NUL separators; trimming every character
            // up to a space strips the trailing NULs and whitespace, leaving just the name.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return null
        } finally {
            // Closing runs on both the success and failure paths; a close failure is only logged,
            // so it does not change the returned name.
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }


    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; the channel and context fields keep their values.
        channel.setMethodCallHandler(null)
    }

    private fun initBugly(appId: String) {
        val packageName = context.packageName
        //获得当前进程名称
        val processName = readProcessName(Process.myPid())

        val strategy = CrashReport.UserStrategy(context)
        // Upload is enabled when the name is unreadable or equals the package name, so processes
        // whose names differ from the package name do not upload.
        strategy.setUploadProcess(processName == null || processName == packageName)
        // The third argument, false, turns off Bugly's debug mode.
        CrashReport.initCrashReport(context, appId, false, strategy)
    }

    private fun reportException(exptMsg: String, stackTrace: String) {
        // The message is passed as both the error type and the error message, with no extra info
        // map.
        CrashReport.postException(8, exptMsg, exptMsg, stackTrace, null)
    }

    private fun setUserId(userId: String) {
        CrashReport.setUserId(userId)
    }
}
