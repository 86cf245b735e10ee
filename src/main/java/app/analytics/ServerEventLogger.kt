/*
 * Reports each event to the server as one network call carrying only the event name; params are
 * not sent, and purchase and subscription calls do nothing.
 */
package app.analytics

import android.os.Bundle
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.exception.ResponseException

class ServerEventLogger : EventLogger {

    override fun logEvent(eventName: String) {
        logBaseEvent(eventName, null)
    }

    override fun logBaseEvent(eventName: String, params: Bundle?) {
        // No empty-name check here, unlike the other loggers; the request is subscribed on the IO
        // scheduler and then composed with the RxSchedulers transformer.
        ApiClient.getApiService().reportEvent(eventName)
            .subscribeOn(IoScheduler.get())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>() {
                override fun showErrorToast(throwable: ResponseException) {
                    // The toast flag is cleared before the base handler sees the error.
                    throwable.toast = false
                    super.showErrorToast(throwable)
                }
            })
    }

    override fun logSubscriptionEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        // no-op
    }

    override fun logPurchaseEvent(
        orderId: String,
        sku: String,
        currency: String,
        amount: Double
    ) {
        // no-op
    }

    override fun getLoggerType(): Int {
        return 4
    }

    override fun flush() {

    }
}
