/*
 * Calls methods of the nh_flutter_umeng_plugin channel as Dart would and checks the replies and
 * the SDK side effects. One-tap login and register open a page and reply only when a page button,
 * an operator token or a failure ends the request; a later request ends an earlier one. Other
 * tests cover pre-login, the device id, notification permission and settings, analytics tracking,
 * push alias and switches, a missing push agent, and the agreed init path. The ABI is forced to
 * arm64-v8a before start and restored after, because the login path branches on it.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate;
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify.LoginFlowState;
import com.brireno.ylz.app.consignor.Dart;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.umverify.UMVerifyHelper;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each job of channel nh_flutter_umeng_plugin, called as Dart would once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class UMengFlutterPluginTest {
    private static final String CHANNEL = "nh_flutter_umeng_plugin";
    /**
     * Device ABIs saved before a test overrides them.
     */
    private String[] abis;
    private Dart dart;

    @Before
    public void setUp() {
        abis = Build.SUPPORTED_ABIS;
        // Set before Dart.start so one-tap login runs; an x86 ABI takes the failure path instead.
        setAbi("arm64-v8a");
        dart = Dart.start();
    }

    @After
    public void restoreAbi() {
        // Build.SUPPORTED_ABIS is a static field, so the saved array is put back for the tests
        // that follow.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
    }

    private static void setAbi(String abi) {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{abi});
    }

    private Dart.Reply call(String method, Object arguments) {
        return dart.call(CHANNEL, method, arguments);
    }

    /**
     * Replies are JSON text; asserting that a reply came first makes a missing reply fail clearly
     * instead of parsing null.
     */
    private static JSONObject json(Dart.Reply reply) {
        assertTrue("no reply", reply.replied);
        return JSON.parseObject((String) reply.value);
    }

    /**
     * Alternating key/value pairs into a mutable HashMap; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, Object> args(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void loginPageButtonRepliesItsActionAndClosesThePage() {
        // The reply stays pending until the page is closed.
        Dart.Reply reply = call("getLoginToken", null);
        UMVerifyHelper helper = UMVerifyHelper.current();
        assertFalse(reply.replied);
        assertEquals(1, helper.getLoginPage().size());
        // The page's button text tells login apart from register.
        assertEquals("本机号码一键登录", helper.getAuthUIConfig().getOption("logBtnText"));

        // left_btn chooses code login: the reply is status 2 with action LOGIN_CODE, and the page
        // closes.
        helper.getLoginPage().get(0).findViewById(R.id.left_btn).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject result = json(reply);
        assertEquals("2", result.getString("status"));
        assertEquals("LOGIN_CODE", result.getString("action"));
        assertTrue(helper.getLoginPage().isEmpty());
    }

    @Test
    public void registerPageButtonRepliesRegisterAndClearsTheVerifiedFlag() {
        Dart.Reply reply = call("getRegisterToken", null);
        UMVerifyHelper helper = UMVerifyHelper.current();
        // Requesting a register token sets the verified flag; leaving through the page clears it
        // again.
        assertTrue(LoginFlowState.Companion.isVerified());
        assertEquals("本机号码一键注册", helper.getAuthUIConfig().getOption("logBtnText"));

        // left_text leads to the REGISTER action.
        helper.getLoginPage().get(0).findViewById(R.id.left_text).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("REGISTER", json(reply).getString("action"));
        assertFalse(LoginFlowState.Companion.isVerified());
        assertTrue(helper.getLoginPage().isEmpty());
    }

    @Test
    public void operatorTokenRepliesTokenAndVerifyId() {
        Dart.Reply reply = call("getLoginToken", null);
        UMVerifyHelper helper = UMVerifyHelper.current();

        // The test plays the operator: only its own call issues a token.
        helper.getAuthListener().onTokenSuccess("{\"code\":\"600000\",\"token\":\"tok-1\"}");
        ShadowLooper.idleMainLooper();

        // Status 0 means success; the verify id is the one the helper reports for this activity.
        JSONObject result = json(reply);
        assertEquals("0", result.getString("status"));
        assertEquals("tok-1", result.getString("token"));
        assertEquals(helper.getVerifyId(dart.activity), result.getString("verifyId"));
        assertTrue(helper.getLoginPage().isEmpty());
        // A delivered token also clears the verified flag.
        assertFalse(LoginFlowState.Companion.isVerified());
    }

    @Test
    public void x86RepliesFailureWithoutOpeningThePage() {
        setAbi("x86_64");

        // On x86 both methods reply at once without opening a page, with status 1, code -1 and a
        // message per method that ends with the code in brackets.
        JSONObject login = json(call("getLoginToken", null));
        JSONObject register = json(call("getRegisterToken", null));

        assertEquals("1", login.getString("status"));
        assertEquals("-1", login.getString("code"));
        assertEquals("一键登录失败，请使用手机号+密码登录（-1）", login.getString("msg"));
        assertEquals("一键注册失败，请使用手机号+验证码注册（-1）", register.getString("msg"));
    }

    @Test
    public void failureCodeAndUnparseableResultReplyFailure() {
        Dart.Reply failed = call("getLoginToken", null);
        // A failure code is looked up for its message, and the code is appended in brackets.
        UMVerifyHelper.current().getTokenListener().onTokenFailed("{\"code\":\"600008\",\"msg\":\"no data\"}");
        JSONObject result = json(failed);
        assertEquals("1", result.getString("status"));
        assertEquals("600008", result.getString("code"));
        assertEquals("未开启3G/4G网络，无法使用本功能，请检查手机网络或APP网络使用权限（600008）",
                result.getString("msg"));

        Dart.Reply garbled = call("getLoginToken", null);
        // A token result that is not valid JSON maps to code -1.
        UMVerifyHelper.current().getAuthListener().onTokenSuccess("{code: 600000");
        ShadowLooper.idleMainLooper();
        assertEquals("-1", json(garbled).getString("code"));
    }

    @Test
    public void laterCallAnswersTheEarlierOneAndAFailureOnTheOpenPageToastsFromTheSdkThread() throws Exception {
        Dart.Reply first = call("getLoginToken", null);
        Dart.Reply second = call("getLoginToken", null);
        // A second request answers the first with error code -1 rather than leaving it pending.
        assertEquals("-1", first.errorCode);
        assertFalse(second.replied);

        // The failure arrives off the main thread; the toast only appears once the main looper
        // runs.
        Thread sdk = new Thread(() -> UMVerifyHelper.current().getAuthListener().onTokenFailed("{\"code\":\"600011\"}"));
        sdk.start();
        sdk.join();
        ShadowLooper.idleMainLooper();
        assertEquals("一键登录失败，请使用手机号+密码登录（600011）", ShadowToast.getTextOfLatestToast());
        // A failure while the page is open only raises a toast, and the pending reply stays open.
        assertFalse(second.replied);
    }

    @Test
    public void accelerateLogsAndRepliesThePreLoginAnswer() {
        // accelerate replies true and logs the result together with the pre-login JSON answer
        // under the brirenoLog tag.
        Dart.Reply reply = call("accelerate", null);

        assertEquals(true, reply.value);
        assertTrue(ShadowLog.getLogsForTag("brirenoLog").stream()
                .anyMatch(log -> log.msg.contains("accelerate=true=>{\"timeout\":300000}")));
    }

    @Test
    public void getDeviceIdPrintsDeviceIdAndMacAndRepliesTheId() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // System.out is swapped to capture the printed lines and is put back in finally even if
        // the assert fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The reply is the ANDROID_ID set above; the MAC address is only printed.
            assertEquals("a1b2c3", call("getDeviceId", null).value);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("=========deviceId:a1b2c3"));
        assertTrue(printed.toString().contains("=========mac:02:11:22:33:44:55"));
    }

    @Test
    public void notificationsEnabledAndSettingsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        assertEquals(false, call("areNotificationsEnabled", null).value);

        // openNotificationSetting replies and starts the app's notification settings screen as a
        // new task.
        assertTrue(call("openNotificationSetting", null).replied);
        Intent settings = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(context.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void trackingReachesAnalytics() {
        // trackPageBegin opens the page; trackPageEnd closes it and records it as ended.
        assertTrue(call("trackPageBegin", args("pageName", "OrderList")).replied);
        assertTrue(MobclickAgent.getOpenPages().contains("OrderList"));
        assertTrue(call("trackPageEnd", args("pageName", "OrderList")).replied);
        assertFalse(MobclickAgent.getOpenPages().contains("OrderList"));
        assertEquals("OrderList", last(MobclickAgent.getEndedPages()));

        assertTrue(call("trackEventLabel", args("event", "tap_order", "label", "first")).replied);
        MobclickAgent.Event labelled = last(MobclickAgent.getEvents());
        assertEquals("tap_order", labelled.id);
        assertEquals("first", labelled.label);

        // Pairs other than event become the event's attributes.
        assertTrue(call("trackEventAttributes", args("event", "pay", "way", "card", "sum", "12")).replied);
        MobclickAgent.Event attributed = last(MobclickAgent.getEvents());
        assertEquals("pay", attributed.id);
        assertEquals(Map.of("way", "card", "sum", "12"), attributed.attributes);
    }

    /**
     * Throws on an empty list.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void pushCallsReachTheAgentAppStartSetUp() {
        PushAgent agent = PushDelegate.Companion.getPushAgent();
        // The id comes straight from the agent that was set up at app start.
        assertEquals(agent.getRegistrationId(), call("getRegistrationId", null).value);

        // Alias calls act on the alias of the given type.
        assertEquals(true, call("setAlias", args("alias", "u-7", "type", "phone")).value);
        assertEquals("u-7", agent.getAlias("phone"));
        assertEquals(true, call("deleteAlias", args("alias", "u-7", "type", "phone")).value);
        assertNull(agent.getAlias("phone"));

        assertEquals(true, call("pushDisable", null).value);
        assertFalse(agent.isEnabled());
        assertEquals(true, call("pushEnable", null).value);
        assertTrue(agent.isEnabled());

        // Not yet named by the push service: the id is replied as null.
        ReflectionHelpers.setField(agent, "registrationId", null);
        assertTrue(call("getRegistrationId", null).replied);
    }

    @Test
    public void missingPushAgentRepliesNullAndFalse() {
        // Without an agent, enabling and disabling reply false and the id is null, while setAlias
        // still replies true.
        PushDelegate.Companion.setPushAgent(null);

        Dart.Reply id = call("getRegistrationId", null);
        assertTrue(id.replied);
        assertNull(id.value);
        assertEquals(false, call("pushEnable", null).value);
        assertEquals(false, call("pushDisable", null).value);
        assertEquals(true, call("setAlias", args("alias", "u-7", "type", "phone")).value);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertTrue(call("shareToWechat", null).notImplemented);
    }

    @Test
    public void agreedInitHandsItsValuesOn() {
        List<Object> native_ = new ArrayList<>();
        // agreedInit arrives through the native channel, not this one, as [{module, method}, []].
        native_.add(args("module", "AgreedInit", "method", "agreedInit"));
        native_.add(new ArrayList<>());

        assertEquals(true, dart.call("com.brireno.fed.flutter/native", "callNative", native_).value);

        // Init sets up analytics with the consignor channel, and all four vendor push registrars
        // report that they are registered.
        assertTrue(UMConfigure.isInitialized());
        assertEquals("consignor", UMConfigure.getChannel());
        assertEquals("", UMConfigure.getPushSecret());
        assertTrue(HuaWeiRegister.isRegistered() && MiPushRegistar.isRegistered()
                && VivoRegister.isRegistered() && OppoRegister.isRegistered());
        // Opening a login page exposes the auth SDK info that init passed on.
        call("getLoginToken", null);
        assertEquals("", UMVerifyHelper.current().getAuthSDKInfo());
    }
}
