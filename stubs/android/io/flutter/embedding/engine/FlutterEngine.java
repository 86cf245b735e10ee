// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: owns the Dart executor whose Dart side is played
// by Java code registered with DartExecutor.registerDartSide; creating one loads the app's Dart modules (FlutterLoader).
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        FlutterLoader.ensureInitializationComplete();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        dartExecutor.shutdown();
    }
}
