package datacache

import android.content.Context

/**
 * Holds the context the preference stores open their files with, and the listener of the app's
 * own store (storage.PreferenceStore). DataCacheInitializer sets both up first thing at start.
 */
object DataCache {

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var cacheListener: CacheListener? = null

    fun init(context: Context, debug: Boolean) {
        appContext = context.applicationContext ?: context
    }

    fun context(): Context = appContext ?: throw IllegalStateException("DataCache.init has not run")

    fun setListener(listener: CacheListener?) {
        cacheListener = listener
    }

    fun listener(): CacheListener? = cacheListener
}
