// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: carries method calls between the platform side of a
// channel and its Dart side, in process and without encoding (see DartExecutor).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends {@code call} to the Dart side of {@code channel}; its answer reaches {@code result} on the main thread. */
    void invokeDart(String channel, MethodCall call, MethodChannel.Result result);

    /** Sets (or with null clears) the platform side's handler of {@code channel}. */
    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler);
}
