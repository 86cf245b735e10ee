package datacache

/**
 * Told of every value a preference store reads or writes.
 */
interface CacheListener {

    fun onWrite(key: String, value: Any?)

    fun onRead(key: String, value: Any?)
}
