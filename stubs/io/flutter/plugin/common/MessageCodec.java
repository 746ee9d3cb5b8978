// Stand-in for Flutter's MessageCodec (the Flutter engine is a host program, not served here).
package io.flutter.plugin.common;

/**
 * Lacks Flutter's encodeMessage and decodeMessage.
 */
public interface MessageCodec<T> {
}
