/*
 * Forwards app events and purchase revenue to the Adjust SDK as AdjustEvent objects, each built
 * from a fixed token. Plain events go through logBaseEvent, which rejects empty names and swaps
 * known names for tokens via mapEventName. Purchase and subscription calls first track a revenue
 * event. They then map the sku to a second token and send it through logEvent, so both paths end
 * in Adjust.trackEvent.
 */
package app.analytics

import android.os.Bundle
import app.log.Logger2
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

class AdjustEventLogger : EventLogger {

    override fun logEvent(eventName: String) {
        logBaseEvent(eventName, null)
    }

    override fun logBaseEvent(eventName: String, params: Bundle?) {
        if (eventName.isEmpty()) {
            Logger2.instance.logError(TAG, "logBaseEvent failed -> eventName is empty")
            return
        }
        // Names other than login_success and register_success pass through unchanged and reach
        // Adjust as the token itself.
        val event = mapEventName(eventName)
        Logger2.instance.logInfo(TAG, "logBaseEvent -> eventName($event) params($params)")
        val adjustEvent = AdjustEvent(event)
        Adjust.trackEvent(adjustEvent)
    }

    override fun logSubscriptionEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        Logger2.instance.logInfo(
            TAG,
            "logSubscriptionEvent -> orderId($orderId) sku($sku) currency($currency) value($amount)"
        )
        val adjustEvent = AdjustEvent("6tzxc5")
        adjustEvent.setRevenue(amount, currency)
        // The order id is prefixed with the sku, e.g. sku a and order 7 give a_7.
        adjustEvent.setOrderId("${sku}_$orderId")
        Adjust.trackEvent(adjustEvent)
        // An sku not listed here yields an empty name, which logBaseEvent rejects with an error
        // log, so only the revenue event above is tracked.
        val eventName = when (sku) {
            "me.peltazo.sku.subnew.vip.1month" -> {
                "yex12d"
            }
            "me.peltazo.sku.subnew.vip.3month" -> {
                "44f5av"
            }
            "me.peltazo.sku.subnew.vip.6month" -> {
                "ezz17x"
            }
            else -> {
                ""
            }
        }
        logEvent(eventName)
    }

    override fun logPurchaseEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        Logger2.instance.logInfo(
            TAG,
            "logPurchaseEvent -> orderId($orderId) sku($sku) currency($currency) value($amount)"
        )
        val adjustEvent = AdjustEvent("m8i094")
        adjustEvent.setRevenue(amount, currency)
        adjustEvent.setOrderId("${sku}_$orderId")
        Adjust.trackEvent(adjustEvent)
        // Same lookup as for subscriptions; any other sku ends at the empty-name check after the
        // revenue event has already been sent.
        val eventName = when (sku) {
            "chat.sku.consume.660" -> {
                "6v4tl4"
            }
            "chat.sku.consume.1200" -> {
                "n2evwu"
            }
            "chat.sku.consume.200.firstrecharge.0" -> {
                "4rsyt4"
            }
            "chat.sku.consume.330" -> {
                "z8u5bg"
            }
            "chat.sku.consume.4800" -> {
                "gp6fjj"
            }
            "chat.sku.consume.10800" -> {
                "o8naks"
            }
            "chat.sku.consume.100" -> {
                "omt9ra"
            }
            else -> {
                ""
            }
        }
        logEvent(eventName)
    }

    override fun getLoggerType(): Int {
        // EventManager picks loggers by this number; 5 stands for this class.
        return 5
    }

    override fun flush() {

    }

    private fun mapEventName(eventName: String): String {
        return when (eventName) {
            "login_success" -> {
                "m48l47"
            }
            "register_success" -> {
                "d5suqs"
            }
            else -> {
                eventName
            }
        }
    }

    companion object {
        private const val TAG = "AdjustEventLogger"
    }
}
