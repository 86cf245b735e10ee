package upload

/**
 * Hears how an upload ends. A failure is reported once, through [onFailed] or [onError], and each
 * failure hook hands on to the next by default, so a listener overrides the one it names.
 */
open class UploadListener {

    /** The server's URL of the uploaded file. */
    open fun onSuccess(result: Any) {
    }

    /** Percent sent, for tasks that ask for progress. */
    open fun onProgress(progress: Int) {
    }

    open fun onFailed(message: String?) {
        onError(message)
    }

    open fun onError(message: String?) {
        onFailure(message)
    }

    open fun onFailure(message: String?) {
        onFail(message ?: "")
    }

    open fun onFail(error: String) {
    }
}
