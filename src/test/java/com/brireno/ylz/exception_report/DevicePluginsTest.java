/*
 * Robolectric tests for four device features: the exception report channel reaching Bugly's
 * CrashReport, the light sensor event stream, the app's FileProvider authority, and NetWorkUtils'
 * naming of network types and SIM operators. Tests that need the running app start MainActivity
 * through Dart. The sensor test also acts as Dart's end of an event channel, collecting what
 * arrives through Sink.
 */
package com.brireno.ylz.exception_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.brireno.ylz.app.consignor.Dart;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.connectivity.NetWorkUtils;

/** Exception report, light sensor, file provider and network names. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    /**
     * The Robolectric application, used for system services, the files dir and the content
     * resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void exceptionReportReachesBuglyAndRepliesNull() {
        Dart dart = Dart.start();
        String channel = "lib_ylz_exception_report";
        Dart.Reply init = dart.call(channel, "initBugly", new HashMap<>(Map.of("appId", "test-app")));
        Dart.Reply user = dart.call(channel, "setUserId", new HashMap<>(Map.of("userId", "u-42")));
        Dart.Reply report = dart.call(channel, "reportByBugly", new HashMap<>(Map.of("message", "boom", "stack", "at main()")));
        // Each of the three calls must have answered before call returned.
        assertTrue(init.replied && user.replied && report.replied);
        // A report answers success with a null value.
        assertEquals(null, report.value);
        // Reading the id back from CrashReport shows that setUserId passed the value through, not
        // just that it replied.
        assertEquals("u-42", CrashReport.getUserId());
        // A method the handler does not know gives notImplemented, not an error and not silence.
        assertTrue(dart.call(channel, "uploadLog", null).notImplemented);
    }

    @Test
    public void lightSensorStreamsLuxUntilCancelled() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The light sensor is added to the shadow before the app starts or anyone listens, so
        // getDefaultSensor(TYPE_LIGHT) returns it.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        Dart dart = Dart.start();
        List<Object> events = new ArrayList<>();
        // Listening with null arguments opens the stream, and each value sent lands in events
        // through Sink.
        dart.messenger.listenFromDart("nh_flutter_light_sensor_plugin/event", null, new Sink(events));
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_LIGHT)).setValues(new float[] {321.8f}).build();
        shadow.sendSensorEventToListeners(event);
        // After cancel, the second delivery of the same event must add nothing, which leaves
        // exactly one entry.
        dart.messenger.cancelFromDart("nh_flutter_light_sensor_plugin/event", null);
        shadow.sendSensorEventToListeners(event);
        // 321.8 must arrive as the Integer 321, so lux reaches Dart truncated to a whole number. A
        // Float or Double in the list would not equal List.of(321).
        assertEquals(List.of(321), events);
    }

    @Test
    public void fileProviderServesAppFiles() throws Exception {
        Dart.start();
        File file = new File(app.getFilesDir(), "waybill.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        // FileProvider throws IllegalArgumentException when the file lies outside the provider's
        // configured paths, so this line also checks that the files dir is covered under this
        // authority.
        Uri uri = FileProvider.getUriForFile(app, "com.brireno.ylz.app.consignor.fileprovider", file);
        assertEquals("content", uri.getScheme());
        // Reading through the ContentResolver checks that the provider actually serves the bytes,
        // not just that it builds a URI.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void networkClassAndOperatorNames() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // classes[i] receives the name for types[i], so the expected list runs in the order EDGE,
        // UMTS, LTE, NR.
        String[] classes = new String[4];
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR};
        for (int i = 0; i < types.length; i++) {
            shadowOf(telephony).setNetworkType(types[i]);
            classes[i] = NetWorkUtils.getNetWorkClass(telephony);
        }
        assertEquals(List.of("secondGeneration", "thirdGeneration", "fourthGeneration", "fifthGeneration"),
                List.of(classes));
        // The first four codes each map to a carrier name; 310260 matches none of them and must
        // give unknown.
        String[] operators = {"46007", "46009", "46011", "46020", "310260"};
        List<String> names = new ArrayList<>();
        for (String operator : operators) {
            shadowOf(telephony).setSimOperator(operator);
            names.add(NetWorkUtils.getOperatorName(telephony));
        }
        assertEquals(List.of("cmcc", "cucc", "ctcc", "cttc", "unknown"), names);
    }

    /**
     * Appends each success event to the shared list and ignores errors and end of stream, so the
     * assertion sees only delivered values.
     */
    private static final class Sink implements EventChannel.EventSink {
        private final List<Object> events;

        Sink(List<Object> events) {
            this.events = events;
        }

        @Override
        public void success(Object event) {
            events.add(event);
        }

        @Override
        public void error(String code, String message, Object details) {
        }

        @Override
        public void endOfStream() {
        }
    }
}
