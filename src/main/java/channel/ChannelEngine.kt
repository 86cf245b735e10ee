package channel

import app.log.Logger2
import app.util.AppContextHolder
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import request.MethodRequest

/**
 * A Flutter engine with one method channel: [initChannel] starts (or finds in [EngineCache]) the
 * engine [engineId] and listens on [channelName]; [request] calls the Dart side. Logs go out under
 * [tag] with log type [type], failed requests are reported with [errorCode].
 */
abstract class ChannelEngine : MethodChannel.MethodCallHandler {
    private var flutterEngine: FlutterEngine? = null
    private var methodChannel: MethodChannel? = null

    abstract val engineId: String
    abstract val tag: String
    abstract val errorCode: String
    abstract val type: Int
    abstract val channelName: String

    abstract override fun onMethodCall(call: MethodCall, result: MethodChannel.Result)

    fun getFlutterEngine(): FlutterEngine? = flutterEngine

    fun setFlutterEngine(engine: FlutterEngine?) {
        flutterEngine = engine
    }

    /** Null stops this engine's handler from receiving the Dart side's calls. */
    fun setMethodChannel(channel: MethodChannel?) {
        if (channel == null) {
            methodChannel?.setMethodCallHandler(null)
        }
        methodChannel = channel
    }

    /** The handler is set before the Dart entrypoint runs, so the Dart side's first call arrives. */
    fun initChannel() {
        val engine = EngineCache.get(engineId)
            ?: FlutterEngine(AppContextHolder.getContext()!!).also { EngineCache.put(engineId, it) }
        setFlutterEngine(engine)
        val channel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
        channel.setMethodCallHandler(this)
        setMethodChannel(channel)
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
    }

    fun request(request: MethodRequest): Request = Request(request.method)

    fun log(msg: String) {
        Logger2.logInfo(type, tag, msg)
    }

    fun logVerbose(msg: String) {
        Logger2.logDebug(type, tag, msg)
    }

    fun logDebug(msg: String) {
        Logger2.logDebug(type, tag, msg)
    }

    /**
     * One call of [method]. Without a channel the callback hears notImplemented.
     */
    inner class Request(private val method: String) {
        private var arguments: Any? = null

        fun withArguments(arguments: Map<String, Any>): Request {
            this.arguments = arguments
            return this
        }

        fun execute() {
            send(null)
        }

        fun send(callback: ResultCallback?) {
            val channel = methodChannel
            if (channel == null) {
                log("request($method) failed -> channel released")
                callback?.notImplemented()
                return
            }
            logVerbose("request -> $method")
            channel.invokeMethod(method, arguments, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    callback?.success(result)
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    Logger2.logError(type, tag, "request($method) failed -> $errorCode $errorMessage", this@ChannelEngine.errorCode)
                    callback?.error(errorCode, errorMessage, errorDetails)
                }

                override fun notImplemented() {
                    log("request($method) not implemented")
                    callback?.notImplemented()
                }
            })
        }
    }
}
