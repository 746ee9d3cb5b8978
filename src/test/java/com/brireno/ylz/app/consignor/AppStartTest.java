/*
 * Starts the app once through Dart.start and prints the attached plugins, the channel names that
 * have handlers and the platform view types. It then checks the application instance, the Flutter
 * loader, the analytics settings, the push agent, the exact channel set and the view factory
 * count.
 */
package com.brireno.ylz.app.consignor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;

/** The README's start command: starts the app as Android does and prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithEveryPluginAttached() {
        Dart dart = Dart.start();
        FlutterEngine engine = dart.activity.getFlutterEngine();
        // A TreeSet sorts the names, giving a stable printout and an order-free comparison below.
        Set<String> channels = new TreeSet<>(dart.messenger.getHandlers().keySet());
        System.out.println("plugins: " + engine.getPlugins().getAll().stream()
                .map(p -> p.getClass().getName()).collect(Collectors.toList()));
        System.out.println("channels: " + channels);
        System.out.println("platform view types: " + engine.getPlatformViewRegistry().getFactories().keySet());

        // The application Robolectric created is the one the app keeps as its instance.
        assertSame(RuntimeEnvironment.getApplication(), DriverApplication.Companion.getInstance());
        assertTrue(FlutterInjector.instance().flutterLoader().initialized());
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.getAppKey());
        assertEquals("consignor", UMConfigure.getChannel());
        assertNotNull(PushDelegate.Companion.getPushAgent());
        // Exactly these channels have handlers; adding or removing a plugin changes this set.
        assertEquals(new TreeSet<>(Arrays.asList("amap_location_flutter_plugin", "amap_location_flutter_plugin/event",
                "com.brireno.fed.flutter/native", "lib_ylz_exception_report", "nbrg_pdf_viewer_flutter",
                "nh_flutter_light_sensor_plugin/event", "nh_flutter_umeng_plugin", "nh_flutter_umeng_plugin/event")), channels);
        // Seven view factories; when this fails, the printed list above shows their names.
        assertEquals(7, engine.getPlatformViewRegistry().getFactories().size());
    }
}
