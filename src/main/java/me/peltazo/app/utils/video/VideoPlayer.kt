/*
 * Wraps one ExoPlayer for a caller that sets parameters with updateParams, calls prepare, and then
 * drives playback with pause, resume, seekTo, replay and the volume and repeat setters. prepare
 * builds the player in the background through TaskUtil. It then picks a data source for each url
 * (cached HTTP, plain HTTP, raw resource or local file), wraps each one as an HLS or progressive
 * media source, and attaches the container view if one is given. ExoPlayer callbacks go to
 * playerListener, which records playerState and frameRendered and turns them into PlayerListener
 * events, most of them posted through HandlerUtil. After a playback error the player re-prepares
 * itself once; the next READY allows one more retry.
 */
package me.peltazo.app.utils.video

import android.content.Context
import android.net.Uri
import android.view.View

import androidx.annotation.MainThread

import cache.VideoCacheManager

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util

import com.solrinix.aar.task.TaskUtil

import app.file.FileManager

import player.PlayerListener

import app.log.Logger2

import me.peltazo.app.bean.video.VideoPlayMode
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.view.video.SimplePlayerView

import okhttp3.OkHttpClient

import app.settings.DebugFlags

import task.TaskCallback

import app.ui.removeFromParent

import app.util.DeviceInfoHelper
import app.util.HandlerUtil
import app.util.StopWatch
import app.util.VideoUtil

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [VideoPlayer] 负责封装ExoPlayer播放能力。
 *
 * <pre>
 *  1. 创建播放器
 *  2. 构建数据源
 *  3. 设置render view
 *  4. 开始播放
 * </pre>
 */
class VideoPlayer(
    private val context: Context,
    private val tag: String
) {

    /**
     * Error codes from REPLAY_ERROR_CODE_START up to but not including REPLAY_ERROR_CODE_END make
     * onPlayerError release the player before retrying, so the retry builds a new ExoPlayer
     * instead of reusing the failed one.
     */
    companion object {

        /** 出错时需要释放播放器的错误码范围 */
        private const val REPLAY_ERROR_CODE_START = 4001
        private const val REPLAY_ERROR_CODE_END = 4004

    }

    /**
     * Assigned only by updateParams, which validates it first; because it is lateinit, calling
     * prepare before updateParams throws UninitializedPropertyAccessException.
     */
    lateinit var mParams: VideoPlayerParams
    /**
     * Null until createPlayer's background task assigns it, and null again after releasePlayer;
     * every control reaches it through a null-safe call, so nothing happens while it is null.
     */
    private var player: ExoPlayer? = null

    // 当前是否有首帧标志
    private var frameRendered = false

    private var cacheDataSourceFactory: CacheDataSource.Factory? = null
    /**
     * Created lazily by initHttpFactory and kept for the life of this instance; it serves both as
     * the plain HTTP source and as the upstream of the cache factory, so it must exist before
     * initCacheFactory runs.
     */
    private var httpDataSourceFactory: HttpDataSource.Factory? = null
    /**
     * Held weakly so a detached view is not kept alive by this player; setRenderView compares
     * against it to decide whether the old view must be cleared.
     */
    private var renderViewRef: WeakReference<View>? = null
    private var released = false
    /**
     * Registered by prepareMediaSource and removed by releasePlayer; it is the only code that
     * updates playerState.
     */
    private val playerListener = object : Player.Listener {

        // The first frame and READY can arrive in either order, so the (2, 2) event is sent by
        // whichever comes second: here when READY was already recorded, or in the READY branch
        // when frameRendered is already true.
        override fun onRenderedFirstFrame() {
            if (released) return
            logDebug("onRenderedFirstFrame -> mPlayerState($playerState)")
            frameRendered = true
            if (playerState == Player.STATE_READY) {
                postStateChanged(2, 2)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (released) return
            logDebug("onPlaybackStateChanged -> state($playbackState)")
            // Stored before dispatch so that isIdle and resume see the new state; the values 2, 3
            // and 4 match Player.STATE_BUFFERING, STATE_READY and STATE_ENDED.
            playerState = playbackState
            when (playbackState) {
                2 -> {
                    postStateChanged(1, 1)
                }
                3 -> {
                    // Reaching READY re-arms the single retry and restores the volume that
                    // prepareMediaSource set to 0. It calls onReady directly, while the state
                    // events go through HandlerUtil.post.
                    retryOnError = true
                    player?.setVolume(mParams.volume)
                    notifyReady()
                    postStateChanged(1, 2)
                    // (3, 2) is added only if playback is already running, for example when
                    // playWhenReady was true.
                    if (player?.isPlaying == true) {
                        postStateChanged(3, 2)
                    }
                    if (frameRendered) {
                        postStateChanged(2, 2)
                    }
                }
                4 -> {
                    // onPlaybackEnded is called directly while (3, 1) is posted. With
                    // REPEAT_MODE_ONE, ExoPlayer does not enter STATE_ENDED, so looping playback
                    // never reaches this branch.
                    notifyPlaybackEnded()
                    postStateChanged(3, 1)
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            if (released) return
            logError("onPlayerError -> mRetryWhenPlayError($retryOnError) errCode(${error.errorCode}) errMsg(${error.message})")
            // For example, an error with code 4001 releases the player here, so the prepare below
            // builds a new one through createPlayer; codes outside the range keep the existing
            // player for the retry.
            if (error.errorCode in REPLAY_ERROR_CODE_START until REPLAY_ERROR_CODE_END) {
                // 指定错误码范围内时释放播放器
                releasePlayer()
            }
            // Example: the first error after READY retries once and clears the flag. A second
            // error before READY comes back falls to the else branch, which posts (1, 2), (2, 1)
            // and (3, 1) and then onError with the message.
            if (retryOnError) {
                retryOnError = false
                logError("retry play onPlayerError")
                prepare()
            } else {
                postStateChanged(1, 2)
                postStateChanged(2, 1)
                postStateChanged(3, 1)
                postError(error.message)
            }
        }

    }
    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot and a listener may add or clear
     * listeners from inside a callback without a ConcurrentModificationException.
     */
    private val listeners: CopyOnWriteArrayList<PlayerListener> by lazy {
        CopyOnWriteArrayList()
    }
    private var playerState = Player.STATE_IDLE
    /**
     * Allows one automatic prepare after an error; it is cleared when that retry is used and set
     * again on reaching READY.
     */
    private var retryOnError = true

    /**
     * 创建带缓存的DataSourceFactory
     * 执行流程：
     * 1.使用了OkHttp进行视频请求和下载
     * 2.使用CacheDataSource进行视频的缓存处理
     */
    private fun initCacheFactory() {
        // Built only once; later calls reuse the first factory and the same cache instance.
        if (cacheDataSourceFactory == null) {
            val cache = VideoCacheManager.getCache()
            cacheDataSourceFactory = CacheDataSource.Factory().apply {
                setCache(cache)
                // The upstream is whatever httpDataSourceFactory holds at this moment, so
                // initHttpFactory must run first, as createDataSourceFactory does; cached data is
                // read back through plain file reads.
                setUpstreamDataSourceFactory(httpDataSourceFactory)
                setCacheReadDataSourceFactory(FileDataSource.Factory())
                setCacheWriteDataSinkFactory(CacheDataSink.Factory()
                    .apply {
                        setCache(cache)
                        // The cache sink splits written data into files of at most 5 * 1024 * 1024
                        // = 5,242,880 bytes.
                        setFragmentSize(5 * 1024 * 1024L)
                    })
                // FLAG_BLOCK_ON_CACHE makes a read wait while another reader or writer has the
                // same range locked, instead of bypassing the cache. FLAG_IGNORE_CACHE_ON_ERROR
                // sends reads straight upstream after a cache error.
                setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            }
        }
    }

    /**
     * 创建[DataSource.Factory]
     *
     * @param uri 地址
     */
    @Synchronized
    private fun createDataSourceFactory(uri: String): DataSource.Factory? {
        // With caching on, http urls go through the cache; any other uri is handled as when
        // caching is off.
        return if (mParams.playWithCache && VideoUtil.isHttpUrl(uri)) {
            // The HTTP factory is created before the cache factory because the cache factory
            // captures it as its upstream.
            initHttpFactory()
            if (VideoUtil.isHttpUrl(uri)) {
                // 网络地址走缓存
                initCacheFactory()
                cacheDataSourceFactory!!
            } else {
                httpDataSourceFactory!!
            }
        } else {
            // Used when caching is off or the uri is not http: http goes to the network uncached,
            // a server url is read as a raw resource, an existing path is read as a file, and
            // anything else gets a bare FileDataSource factory.
            when {
                VideoUtil.isHttpUrl(uri) -> {
                    // 网络播放地址
                    initHttpFactory()
                    httpDataSourceFactory!!
                }
                VideoUtil.isServerUrl(uri) -> {
                    // raw 资源
                    createRawResourceFactory(uri)
                }
                VideoUtil.fileExists(uri) -> {
                    // 本地文件
                    createFileDataSourceFactory(uri)
                }
                else -> {
                    // A missing file fails when the player opens it, and is reported through onPlayerError.
                    FileDataSource.Factory()
                }
            }
        }
    }

    /** 创建读取本地文件的[DataSource.Factory] */
    private fun createFileDataSourceFactory(url: String): DataSource.Factory {
        // One instance is shared by every call of the returned factory; it is opened and closed
        // here once as a check. An open failure is only logged.
        val fileDataSource = FileDataSource()
        try {
            fileDataSource.open(DataSpec(Uri.parse(url)))
            fileDataSource.close()
        } catch (exception: Exception) {
            logError("fileDataSource.open failed -> ${exception.message}")
        }
        return DataSource.Factory { fileDataSource }
    }

    /**
     * Only the user agent is customised; it is built by Util.getUserAgent from the package name
     * supplied by DeviceInfoHelper.
     */
    private fun initHttpFactory() {
        if (httpDataSourceFactory != null) return
        httpDataSourceFactory = DefaultHttpDataSource.Factory()
                .apply {
                    setUserAgent(
                        Util.getUserAgent(
                            context,
                            DeviceInfoHelper.getPackageName()
                        )
                    )
                }
    }

    private fun createMediaSource(
        uri: Uri,
        dataSourceFactory: DataSource.Factory,
        customCacheKey: String
    ): MediaSource {
        logInfo("createMediaSource -> uri($uri) factory($dataSourceFactory) customCacheKey($customCacheKey)")
        // Util.inferContentType decides from the uri; for example, a path ending in .m3u8 gives
        // CONTENT_TYPE_HLS. Every other type, including DASH and SmoothStreaming, is played as
        // progressive, and customCacheKey is applied only to progressive items.
        return when (Util.inferContentType(uri)) {
            C.CONTENT_TYPE_HLS -> {
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(
                        MediaItem.Builder()
                            .setUri(uri)
                            .setMimeType(MimeTypes.APPLICATION_M3U8)
                            .build()
                    )
            }
            else -> {
                // 使用文件名作为自定义缓存key
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(
                        MediaItem.Builder()
                            .setUri(uri)
                            .setCustomCacheKey(customCacheKey)
                            .build()
                    )
            }
        }
    }

    /**
     * The callback runs synchronously when a player already exists; otherwise it runs from
     * onResult after the background build has assigned the player.
     */
    private fun createPlayer(callback: () -> Unit) {
        logInfo("createPlayer -> mInternalPlayer($player)")
        if (player != null) {
            callback()
        } else {
            val stopWatch = StopWatch().start()
            TaskUtil.executeOnSharedScope(object : TaskCallback<Void> {

                override fun doInBackground(): Void? {
                    // 创建播放器
                    val loadControl = DefaultLoadControl.Builder()
                        .setBufferDurationsMs(2000, 5000, 2000, 2000)
                        .build()
                    // Buffer settings: at least 2000 ms and at most 5000 ms buffered, with 2000 ms
                    // needed both to start playback and to resume after a rebuffer.
                    val builder = ExoPlayer.Builder(context)
                            .setLoadControl(loadControl)
                    // The renderersFactory from params replaces the default renderers only when it
                    // is set.
                    mParams.renderersFactory?.let {
                        builder.setRenderersFactory(it)
                    }
                    player = builder.build()
                    return null
                }

                override fun onResult(result: Void?) {
                    logInfo("createPlayer -> released($released) cost(${stopWatch.stop()}ms)")
                    // If this wrapper was released while the build was running, the new player is
                    // released at once instead of being prepared.
                    if (released) {
                        releasePlayer()
                    } else {
                        callback()
                    }
                }

            })
        }
    }

    /**
     * 创建[DataSource.Factory]（raw 资源）
     *
     * @param url 资源根路径加资源id
     */
    private fun createRawResourceFactory(url: String): DataSource.Factory {
        val rawResourceDataSource = RawResourceDataSource(context)
        // The url minus FileManager.resourceRoot must be a plain integer resource id; for example,
        // the root followed by "42" gives id 42. Anything else throws NumberFormatException here,
        // outside the try.
        val dataSpec = DataSpec(
            RawResourceDataSource.buildRawResourceUri(
                url.replace(FileManager.resourceRoot, "").toInt()
            )
        )
        try {
            rawResourceDataSource.open(dataSpec)
            rawResourceDataSource.close()
        } catch (exception: Exception) {
            logError("rawResourceDataSource.open failed -> ${exception.message}")
        }
        // As with the file factory, the same data source instance is returned on every call, and
        // the open and close above only probe it.
        return DataSource.Factory { rawResourceDataSource }
    }

    /**
     * Writes only when DebugFlags.isEnabled, whereas logInfo and logError always write.
     */
    private fun logDebug(msg: String) {
        if (DebugFlags.isEnabled) {
            Logger2.i(tag, msg)
        }
    }

    private fun logError(msg: String) {
        Logger2.e(tag, msg)
    }

    /**
     * Keeps everything after the last slash; for example, "a/b/c.mp4" gives "c.mp4". With no
     * slash, lastIndexOf returns -1, so the whole string is kept.
     */
    private fun extractFileName(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1)
    }

    private fun getListenersList(): CopyOnWriteArrayList<PlayerListener> {
        return listeners
    }

    private fun logInfo(msg: String) {
        Logger2.i(tag, msg)
    }

    /**
     * Runs the listeners directly on the calling thread, unlike postError and postStateChanged,
     * which defer through HandlerUtil.post.
     */
    private fun notifyPlaybackEnded() {
        for (listener in getListenersList()) {
            listener.onPlaybackEnded()
        }
    }

    /**
     * errorMsg is null when the exception has no message and is passed to listeners unchanged.
     */
    private fun postError(errorMsg: String?) {
        HandlerUtil.post {
            for (listener in getListenersList()) {
                listener.onError(errorMsg)
            }
        }
    }

    private fun notifyReady() {
        for (listener in getListenersList()) {
            listener.onReady()
        }
    }

    /**
     * 在主线程通知状态变化
     *
     * @param type 事件类型
     * @param state 事件状态
     */
    private fun postStateChanged(type: Int, state: Int) {
        // Each event is a (type, state) pair. The listener list is read only when the posted task
        // runs, so a listener added in between still receives the event.
        HandlerUtil.post {
            for (listener in getListenersList()) {
                listener.onStateChanged(type, state)
            }
        }
    }

    /**
     * The listener is removed before stop, so the state changes caused by stopping are not
     * reported to listeners. frameRendered is cleared so the next player has to render a new first
     * frame before (2, 2) is sent.
     */
    private fun releasePlayer() {
        val stopWatch = StopWatch().start()
        logInfo("releasePlayer")
        frameRendered = false
        player?.let {
            it.removeListener(playerListener)
            it.stop()
            it.release()
        }
        player = null
        logInfo("releasePlayer done -> cost ${stopWatch.stop()}ms")
    }

    /**
     * Only StyledPlayerView and SimplePlayerView get the player bound; any other view is only
     * remembered in renderViewRef. If player is still null at this point, the view is bound to
     * null.
     */
    private fun attachRenderView(view: View) {
        renderViewRef = WeakReference(view)
        logInfo("setNewRenderView")
        when (view) {
            is StyledPlayerView -> {
                try {
                    view.player = player
                } catch (e: Exception) {
                    logError("setNewRenderView failed -> ${e.message}")
                }
            }
            is SimplePlayerView -> {
                try {
                    view.setPlayer(player)
                } catch (e: Exception) {
                    logError("setNewRenderView failed -> ${e.message}")
                }
            }
        }
    }

    /**
     * 获取当前播放view
     */
    val renderView: WeakReference<View>?
        get() = renderViewRef

    /**
     * Reads the last state seen by playerListener, so it stays STATE_IDLE until the first state
     * callback after prepare.
     */
    fun isIdle(): Boolean {
        return playerState == Player.STATE_IDLE
    }

    private fun prepareMediaSource() {
        player?.let {
            // Removing before adding keeps exactly one registration when prepare runs again on the
            // same player, for example during the error retry.
            it.removeListener(playerListener)
            it.addListener(playerListener)
            it.setRepeatMode(
                if (mParams.loopPlay) {
                    Player.REPEAT_MODE_ONE
                } else {
                    Player.REPEAT_MODE_OFF
                }
            )
            // 初始化音量
            it.setVolume(0f)
            // 自动播放标记
            it.setPlayWhenReady(mParams.playWhenReady)

            // Every mode other than SINGLE reads urls, with startMediaItemIndex choosing the item
            // and startPositionMs the offset within it; each branch of createDataSourceFactory
            // returns a factory, so the !! holds.
            if (mParams.playMode == VideoPlayMode.SINGLE) {
                // 单个播放时的数据源
                val source = createMediaSource(
                    Uri.parse(mParams.url),
                    createDataSourceFactory(mParams.url)!!,
                    extractFileName(mParams.url)
                )
                it.setMediaSource(source, mParams.startPositionMs)
            } else {
                // 多个播放的数据源
                val mediaSources = mutableListOf<MediaSource>()
                mParams.urls.forEach { url ->
                    mediaSources.add(
                        createMediaSource(
                            Uri.parse(url),
                            createDataSourceFactory(url)!!,
                            extractFileName(url)
                        )
                    )
                }
                it.setMediaSources(mediaSources, mParams.startMediaItemIndex, mParams.startPositionMs)
            }
            // Loading starts here; if playWhenReady is true, playback starts at READY, and the
            // volume stays 0 until the READY handler applies mParams.volume.
            it.prepare()
        }
    }

    /**
     * Unbinds the player before removing the view from its parent; failures are only logged, and
     * the reference is dropped either way.
     */
    private fun clearOldRenderView() {
        renderViewRef?.get()?.let {
            try {
                logInfo("clearOldRenderView")
                when (it) {
                    is StyledPlayerView -> {
                        it.player = null
                    }
                    is SimplePlayerView -> {
                        it.setPlayer(null)
                    }
                }
                it.removeFromParent()
            } catch (e: Exception) {
                logError("clearOldRenderView failed -> ${e.message}")
            }
        }
        renderViewRef?.clear()
        renderViewRef = null
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * 获取当前播放位置
     */
    fun getCurrentPosition(): Long {
        // Returns 0 when released, when no player exists yet, or when the call throws.
        if (released) return 0
        return try {
            player?.currentPosition ?: 0
        } catch (e: Exception) {
            logError("getCurrentPosition failed -> ${e.message}")
            0
        }
    }

    /**
     * 暂停播放，暂停音效
     */
    @MainThread
    fun pause() {
        // Sets the volume to 0 as well as pausing; resume restores mParams.volume.
        if (released) return
        logInfo("pause")
        frameRendered = false
        try {
            player?.let {
                it.setVolume(0f)
                it.pause()
            }
        } catch (e: Exception) {
            logError("pause failed -> ${e.message}")
        }
    }

    /**
     * 准备播放
     */
    @MainThread
    fun prepare() {
        // Each call sets the media sources again, so on an already prepared player loading
        // restarts from startPositionMs. The container from params is attached inside the same
        // callback, after the sources are set.
        if (released) return
        logInfo("prepare -> $mParams")
        frameRendered = false
        createPlayer {
            // 构造数据源
            prepareMediaSource()
            mParams.container?.let {
                setRenderView(it)
            }
        }
    }

    /**
     * 重新播放，只是简单调用ExoPlayer#seekTo(0)和ExoPlayer#play()
     */
    @MainThread
    fun replay() {
        // Acts only on an existing player; before createPlayer has finished, it does nothing.
        if (released) return
        logInfo("replay")
        frameRendered = false
        try {
            player?.let {
                it.seekTo(0)
                it.play()
            }
        } catch (e: Exception) {
            logError("replay failed -> ${e.message}")
        }
    }

    /**
     * 恢复播放，恢复音效
     */
    @MainThread
    fun resume() {
        if (released) return
        logInfo("resume")
        try {
            // 恢复时，如果已播放完毕需要从位置0开始播放
            if (playerState == Player.STATE_ENDED) {
                // After STATE_ENDED, play alone does not restart playback, so the seek to 0 comes
                // first; a finished clip resumes from its start instead of staying at its end.
                player?.seekTo(0)
            }
            player?.let {
                // 重新恢复声音
                it.setVolume(mParams.volume)
                it.play()
            }
        } catch (e: Exception) {
            logError("resume failed -> ${e.message}")
        }
    }

    /**
     * 跳转到指定播放位置
     */
    fun seekTo(positionMs: Long, play: Boolean) {
        if (released) return
        logInfo("seekTo -> position($positionMs) play($play)")
        try {
            player?.let {
                // playWhenReady is set before the seek so the player either continues or stays
                // paused at the new position; for example, seekTo(5000, false) leaves it paused at
                // 5 s.
                it.setPlayWhenReady(play)
                it.seekTo(positionMs)
            }
        } catch (e: Exception) {
            logError("seekTo failed -> ${e.message}")
        }
    }

    /**
     * 更新播放参数
     */
    fun updateParams(params: VideoPlayerParams) {
        // An empty url in SINGLE mode, or empty urls in MULTIPLE mode, throws NullPointerException
        // and leaves mParams unchanged; no other mode is checked. Urls and start positions are
        // read only by the next prepare.
        if (params.playMode == VideoPlayMode.SINGLE) {
            if (params.url.isEmpty()) {
                throw NullPointerException("url should not be null")
            }
        } else if (params.playMode == VideoPlayMode.MULTIPLE && params.urls.isEmpty()) {
            throw NullPointerException("urls should not be null")
        }
        mParams = params
    }

    /**
     * 设置新render view
     */
    @MainThread
    fun setRenderView(renderView: View?) {
        logInfo("setRenderView -> $renderView")
        // The current view is not cleared, only bound again, so calling this a second time with
        // the same view does not remove it from its parent; a different view or null first removes
        // the old one.
        if (renderViewRef?.get() != renderView) {
            clearOldRenderView()
        }
        if (renderView == null) {
            return
        }
        attachRenderView(renderView)
    }

    /**
     * 更新循环模式
     */
    @MainThread
    fun setRepeatMode(repeatMode: Int) {
        // Overrides the mode that prepareMediaSource derived from loopPlay, but only until the
        // next prepare sets it again.
        if (released) return
        logInfo("updateRepeatMode -> repeatMode($repeatMode)")
        try {
            player?.setRepeatMode(repeatMode)
        } catch (e: Exception) {
            logError("updateRepeatMode failed -> ${e.message}")
        }
    }

    /**
     * 设置音量
     */
    @MainThread
    fun setVolume(volume: Float) {
        // mParams.volume is not updated, so pause, the next READY and resume replace this value.
        if (released) return
        logInfo("updateVolume -> volume($volume)")
        try {
            player?.setVolume(volume)
        } catch (e: Exception) {
            logError("updateVolume failed -> ${e.message}")
        }
    }

    /**
     * 播放事件监听
     */
    fun addListener(listener: PlayerListener) {
        // The contains check relies on equals, so a listener added twice is notified only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

}
