// Stand-in for the Flutter engine's Dart executor and its messenger (the Flutter engine is a host
// program, not served here). The Dart end is played by whoever calls the "Dart end" methods below.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            // The Dart handler answers inside this call, unlike Flutter, where the reply arrives
            // later on the platform thread.
            dart.onMethodCall(call, result != null ? result : new Ignored());
        } else if (result != null) {
            result.notImplemented();
        }
    }

    /** The channels that have a Java handler. */
    public Map<String, Object> getHandlers() {
        return handlers;
    }

    // The Dart end.

    /** Sends a method call from Dart; false when no Java handler is set on the channel. */
    public boolean callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) {
            // The result is never called here, unlike Flutter, where Dart gets an empty reply and
            // a MissingPluginException.
            return false;
        }
        ((MethodChannel.MethodCallHandler) handler).onMethodCall(call, result);
        return true;
    }

    /** Starts listening to an event channel from Dart; false when no stream handler is set. */
    public boolean listenFromDart(String channel, Object arguments, EventChannel.EventSink sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onListen(arguments, sink);
        return true;
    }

    public void cancelFromDart(String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (handler instanceof EventChannel.StreamHandler) {
            ((EventChannel.StreamHandler) handler).onCancel(arguments);
        }
    }

    /** Sets what answers Java's invokeMethod calls on the Dart end of a channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    private static class Ignored implements MethodChannel.Result {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }
}
