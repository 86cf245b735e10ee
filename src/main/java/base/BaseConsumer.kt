package base

import app.log.Logger2
import report.ErrorReporter

/**
 * Base of the message consumers: logs under the consumer's name and reports messages it cannot
 * use to the server with their error code.
 */
abstract class BaseConsumer {

    abstract fun getConsumerName(): String

    fun printInfo(msg: String) {
        Logger2.info(getConsumerName(), msg)
    }

    fun printWarning(msg: String) {
        Logger2.warn(getConsumerName(), msg)
    }

    fun logInvalid(msg: String) {
        Logger2.error(getConsumerName(), msg)
    }

    fun reportError(msg: String, code: String) {
        Logger2.error(getConsumerName(), msg)
        ErrorReporter.reportError(code, "${getConsumerName()};$msg")
    }

    fun reportInvalid(msg: String, code: String) {
        reportError(msg, code)
    }
}
