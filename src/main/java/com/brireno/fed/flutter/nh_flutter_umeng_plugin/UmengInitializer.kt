package com.brireno.fed.flutter.nh_flutter_umeng_plugin

import android.app.Application
import android.content.Context
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify.LoginFlowState
import com.umeng.commonsdk.UMConfigure
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * setupPush runs before initUmeng, and initUmeng runs only after the user has agreed to the
 * privacy terms.
 */
object UmengInitializer {

    /**
     * Runs at app start, before the user has agreed to the privacy terms: the SDK only gets its key
     * and channel, and push is set up when a message secret is given.
     */
    fun setupPush(context: Context, appKey: String, channel: String, messageSecret: String) {
        UMConfigure.preInit(context, appKey, channel)
        PushDelegate.initPush(context, messageSecret)
    }

    /**
     * Runs once the user has agreed. The last argument is the one-key login secret, which the
     * login page reads when it is first opened.
     */
    fun initUmeng(
        context: Context,
        appKey: String,
        channel: String,
        messageSecret: String,
        verifySecret: String
    ) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret)
        // Must be stored before the login page first opens, since that is when the page reads it.
        LoginFlowState.setSecret(verifySecret)
    }

    /**
     * Each register call adds one vendor push channel and takes that vendor's own id, key or
     * secret where it needs them.
     */
    fun registerHuawei(application: Application) {
        HuaWeiRegister.register(application)
    }

    fun registerXiaomi(context: Context, appId: String, appKey: String) {
        MiPushRegistar.register(context, appId, appKey)
    }

    fun registerVivo(context: Context) {
        VivoRegister.register(context)
    }

    fun registerOppo(context: Context, appKey: String, appSecret: String) {
        OppoRegister.register(context, appKey, appSecret)
    }
}
