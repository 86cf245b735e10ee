package download

/**
 * Told how a DownloadTask ended: the saved file's path, or why it failed (isNetworkError is true
 * when the connection itself broke).
 */
interface DownloadListener {

    fun onSuccess(savePath: String)

    fun onFailure(isNetworkError: Boolean, failMsg: String?)
}
