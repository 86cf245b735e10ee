package report

import app.log.Logger2
import app.network.ApiClient
import rx.schedulers.Schedulers

/**
 * Sends the app's error reports to the server: coded error texts (13001), the call-event log of a
 * room (2011) and the mark of a call that ended with the app (2014). A report that fails is only
 * logged.
 */
object ErrorReporter {

    private const val TAG = "ErrorReporter"

    /**
     * onSuccess runs only when the server took the report.
     */
    fun report(errorCode: String, errorInfo: String, onSuccess: (() -> Unit)? = null) {
        Logger2.error(TAG, "report -> code($errorCode) info($errorInfo)")
        ApiClient.apiService.reportError(errorCode, errorInfo)
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                if (result?.success == true) onSuccess?.invoke()
            }, { e ->
                Logger2.error(TAG, "report code($errorCode) failed -> ${e.message}")
            })
    }

    fun reportError(errorCode: String, errorInfo: String) {
        report(errorCode, errorInfo)
    }

    fun report(type: Int, roomNumber: String, chatRecordId: String?, callEvents: String) {
        Logger2.info(TAG, "report -> type($type) roomNumber($roomNumber) chatRecordId($chatRecordId)")
        ApiClient.apiService.reportCallResult(type, roomNumber, chatRecordId ?: "", callEvents)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { e ->
                Logger2.error(TAG, "report roomNumber($roomNumber) failed -> ${e.message}")
            })
    }

    fun reportCode(type: Int, roomNumber: String, chatRecordId: String?, callEvents: String) {
        report(type, roomNumber, chatRecordId, callEvents)
    }

    fun markChannel(roomNumber: String, isCrash: Boolean) {
        Logger2.info(TAG, "markChannel -> roomNumber($roomNumber) isCrash($isCrash)")
        ApiClient.apiService.reportCallCrash(roomNumber, isCrash)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { e ->
                Logger2.error(TAG, "markChannel roomNumber($roomNumber) failed -> ${e.message}")
            })
    }
}
