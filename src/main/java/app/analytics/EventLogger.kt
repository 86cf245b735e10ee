/*
 * Contract each analytics backend implements so EventManager can pick it by getLoggerType and send
 * plain, parameterized, purchase and subscription events.
 */
package app.analytics

import android.os.Bundle

/**
 * 事件打点接口（Adjust / Firebase / DB / Server）
 */
interface EventLogger {

    fun logEvent(eventName: String)

    fun logBaseEvent(eventName: String, params: Bundle?)

    fun logSubscriptionEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    )

    fun logPurchaseEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    )

    fun getLoggerType(): Int

    fun flush()
}
