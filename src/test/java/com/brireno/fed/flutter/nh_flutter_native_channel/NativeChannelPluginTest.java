/*
 * Calls the native channel's callNative entry the way Dart does and checks each module's reply.
 * Every call passes a two-item list: an option map naming the module and method, then a list of
 * positional parameters. The tests cover the device id, crash reporting, opening the NFC settings
 * screen, the fixed DriverTinker answers, and malformed calls.
 */
package com.brireno.fed.flutter.nh_flutter_native_channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.brireno.ylz.app.consignor.Dart;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeChannelPluginTest {
    private static final String CHANNEL = "com.brireno.fed.flutter/native";
    private Dart dart;

    @Before
    public void start() {
        dart = Dart.start();
    }

    /**
     * Builds [{module, method}, [params]]; e.g. callNative("CrashReport", "report", "boom", "at
     * main()") sends [{module=CrashReport, method=report}, [boom, at main()]].
     */
    private Dart.Reply callNative(String module, String method, Object... params) {
        HashMap<String, Object> option = new HashMap<>();
        option.put("module", module);
        option.put("method", method);
        return dart.call(CHANNEL, "callNative",
                new ArrayList<Object>(Arrays.asList(option, new ArrayList<>(Arrays.asList(params)))));
    }

    @Test
    public void deviceIdIsStableUpperCaseMd5KeptInPreferences() {
        // Android redirects this System read to Secure; Robolectric's settings keep them apart.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        String id = (String) callNative("DeviceInfo", "getDeviceId").value;
        // Thirty-two upper-case hex digits, the length of an MD5 digest in hex; the id's actual
        // value is not asserted.
        assertTrue(id, id.matches("[0-9A-F]{32}"));
        // A second call must return the same id.
        assertEquals(id, callNative("DeviceInfo", "getDeviceId").value);
        // The id is kept in the named preferences under DEVICE_LOCAL_UUID, which is what keeps it
        // stable across calls.
        assertEquals(id, RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.brireno.ylz.app.consignor.DEVICE_LOCAL_ID", 0)
                .getString("DEVICE_LOCAL_UUID", null));
    }

    @Test
    public void crashReportSetsUserAndPostsException() {
        // Crash reporting is initialised on its own channel first, as the app does before
        // reporting.
        dart.call("lib_ylz_exception_report", "initBugly", new HashMap<>(java.util.Map.of("appId", "test-app")));
        assertEquals(true, callNative("CrashReport", "registerUserInfo", "13800000000").value);
        assertEquals("13800000000", CrashReport.getUserId());
        // report takes the message and the stack text as its two parameters and replies true.
        assertEquals(true, callNative("CrashReport", "report", "boom", "at main()").value);
    }

    @Test
    public void openNfcSettingStartsSettingsAndRepliesNull() {
        Dart.Reply reply = callNative("DriverSystemManager", "openNFCSetting");
        // replied tells a null success apart from no reply at all.
        assertTrue(reply.replied);
        assertNull(reply.value);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_NFC_SETTINGS, started.getAction());
    }

    @Test
    public void tinkerMethodsReplyAsWritten() {
        // getTinkerIds replies a JSON string, compared as exact text with key order included.
        assertEquals("{\"tinkerId\":\"Unsupported Tinker\",\"tinkerNewId\":\"Unsupported Tinker\"}",
                callNative("DriverTinker", "getTinkerIds").value);
        assertEquals("Unsupported Tinker", callNative("DriverTinker", "getTinkerId").value);
        assertEquals("Unsupported Tinker", callNative("DriverTinker", "getNewTinkerId").value);
        assertEquals(true, callNative("DriverTinker", "downloadPatch").value);
    }

    @Test
    public void badCallsGetErrorOrNotImplemented() {
        // An unknown module, an unknown method, and a list without the parameter list each reply
        // with error code error.
        assertEquals("error", callNative("NoSuchModule", "x").errorCode);
        assertEquals("error", callNative("DriverTinker", "noSuchMethod").errorCode);
        List<Object> one = new ArrayList<>();
        one.add(new HashMap<String, Object>());
        assertEquals("error", dart.call(CHANNEL, "callNative", one).errorCode);
        // A method name other than callNative gets notImplemented.
        assertTrue(dart.call(CHANNEL, "other", null).notImplemented);
    }
}
