package datacache

/**
 * Holds the listener of the global store (storage.GlobalPreferenceStore).
 */
object KeyValueCache {

    @Volatile
    private var cacheListener: CacheListener? = null

    fun setListener(listener: CacheListener?) {
        cacheListener = listener
    }

    fun listener(): CacheListener? = cacheListener
}
