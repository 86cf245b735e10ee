/*
 * Sends events to Firebase Analytics, creating the FirebaseAnalytics instance lazily on first use.
 * Subscriptions and purchases are both logged as the standard purchase event carrying currency and
 * value only; order id and sku are not sent.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.log.Logger2
import app.util.AppContextHolder

class FirebaseEventLogger : EventLogger {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun logEvent(eventName: String) {
        logBaseEvent(eventName, null)
    }

    override fun logBaseEvent(eventName: String, params: Bundle?) {
        if (eventName.isEmpty()) {
            Logger2.instance.logError(TAG, "logBaseEvent failed -> eventName is empty")
            return
        }
        Logger2.instance.logInfo(TAG, "logBaseEvent -> eventName($eventName) params($params)")
        initFirebase()
        // The params bundle, such as EventManager's extra_data one, is passed through unchanged.
        firebaseAnalytics?.logEvent(eventName, params)
    }

    override fun logSubscriptionEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        logPurchaseEvent(orderId, sku, currency, amount)
    }

    override fun logPurchaseEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, currency)
            putDouble(FirebaseAnalytics.Param.VALUE, amount)
        }
        logBaseEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }

    @Synchronized
    fun initFirebase() {
        if (firebaseAnalytics == null) {
            val context = AppContextHolder.instance.getContext()!!
            val instance = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics = instance
        }
    }

    override fun getLoggerType(): Int {
        return 2
    }

    override fun flush() {

    }

    companion object {
        private const val TAG = "FirebaseEventLogger"
    }
}
