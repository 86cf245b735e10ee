/*
 * Loads SVGA animations through one shared, weakly held parser and hands the decoded entity to
 * listeners. Asset loads are cached by path. A cache hit answers at once. Otherwise the listener
 * is queued under its path, and only the first queued request starts a decode. That decode's
 * callback caches the entity, then notifies and clears the whole queue under one lock. Network
 * loads bypass both the cache and the queue and report straight to their own listener.
 */
package app.svga

import app.util.AppContextHolder
import app.util.StopWatch
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.log.Logger2
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object SvgaManager {
    private const val TAG = "SvgaManager"

    /**
     * Held weakly so the parser can be collected when idle; ensureParser recreates it on demand.
     */
    private var parserRef: WeakReference<SVGAParser>? = null
    /**
     * Filled only by successful asset decodes and never evicted within this object.
     */
    private var entityCache: ConcurrentHashMap<String, SVGAVideoEntity> = ConcurrentHashMap()

    /**
     * Returns the parser it holds, so a caller cannot see it collected between this check and its use.
     */
    @Synchronized
    private fun ensureParser(): SVGAParser {
        parserRef?.get()?.let { return it }
        return SVGAParser(AppContextHolder.getContext()).also { parserRef = WeakReference(it) }
    }

    @Synchronized
    private fun getCachedEntity(key: String): SVGAVideoEntity? = entityCache[key]

    /**
     * 在首次加载期间暂存多次播放请求（相同资源的并发请求），完成后一次性通知。
     */
    private val pendingCallbacks = ConcurrentHashMap<String, MutableList<SvgaLoadListener>>()
    /**
     * Guards the check-and-add in playFromAssets together with each notify-and-clear, so each
     * registered listener is either served by the load already running or starts a new one.
     */
    private val lock = Any()

    private fun notifySuccessCallbacks(assetName: String, entity: SVGAVideoEntity) {
        synchronized(lock) {
            val callbacks = pendingCallbacks[assetName]
            // 在锁内完成通知与移除，避免并发读写造成一致性问题
            callbacks?.forEach { it.onSuccess(entity) }
            // Clearing leaves an empty list under the key, which the next request reads as no load
            // in flight.
            callbacks?.clear()
        }
    }

    fun playFromAssets(assetsPath: String, adapter: SvgaLoadListener) {
        // 1. 先命中内存缓存，避免重复 IO 与解析
        getCachedEntity(assetsPath)?.let { cached ->
            Logger2.d(TAG, "playFromAsserts($assetsPath) success -> fromCache(true)")
            adapter.onSuccess(cached)
            return
        }
        // 2. （单例模式）确保解析器已创建
        ensureParser()
        // 3. 线程安全地登记回调；只有“首个请求”会触发实际加载
        var shouldLoad = false
        synchronized(lock) {
            val callbacks = pendingCallbacks.getOrPut(assetsPath) {
                Collections.synchronizedList(mutableListOf())
            }
            // Example: three calls for the same path arrive before its decode ends; the first sees
            // an empty list and decodes, and the other two only join the list and are notified
            // along with it.
            shouldLoad = callbacks.isEmpty()
            callbacks.add(adapter)
        }
        // 4. 若非首个请求，等待已发起的加载完成统一回调
        if (!shouldLoad) return
        // 5. 真正发起解析并登记异步回调，完成后统一分发结果
        val stopWatch = StopWatch().start()
        try {
            // The StopWatch started above is stopped in onComplete so the log shows the decode
            // time.
            ensureParser().decodeFromAssets(assetsPath, AssetsLoadCallback(assetsPath,stopWatch), null)
        } catch (e: Exception) {
            Logger2.e(TAG, "playFromAsserts($assetsPath) failed -> ${e.message}")
            // A synchronous failure must drain the queue; otherwise the list stays non-empty and
            // every later request for this path would wait for a load that never reports.
            notifyErrorCallbacks(assetsPath, e.message ?: e.toString())
        }
    }

    /**
     * Results from the parser flow back into the object's shared cache and queue through this
     * callback.
     */
    class AssetsLoadCallback(private val assetsPath: String, private val stopWatch: StopWatch) : SVGAParser.ParseCompletion {
        override fun onError() {
            val s = "playFromAsserts($assetsPath) failed -> Unknown Exception"
            Logger2.e(TAG, s)
            // The parser gives no cause here, so every queued listener receives the same fixed
            // message.
            notifyErrorCallbacks(assetsPath, s)
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            Logger2.d(TAG, "playFromAsserts($assetsPath) success -> fromCache(false) costTime(${stopWatch.stop()}ms)")
            // 写入缓存，便于后续直接复用
            entityCache[assetsPath] = videoItem
            // 统一分发对已登记回调的通知，形成一次加载、多处通知
            notifySuccessCallbacks(assetsPath, videoItem)
        }
    }

    private fun notifyErrorCallbacks(assetName: String, errorMsg: String) {
        synchronized(lock) {
            val callbacks = pendingCallbacks[assetName]
            callbacks?.forEach { it.onError(errorMsg) }
            callbacks?.clear()
        }
    }

    /**
     * Each call decodes again with no cache or de-duplication; a null listener still triggers the
     * decode, but no one receives the result.
     */
    fun playFromNet2(url: String, listener: SvgaLoadListener?) {
        try {
            ensureParser().decodeFromURL(URL(url), NetLoadCallback(url,listener), null)
        } catch (e: Exception) {
            Logger2.e(TAG, "playFromNet($url) failed -> ${e.message}")
            listener?.onError(e.message ?: e.toString())
        }
    }

    /**
     * Holds one listener per request, so concurrent loads of the same url report independently.
     */
    class NetLoadCallback(private val url: String, private val listener: SvgaLoadListener?) : SVGAParser.ParseCompletion {
        override fun onError() {
            val s = "playFromNet($url) failed -> Unknown Exception"
            listener?.onError(s)
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            Logger2.d(TAG, "playFromNet($url) success")
            listener?.onSuccess(videoItem)
        }
    }
}
