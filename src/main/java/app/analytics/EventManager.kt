/*
 * Holds one instance of each logger and routes events to them. logByType sends to the first logger
 * whose type matches, logByTypes to every match in list order, and the purchase and subscription
 * methods to all four. Extra data, when present, travels as a Bundle under extra_data. The shorter
 * overloads all end in logByType with type 3, the database logger.
 */
package app.analytics

import android.os.Bundle
import app.log.Logger2

/**
 * 事件统一分发
 */
object EventManager {

    /**
     * Types here are 2, 5, 3 and 4 in order, and list order sets the order of delivery.
     */
    private val loggers: MutableList<EventLogger> = mutableListOf(
        FirebaseEventLogger(),
        AdjustEventLogger(),
        DbEventLogger(),
        ServerEventLogger()
    )

    fun flushAll() {
        for (logger in loggers) {
            logger.flush()
        }
    }

    /**
     * 按类型输出事件
     */
    fun logByType(
        loggerType: Int = 3,
        eventName: String,
        extraData: String? = null
    ) {
        for (logger in loggers) {
            if (logger.getLoggerType() == loggerType) {
                logToLogger(logger, eventName, extraData)
                // Stops at the first match, so only one logger of a given type gets the event.
                break
            }
        }
    }

    /**
     * The call forms the screens use: an event name and an optional value, for the database logger
     * (type 3) unless a type is given.
     */
    fun logByType(event: String, value: String? = null) = logByType(eventName = event, extraData = value)

    fun logEvent(eventName: String, eventValue: String? = null) = logByType(eventName = eventName, extraData = eventValue)

    /**
     * value wins; extra is used only when value is null.
     */
    fun logEvent(event: String, value: String? = null, extra: String? = null) = logByType(eventName = event, extraData = value ?: extra)

    fun report(event: String, value: String? = null) = logByType(eventName = event, extraData = value)

    fun reportEvent(loggerType: Int = 3, eventName: String, value: String? = null) = logByType(loggerType, eventName, value)

    /**
     * 按多个类型输出事件
     */
    fun logByTypes(
        loggerTypes: List<Int>,
        eventName: String,
        extraData: String? = null
    ) {
        for (logger in loggers) {
            // E.g. types 2 and 4 reach the Firebase logger first, then the server logger.
            if (loggerTypes.any { it == logger.getLoggerType() }) {
                logToLogger(logger, eventName, extraData)
            }
        }
    }

    /**
     * 输出所有充值事件
     */
    fun logPurchaseAll(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        // Not wrapped in try/catch as logToLogger is, so a throw from one logger skips those after
        // it.
        loggers.forEach { logger ->
            logger.logPurchaseEvent(orderId, sku, currency, amount)
        }
    }

    /**
     * 输出所有订阅事件
     */
    fun logSubscriptionAll(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        loggers.forEach { logger ->
            logger.logSubscriptionEvent(orderId, sku, currency, amount)
        }
    }

    private fun logToLogger(logger: EventLogger, eventName: String, extraData: String?) {
        try {
            // Null or empty extra data sends the bare name; exceptions from a logger are logged
            // and swallowed here.
            if (extraData.isNullOrEmpty()) {
                logger.logEvent(eventName)
            } else {
                val bundle = Bundle()
                bundle.putString("extra_data", extraData)
                logger.logBaseEvent(eventName, bundle)
            }
        } catch (e: Exception) {
            Logger2.instance.logError("EventManager", "logBaseEvent failed -> ${e.message}")
        }
    }
}
