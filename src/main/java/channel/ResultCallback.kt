package channel

import io.flutter.plugin.common.MethodChannel

/**
 * The answer to one request of a [ChannelEngine]; subclasses override the outcomes they need.
 */
open class ResultCallback : MethodChannel.Result {
    override fun success(result: Any?) {
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
    }

    override fun notImplemented() {
    }
}
