package com.amap.location.amaplocationflutterplugin;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The plugin's method channel and the sink of its event stream, set by AmapLocationFlutterPlugin
 * for the views; eventSink is null while Dart is not listening.
 */
public class ChannelHolder {
    public static MethodChannel channel;
    /**
     * Views must check for null before sending; it is cleared on cancel and on engine detach.
     */
    public static EventChannel.EventSink eventSink;
}
