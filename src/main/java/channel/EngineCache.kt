package channel

import io.flutter.embedding.engine.FlutterEngine

/**
 * The running Flutter engines by id, so an engine is started once and found again.
 */
object EngineCache {
    private val engines = HashMap<String, FlutterEngine>()

    @Synchronized
    fun get(id: String): FlutterEngine? = engines[id]

    @Synchronized
    fun put(id: String, engine: FlutterEngine) {
        engines[id] = engine
    }

    @Synchronized
    fun remove(id: String): FlutterEngine? = engines.remove(id)
}
