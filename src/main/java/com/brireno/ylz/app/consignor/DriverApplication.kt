/*
 * Installs MultiDex, publishes itself as a global instance, starts the Flutter loader and then
 * registers Umeng push using the channel read from manifest meta-data.
 */
package com.brireno.ylz.app.consignor

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.UmengInitializer
import com.brireno.ylz.app.consignor.util.DeviceIdentifier
import io.flutter.FlutterInjector
import kotlin.properties.Delegates

class DriverApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        // The instance is assigned here, before onCreate, so the channel lookup in initUmeng can
        // already read it.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        val loader = FlutterInjector.instance().flutterLoader()
        loader.startInitialization(this)

        initUmeng()
    }

    private fun initUmeng() {
        UmengInitializer.setupPush(
            this,
            "YOUR_UMENG_APP_KEY",
            DeviceIdentifier.getUmengChannel(),
            "YOUR_UMENG_MESSAGE_SECRET"
        )
    }

    /**
     * Reading instance before attachBaseContext has run throws IllegalStateException, because
     * Delegates.notNull holds no value until assigned.
     */
    companion object {
        //全局上下文对象，需要时可随时获取此对象
        var instance: DriverApplication by Delegates.notNull()
    }

}
