/*
 * Stores events in a local database through EventRepository and uploads them later in one batch.
 * logBaseEvent builds a DbEvent with status 0 and saves it. flush, throttled to once every ten
 * seconds, fetches pending events, serializes them to JSON and posts them. A successful upload
 * deletes the sent ids; a failed one passes them to resetEventStatus. Purchase and subscription
 * events are not recorded here.
 */
package app.analytics

import android.os.Bundle
import app.log.Logger2
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.GlobalPreferences
import app.ui.JsonUtils
import app.util.DeviceInfoHelper
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.db.model.DbEvent
import me.peltazo.app.db.repository.EventRepository

/**
 * 本地数据库事件存储 + 批量上报
 */
class DbEventLogger : EventLogger {

    /**
     * Time of the last flush that went through; starting at 0 lets the first flush pass.
     */
    private var lastFlushTime: Long = 0

    override fun logEvent(eventName: String) {
        logBaseEvent(eventName, null)
    }

    override fun logBaseEvent(eventName: String, params: Bundle?) {
        if (eventName.isEmpty()) {
            Logger2.instance.logError(TAG, "logBaseEvent failed -> eventName is empty")
            return
        }
        Logger2.instance.logInfo(TAG, "logBaseEvent -> eventName($eventName) params($params)")

        val dbEvent = DbEvent().apply {
            this.eventName = eventName
            if (params != null) {
                // Only the extra_data key is read, the one EventManager puts into the bundle.
                eventContent = params.getString("extra_data")
            }
            status = 0
            eventTime = System.currentTimeMillis()
            val gaid = GlobalPreferences.getGaid()
            // The id joins the gaid, or the device id when no gaid is stored, with System.nanoTime
            // so repeated events get distinct ids.
            eventId = if (gaid.isNullOrEmpty()) {
                "${DeviceInfoHelper.instance.getDeviceId()}_${System.nanoTime()}"
            } else {
                "${gaid}_${System.nanoTime()}"
            }
        }
        EventRepository.instance.saveEvent(dbEvent)
    }

    @Synchronized
    override fun flush() {
        // E.g. a flush 5 000 ms after the last one returns, one 12 000 ms after uploads;
        // @Synchronized keeps two threads from both passing this check.
        if (System.currentTimeMillis() - lastFlushTime < 10_000L) {
            return
        }
        lastFlushTime = System.currentTimeMillis()
        saveAndSendPending()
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
        return 3
    }

    private fun saveAndSendPending() {
        val pendingEvents = EventRepository.instance.fetchPendingEvents()
        if (pendingEvents.isEmpty()) return

        // Ids are collected before sending so both callbacks act on exactly this batch.
        val idList: MutableList<Long> = ArrayList()
        for (event in pendingEvents) {
            idList.add(event.id)
        }

        val json = JsonUtils.toJson(pendingEvents)
        sendEvents(json, idList)
    }

    private fun sendEvents(jsonContent: String, ids: List<Long>) {
        ApiClient.getApiService().uploadEvents(jsonContent)
            .subscribeOn(IoScheduler.get())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any>() {
                override fun showErrorToast(throwable: ResponseException) {
                    throwable.toast = false
                    super.showErrorToast(throwable)
                    EventRepository.instance.resetEventStatus(ids)
                }

                override fun onSuccess(o: Any?) {
                    EventRepository.instance.deleteEventList(ids)
                }
            })
    }

    companion object {
        private const val TAG = "DbEventLogger"
    }
}
