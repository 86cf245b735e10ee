// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor: runs no Dart. The Dart side of each channel is
// played by Java code registered with registerDartSide (the hook); it runs on the executor's own "dart" thread, while
// the platform side's handlers and the answers to platform calls run on the main thread, as in Flutter.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class DartExecutor implements BinaryMessenger {

    /** Java code playing the Dart side of one channel. Each method runs on the executor's dart thread. */
    public interface DartSide {
        /** The engine's entrypoint ran; {@code platform} reaches the platform side of the channel on that engine. */
        void onStart(PlatformChannel platform);

        /** The platform side invoked {@code call}; answer through {@code result}. */
        void onMethodCall(PlatformChannel platform, MethodCall call, MethodChannel.Result result);

        /** The engine is being destroyed. */
        default void onDestroy(PlatformChannel platform) {
        }
    }

    /** The Dart side's view of one channel on one engine. */
    public final class PlatformChannel {
        private final String name;

        PlatformChannel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void invokeMethod(String method, Object arguments) {
            invokeMethod(method, arguments, null);
        }

        /** Calls the platform side's handler on the main thread; its answer reaches {@code result} on the dart thread. */
        public void invokeMethod(String method, Object arguments, MethodChannel.Result result) {
            MethodChannel.Result toDart = onDartThread(result);
            main.post(() -> {
                MethodChannel.MethodCallHandler handler = platformHandlers.get(name);
                if (handler == null) {
                    toDart.notImplemented();
                } else {
                    handler.onMethodCall(new MethodCall(method, arguments), toDart);
                }
            });
        }
    }

    private static final Map<String, DartSide> DART_SIDES = new ConcurrentHashMap<>();

    /** Hook: {@code side} plays the Dart side of {@code channel} on every engine whose entrypoint runs afterwards. */
    public static void registerDartSide(String channel, DartSide side) {
        if (side == null) {
            DART_SIDES.remove(channel);
        } else {
            DART_SIDES.put(channel, side);
        }
    }

    /** The function a Dart program starts from. */
    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService dart = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dart");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, DartSide> started = new ConcurrentHashMap<>();
    private final Map<String, PlatformChannel> channels = new ConcurrentHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public boolean isExecutingDart() {
        return !started.isEmpty();
    }

    /** Starts the Dart side of every registered channel; a second call does nothing. */
    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (isExecutingDart()) {
            return;
        }
        started.putAll(DART_SIDES);
        for (Map.Entry<String, DartSide> entry : started.entrySet()) {
            PlatformChannel channel = channel(entry.getKey());
            runOnDart(() -> entry.getValue().onStart(channel));
        }
    }

    @Override
    public void invokeDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.Result toPlatform = onMainThread(result);
        DartSide side = started.get(channel);
        if (side == null || !runOnDart(() -> side.onMethodCall(channel(channel), call, toPlatform))) {
            toPlatform.notImplemented();
        }
    }

    @Override
    public void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** Ends the Dart sides and the dart thread (FlutterEngine.destroy). */
    public void shutdown() {
        for (Map.Entry<String, DartSide> entry : started.entrySet()) {
            PlatformChannel channel = channel(entry.getKey());
            runOnDart(() -> entry.getValue().onDestroy(channel));
        }
        started.clear();
        platformHandlers.clear();
        dart.shutdown();
    }

    private PlatformChannel channel(String name) {
        return channels.computeIfAbsent(name, PlatformChannel::new);
    }

    private boolean runOnDart(Runnable task) {
        try {
            dart.execute(task);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    private MethodChannel.Result onMainThread(MethodChannel.Result result) {
        return relay(result, main::post);
    }

    private MethodChannel.Result onDartThread(MethodChannel.Result result) {
        return relay(result, this::runOnDart);
    }

    private interface Poster {
        void post(Runnable task);
    }

    private static MethodChannel.Result relay(MethodChannel.Result result, Poster poster) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                if (result != null) {
                    poster.post(() -> result.success(value));
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (result != null) {
                    poster.post(() -> result.error(errorCode, errorMessage, errorDetails));
                }
            }

            @Override
            public void notImplemented() {
                if (result != null) {
                    poster.post(result::notImplemented);
                }
            }
        };
    }
}
