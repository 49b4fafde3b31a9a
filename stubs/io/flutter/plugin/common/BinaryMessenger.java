// Stand-in for Flutter's BinaryMessenger (the Flutter engine is not served): the pipe between the
// native side and the Dart side, carrying method calls instead of encoded messages.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the handler of the Dart side's calls on a channel; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call that native code makes on a channel to the Dart side. */
    void invokeMethod(String channel, String method, Object arguments);
}
