/*
 * Follows a tapped push from the push agent to Dart's event stream. The tap starts MainActivity
 * with the raw message JSON in an extra. A cold-started activity holds that message until its UI
 * is first shown, sends it once, and then sends messages from later intents straight away. An
 * empty message from a later intent is not sent.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate;
import com.brireno.ylz.app.consignor.MainActivity;

import io.flutter.plugin.common.EventChannel;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A tapped push reaches Dart on the event stream. */
@RunWith(RobolectricTestRunner.class)
public class PushToDartTest {

    @Test
    public void tappedPushReachesDartOnceUiIsShownAndLaterOnesAtOnce() throws Exception {
        // The raw message as the push service delivers it; this exact text is what Dart should
        // finally receive.
        JSONObject raw = new JSONObject().put("msg_id", "m1")
                .put("body", new JSONObject().put("title", "Order shipped").put("custom", "order/42"));
        // Simulates a tap on the notification through the app's push agent.
        PushDelegate.Companion.getPushAgent().clickNotification(new UMessage(raw));

        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        String message = tapped.getStringExtra(PushDelegate.MESSAGE_EXTRA_KEY);
        // The extra carries the JSON text unchanged.
        assertEquals(raw.toString(), message);

        // Cold start: Dart listens once the engine runs, before the first frame is shown.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, tapped).create();
        List<Object> events = new ArrayList<>();
        app.get().getFlutterEngine().getDartExecutor()
                .listenFromDart("nh_flutter_umeng_plugin/event", null, new EventChannel.EventSink() {
                    @Override
                    public void success(Object event) {
                        events.add(event);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // Errors are recorded by their code so that they would break the list
                        // comparisons below.
                        events.add(code);
                    }

                    @Override
                    public void endOfStream() {
                    }
                });
        assertTrue(events.isEmpty());
        app.start().resume().postResume().visible();
        // Becoming visible delivers the held message exactly once.
        assertEquals(List.of(message), events);
        app.get().onFlutterUiDisplayed(); // shown again, e.g. back from the background
        assertEquals(List.of(message), events);

        app.newIntent(new Intent().putExtra(PushDelegate.MESSAGE_EXTRA_KEY, "{\"msg_id\":\"m2\"}"));
        // An empty message is not forwarded, so only m2 joins the list.
        app.newIntent(new Intent().putExtra(PushDelegate.MESSAGE_EXTRA_KEY, ""));
        assertEquals(List.of(message, "{\"msg_id\":\"m2\"}"), events);
    }
}
