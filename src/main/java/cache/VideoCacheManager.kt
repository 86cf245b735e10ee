package cache

import app.file.FileManager
import app.util.AppContextHolder
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

/**
 * The disk cache of played videos, in the video directory. Only one SimpleCache may use a folder,
 * so it is made once; beyond 200 MB the least recently used parts are dropped.
 */
object VideoCacheManager {
    private const val MAX_CACHE_BYTES = 200L * 1024 * 1024

    private var cache: Cache? = null

    @Synchronized
    fun getCache(): Cache {
        return cache ?: SimpleCache(
            FileManager.getVideoDir(),
            LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
            StandaloneDatabaseProvider(AppContextHolder.context!!)
        ).also { cache = it }
    }
}
