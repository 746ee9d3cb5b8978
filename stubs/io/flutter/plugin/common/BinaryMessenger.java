// Stand-in for the Flutter engine's messenger (the Flutter engine is a host program, not served here).
package io.flutter.plugin.common;

/** Carries channel traffic between the Java handlers and the Dart end. */
public interface BinaryMessenger {
    /** Sets the Java handler of a channel: a MethodChannel.MethodCallHandler or an EventChannel.StreamHandler. */
    void setMessageHandler(String channel, Object handler);

    /** A call from Java to whatever listens on the Dart end of the channel. */
    void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result);
}
