package download

/**
 * Hears how a download ends. A failed download comes through [onFailure] (which hands on to
 * [onFailed]), a cancelled one through [onFailed] with `cancelled` true; [onResult] is the
 * success-or-not form of both.
 */
interface DownloadListener {

    fun onSuccess(savePath: String) {
    }

    fun onFailure(isNetworkError: Boolean, failMsg: String?) {
        onFailed(false, failMsg)
    }

    fun onFailed(cancelled: Boolean, message: String?) {
    }

    fun onResult(success: Boolean, message: String) {
        if (success) onSuccess(message) else onFailure(false, message)
    }
}
