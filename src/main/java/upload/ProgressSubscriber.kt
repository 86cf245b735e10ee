package upload

/**
 * Hears how many bytes of an upload's body have been written.
 */
open class ProgressSubscriber<T> {
    open fun onProgress(total: Long, current: Long) {
    }
}
