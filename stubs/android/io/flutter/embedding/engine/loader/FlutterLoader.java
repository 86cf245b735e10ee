// Stand-in for Flutter's io.flutter.embedding.engine.loader.FlutterLoader: loads the app's Dart program once, which
// here means registering the Java code that plays the app's Dart modules (the IM module of "flutter.im").
package io.flutter.embedding.engine.loader;

import imdart.ImModule;

public final class FlutterLoader {
    private static boolean initialized;

    private FlutterLoader() {
    }

    public static synchronized void ensureInitializationComplete() {
        if (!initialized) {
            initialized = true;
            ImModule.register();
        }
    }
}
