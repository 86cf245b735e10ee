package upload

/**
 * Told how an UploadTask goes: its progress in percent, the uploaded file's url, or an error text.
 */
abstract class UploadListener {

    open fun onProgress(progress: Int) {
    }

    open fun onSuccess(result: Any) {
    }

    open fun onError(msg: String?) {
    }
}
