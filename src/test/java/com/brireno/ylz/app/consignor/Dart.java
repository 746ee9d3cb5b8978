/*
 * Launches MainActivity through Robolectric and lets a test play the Dart side of its Flutter
 * channels. The start methods build and set up the activity and keep its engine's DartExecutor.
 * call sends a MethodCall into that executor, drains the main looper, and returns a Reply
 * recording whether the Java handler used success, error or notImplemented.
 */
package com.brireno.ylz.app.consignor;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Starts the app as Android does and plays the Dart end of its channels. */
public final class Dart {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor messenger;

    private Dart(Intent intent) {
        // setup() runs the activity through create, start and resume before the engine is read
        // from it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor();
    }

    public static Dart start() {
        // With a null intent, Robolectric builds its own default intent for the activity.
        return new Dart(null);
    }

    public static Dart start(Intent intent) {
        return new Dart(intent);
    }

    /** Sends a call as Dart would and runs the main looper until idle. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        // A false return means nothing is registered on the channel, so the test fails at once
        // instead of reading an empty Reply.
        if (!messenger.callFromDart(channel, new MethodCall(method, arguments), reply)) {
            throw new AssertionError("no handler on " + channel);
        }
        // A handler that answers through a posted task would still leave replied false without
        // this drain.
        ShadowLooper.idleMainLooper();
        return reply;
    }

    /** What the Dart end received for one call. */
    public static final class Reply implements MethodChannel.Result {
        public boolean replied;
        public boolean notImplemented;
        public Object value;
        public String errorCode;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            replied = true;
            // Only the code is kept; the message and details are dropped.
            errorCode = code;
        }

        @Override
        public void notImplemented() {
            replied = true;
            notImplemented = true;
        }
    }
}
