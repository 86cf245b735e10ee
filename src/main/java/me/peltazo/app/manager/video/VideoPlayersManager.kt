/*
 * Keeps a growing list of video players, one per slot index, and lends them to host views so a
 * scrolling list or pager can reuse players instead of building one per item. play picks or
 * creates the player for a slot and places its render view at the bottom of the given ViewGroup.
 * The render view is a StyledPlayerView when a controller is wanted and a SimplePlayerView
 * otherwise. It also routes player state changes to a loading view, a cover view and the
 * controller. Each cache entry records the list position it last served, and cover updates look
 * entries up by that position. Every method that reads or changes the list holds mLock, and the
 * pause, seek, position and controller calls ignore indexes outside the list.
 */
package me.peltazo.app.manager.video

import android.graphics.Color
import android.graphics.PixelFormat
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import app.settings.DebugFlags
import app.log.Logger2
import me.peltazo.app.bean.video.VideoPlayerCache
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerReuseMode
import me.peltazo.app.bean.video.VideoPlayerViewConfig
import me.peltazo.app.utils.video.VideoPlayer
import me.peltazo.app.view.pagestate.TLoadingView
import me.peltazo.app.view.video.SimplePlayerView
import player.PlayerListener
import app.ui.removeFromParent
import app.ui.setRoundCorners
import app.util.AppContextHolder

object VideoPlayersManager {

    /**
     * Tag passed to every Logger2 call in this object.
     */
    private const val TAG = "VideoPlayersManager"

    private val mLock by lazy { Any() }

    /**
     * The entry at list slot i serves index i. Entries are only ever appended, never removed, so
     * an index keeps its player for the lifetime of the process.
     */
    private val mVideoPlayerCaches by lazy { ArrayList<VideoPlayerCache>() }

    /**
     * Sets up a newly built view once. Both supported view kinds get an aspect-ratio listener
     * bound to the resizeMode passed here, and then their SurfaceView is marked secure and keeps
     * the screen on. Any other View type has no surface, so nothing is applied. StyledPlayerView
     * also has its buffering indicator, artwork and automatic controller display turned off.
     */
    private fun applyViewConfig(
        view: View,
        resizeMode: Int,
        transparentBackground: Boolean
    ) {
        val surfaceView = when (view) {
            is StyledPlayerView -> {
                val result = view.videoSurfaceView
                view.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_NEVER)
                view.setUseArtwork(false)
                view.controllerAutoShow = false

                view.setAspectRatioListener { targetAspectRatio,
                                              naturalAspectRatio,
                                              aspectRatioMismatch ->
                    onStyledAspectRatio(
                        view,
                        resizeMode,
                        targetAspectRatio,
                        naturalAspectRatio,
                        aspectRatioMismatch
                    )
                }
                // videoSurfaceView may be another kind of view, such as a TextureView. The cast
                // then yields null and the surface settings below are skipped.
                result as? SurfaceView
            }

            is SimplePlayerView -> {
                val result = view.mSurfaceView
                view.setAspectRatioListener { targetAspectRatio,
                                              naturalAspectRatio,
                                              aspectRatioMismatch ->
                    onSimpleAspectRatio(
                        view,
                        resizeMode,
                        targetAspectRatio,
                        naturalAspectRatio,
                        aspectRatioMismatch
                    )
                }
                result
            }

            else -> null
        }

        surfaceView?.also { view ->
            view.setSecure(true)
            view.setKeepScreenOn(true)
            // A transparent pixel format lets views behind the surface show through; otherwise the
            // surface is opaque. Both branches clear the view background to transparent, one
            // through a color resource and one through the Color constant.
            if (transparentBackground) {
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        android.R.color.transparent
                    )
                )
                view.holder.setFormat(PixelFormat.TRANSPARENT)
            } else {
                view.setBackgroundColor(Color.TRANSPARENT)
                view.holder.setFormat(PixelFormat.OPAQUE)
            }
        }
    }

    /**
     * Runs whenever the player reports a new aspect ratio. A square or landscape video switches to
     * fixed width, since its target ratio is at least 1.0 (16:9 gives about 1.78). A portrait
     * video such as 9:16 (0.5625) falls back to the resizeMode captured when the view was built,
     * not the one given to later play calls.
     */
    private fun onStyledAspectRatio(
        view: StyledPlayerView,
        resizeMode: Int,
        targetAspectRatio: Float,
        naturalAspectRatio: Float,
        aspectRatioMismatch: Boolean
    ) {
        if (DebugFlags.isEnabled) {
            Logger2.info(
                TAG,
                "targetAspectRatio($targetAspectRatio) " +
                    "naturalAspectRatio($naturalAspectRatio) " +
                    "aspectRatioMismatch($aspectRatioMismatch)"
            )
        }

        view.resizeMode = if (targetAspectRatio >= 1.0f) {
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        } else {
            resizeMode
        }
    }

    /**
     * Same rule as onStyledAspectRatio, except that ratios of 1.0 and above assign the fixed value
     * 1.
     */
    private fun onSimpleAspectRatio(
        view: SimplePlayerView,
        resizeMode: Int,
        targetAspectRatio: Float,
        naturalAspectRatio: Float,
        aspectRatioMismatch: Boolean
    ) {
        if (DebugFlags.isEnabled) {
            Logger2.info(
                TAG,
                "targetAspectRatio($targetAspectRatio) " +
                    "naturalAspectRatio($naturalAspectRatio) " +
                    "aspectRatioMismatch($aspectRatioMismatch)"
            )
        }

        view.resizeMode = if (targetAspectRatio >= 1.0f) {
            1
        } else {
            resizeMode
        }
    }

    /**
     * Builds a fresh, unattached view from the application context and configures it. It throws if
     * that context is not set; inside play, that exception is caught and logged.
     */
    private fun createPlayerView(
        config: VideoPlayerViewConfig
    ): View {
        Logger2.info(TAG, "createPlayerView -> useController(${config.useController})")
        val context = AppContextHolder.context!!
        return if (config.useController) {
            val view = StyledPlayerView(context)
            applyViewConfig(view, config.resizeMode, config.transparentBackground)
            view
        } else {
            val view = SimplePlayerView(context)
            applyViewConfig(view, config.resizeMode, config.transparentBackground)
            view
        }
    }

    /**
     * Public entry point. Any exception thrown by play0 is logged and swallowed, so the caller
     * gets no signal that playback did not start.
     */
    @Synchronized
    fun play(
        position: Int,
        index: Int,
        videoPlayerParams: VideoPlayerParams,
        videoPlayerReuseMode: VideoPlayerReuseMode = VideoPlayerReuseMode.REPLAY,
        videoPlayerViewConfig: VideoPlayerViewConfig = VideoPlayerViewConfig(),
        group: ViewGroup? = null,
        videoCover: View,
        view: TLoadingView? = null,
        listener: PlayerListener? = null
    ) {
        try {
            play0(
                position = position,
                index = index,
                videoPlayerParams = videoPlayerParams,
                videoPlayerReuseMode = videoPlayerReuseMode,
                videoPlayerViewConfig = videoPlayerViewConfig,
                group = group,
                videoCover = videoCover,
                view = view,
                listener = listener
            )
        } catch (e: Exception) {
            Logger2.error(TAG, "play failed -> ${e.message}")
        }
    }

    /**
     * Chooses or creates the cache for index and settles which view to use. It attaches that view
     * to group, rewires the listeners and then either prepares the player from scratch or adjusts
     * the running one. The four flags set in the first block decide what the last block does.
     */
    private fun play0(
        position: Int,
        index: Int,
        videoPlayerParams: VideoPlayerParams,
        videoPlayerReuseMode: VideoPlayerReuseMode,
        videoPlayerViewConfig: VideoPlayerViewConfig,
        group: ViewGroup?,
        videoCover: View,
        view: TLoadingView?,
        listener: PlayerListener?
    ) {
        synchronized(mLock) {
            val prepare: Boolean
            val updateVolume: Boolean
            val updateLoop: Boolean
            val createNewPlayerView: Boolean
            val videoPlayerCache: VideoPlayerCache
            var playerView: View

            // Only an in-range index reuses a cache. A new cache is stored at index; any lower
            // slots that do not exist yet are filled with idle players first.
            if (index >= 0 && index < mVideoPlayerCaches.size) {
                videoPlayerCache = mVideoPlayerCaches[index]
                val player = videoPlayerCache.player
                // The player is prepared again when it has nothing loaded or the URL differs. For
                // example, the same URL with only a new volume keeps the loaded media and just
                // gets setVolume later.
                prepare = player.isIdle() || videoPlayerParams.url != player.mParams.url
                updateVolume = videoPlayerParams.volume != player.mParams.volume
                updateLoop = videoPlayerParams.loopPlay != player.mParams.loopPlay
                // renderView is a weak reference, so its view may already have been collected. A
                // new view is then built and later handed to the player through setRenderView.
                val oldPlayerView = player.renderView?.get()
                if (oldPlayerView == null) {
                    Logger2.error(TAG, "oldPlayerView is destroyed, create new")
                    playerView = createPlayerView(videoPlayerViewConfig)
                    createNewPlayerView = true
                } else {
                    // A controller request needs a StyledPlayerView, and no controller needs a
                    // SimplePlayerView. A view of the wrong kind is replaced rather than
                    // reconfigured.
                    if ((videoPlayerViewConfig.useController && oldPlayerView is SimplePlayerView) ||
                        (!videoPlayerViewConfig.useController && oldPlayerView is StyledPlayerView)
                    ) {
                        Logger2.error(TAG, "oldPlayerView is not match, create new")
                        playerView = createPlayerView(videoPlayerViewConfig)
                        createNewPlayerView = true
                    } else {
                        playerView = oldPlayerView
                        createNewPlayerView = false
                    }
                }

                Logger2.info(
                    TAG,
                    "reuse player -> " +
                        "index($index) newPosition($position) oldPosition(${videoPlayerCache.position}) " +
                        "prepare($prepare) " +
                        "updatePlayerView($createNewPlayerView)"
                )
            } else {
                Logger2.info(TAG, "create player -> index($index) newPosition($position)")
                val context = AppContextHolder.context!!
                val debugName = "VideoPlayerCache-$index"
                val player = VideoPlayer(context, debugName)
                videoPlayerCache = VideoPlayerCache(position, player)
                playerView = createPlayerView(videoPlayerViewConfig)

                // Keeps slot numbers equal to indexes. For example, with one cache and index 3,
                // slots 1 and 2 get idle placeholders at position -1, and the new cache lands in
                // slot 3. A negative index also reaches this branch: the loop does not run and the
                // cache is appended at the end.
                while (mVideoPlayerCaches.size < index) {
                    val slot = mVideoPlayerCaches.size
                    // Placeholders get empty params, so a later play reusing that slot has url,
                    // volume and loopPlay values to compare against.
                    mVideoPlayerCaches.add(VideoPlayerCache(-1, VideoPlayer(context, "VideoPlayerCache-$slot").apply { mParams = VideoPlayerParams() }))
                }
                mVideoPlayerCaches.add(videoPlayerCache)
                // A new player always takes the prepare path below, which skips the separate
                // render-view, volume and loop updates, so those flags stay false.
                prepare = true
                updateVolume = false
                updateLoop = false
                createNewPlayerView = false
            }

            // The view is moved only if group is not already its parent. It is inserted at child
            // index 0 with -1 (MATCH_PARENT) width and height, beneath the group's other children.
            // With a null group, an attached view is detached and left without a parent.
            if (playerView.parent != group) {
                try {
                    playerView.removeFromParent()
                    group?.addView(playerView, 0, ViewGroup.LayoutParams(-1, -1))
                } catch (e: Exception) {
                    Logger2.error(TAG, "addView failed -> ${e.message}")
                    // If moving the view fails, a fresh view is built and added in its place. An
                    // exception from this second addView propagates up to play.
                    playerView = createPlayerView(videoPlayerViewConfig)
                    group?.addView(playerView, 0, ViewGroup.LayoutParams(-1, -1))
                }
            }

            // These per-call settings are applied on every play, unlike the creation-time settings
            // in applyViewConfig: surface z-order, resize mode and corner radius.
            when (playerView) {
                is StyledPlayerView -> {
                    (playerView.videoSurfaceView as? SurfaceView)?.also { surfaceView ->
                        surfaceView.setZOrderOnTop(videoPlayerViewConfig.zOrderOnTop)
                        surfaceView.setZOrderMediaOverlay(videoPlayerViewConfig.zOrderMediaOverlay)
                    }
                    playerView.resizeMode = videoPlayerViewConfig.resizeMode
                    playerView.setRoundCorners(videoPlayerViewConfig.cornerRadius)
                }

                is SimplePlayerView -> {
                    playerView.mSurfaceView.also { surfaceView ->
                        surfaceView.setZOrderOnTop(videoPlayerViewConfig.zOrderOnTop)
                        surfaceView.setZOrderMediaOverlay(videoPlayerViewConfig.zOrderMediaOverlay)
                    }
                    playerView.resizeMode = videoPlayerViewConfig.resizeMode
                    playerView.setRoundCorners(videoPlayerViewConfig.cornerRadius)
                }
            }

            // The cache now serves this list position; setVideoCoverVisibility finds entries by
            // this value.
            videoPlayerCache.position = position

            videoPlayerCache.player.also { player ->
                player.clearListeners()
                player.addListener(object : PlayerListener() {
                    override fun onReady() {
                        listener?.onReady()
                    }

                    override fun onError(message: String?) {
                        listener?.onError(message)
                    }

                    override fun onPlaybackEnded() {
                        listener?.onPlaybackEnded()
                    }

                    // 1: loading view, 2: video cover, 3: controller
                    override fun onStateChanged(playbackState: Int, seekOrPlayWhenReady: Int) {
                        // In each case, seekOrPlayWhenReady == 1 shows the loading view, shows the
                        // cover or hides the controller; any other value does the reverse.
                        when (playbackState) {
                            1 -> {
                                view?.also {
                                    it.visibility = if (seekOrPlayWhenReady == 1) {
                                        View.VISIBLE
                                    } else {
                                        View.GONE
                                    }
                                    if (seekOrPlayWhenReady == 1) {
                                        it.onShow()
                                    } else {
                                        it.onHide()
                                    }
                                }
                            }

                            2 -> {
                                // Looks up the first cache now at this listener's position. If no
                                // cache holds that position, the cover stays as it is.
                                setVideoCoverVisibility(
                                    position = position,
                                    videoCover = videoCover,
                                    visible = seekOrPlayWhenReady == 1
                                )
                            }

                            3 -> {
                                // The view is read from the player when the callback fires rather
                                // than captured here, so it follows whichever view the player
                                // renders into at that moment.
                                player.renderView?.get()?.also { playerView ->
                                    if (playerView is StyledPlayerView) {
                                        if (seekOrPlayWhenReady == 1) {
                                            playerView.hideController()
                                        } else {
                                            playerView.showController()
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
            }

            // The chosen view reaches the player through the params, so both updateParams and
            // prepare see the current container.
            videoPlayerParams.container = playerView

            videoPlayerCache.player.also { player ->
                player.updateParams(videoPlayerParams)

                // On the reuse path, a player that keeps its media gets only the settings that
                // changed. The reuse mode then decides whether it restarts, continues or stays
                // paused. When prepare is set, none of these steps run.
                if (prepare) {
                    player.prepare()
                } else {
                    if (createNewPlayerView) {
                        player.setRenderView(playerView)
                    }

                    if (updateVolume) {
                        player.setVolume(videoPlayerParams.volume)
                    }

                    if (updateLoop) {
                        player.setRepeatMode(
                            if (videoPlayerParams.loopPlay) {
                                1
                            } else {
                                0
                            }
                        )
                    }

                    when (videoPlayerReuseMode) {
                        VideoPlayerReuseMode.REPLAY -> {
                            player.replay()
                        }

                        VideoPlayerReuseMode.RESUME -> {
                            player.resume()
                        }

                        VideoPlayerReuseMode.PAUSE -> {
                            player.pause()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Showing the cover works for any matching position. Hiding it requires the cache's render
     * view to still have a parent, so the cover is not taken away while the video view is
     * detached. If no cache is at that position, nothing happens.
     */
    private fun setVideoCoverVisibility(
        position: Int,
        videoCover: View,
        visible: Boolean
    ) {
        synchronized(mLock) {
            mVideoPlayerCaches.firstOrNull { it.position == position }?.also {
                if (visible) {
                    videoCover.isVisible = true
                } else {
                    val playerView = it.player.renderView?.get()?.parent
                    if (playerView != null) {
                        videoCover.isVisible = false
                    } else {
                        Logger2.error(TAG, "hide videoCover failed -> playerView is removed")
                    }
                }
            }
        }
    }

    /**
     * Returns the playback position reported by the player in slot index, or 0 for an index
     * outside the list.
     */
    fun currentPositionOf(index: Int): Long {
        synchronized(mLock) {
            return if (index >= 0 && index < mVideoPlayerCaches.size) {
                mVideoPlayerCaches[index].player.getCurrentPosition()
            } else {
                0L
            }
        }
    }

    /**
     * Pausing also clears listeners, so state callbacks stop updating that item's loading view,
     * cover and controller until the next play registers new ones. Detaching the render view lets
     * a later play attach it to a different group.
     */
    fun pausePlayer(index: Int, removeRenderView: Boolean) {
        synchronized(mLock) {
            Logger2.info(TAG, "pause -> index($index) removeRenderView($removeRenderView)")
            if (index >= 0 && index < mVideoPlayerCaches.size) {
                val videoPlayerCache = mVideoPlayerCaches[index]
                videoPlayerCache.player.also { player ->
                    player.pause()
                    player.clearListeners()

                    if (removeRenderView) {
                        player.renderView?.get()?.also { playerView ->
                            playerView.removeFromParent()
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies pausePlayer's steps to every slot, including placeholders that never played.
     */
    fun pauseAll(removeRenderView: Boolean) {
        synchronized(mLock) {
            Logger2.info(TAG, "pauseAll -> removeRenderView($removeRenderView)")
            mVideoPlayerCaches.forEach { videoPlayerCache ->
                videoPlayerCache.player.also { player ->
                    player.pause()
                    player.clearListeners()

                    if (removeRenderView) {
                        player.renderView?.get()?.also { playerView ->
                            playerView.removeFromParent()
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards the seek to the slot's player, passing postCached through unchanged.
     */
    fun seekPlayer(
        index: Int,
        position: Long,
        postCached: Boolean
    ) {
        synchronized(mLock) {
            if (index >= 0 && index < mVideoPlayerCaches.size) {
                val videoPlayerCache = mVideoPlayerCaches[index]
                videoPlayerCache.player.also { player ->
                    player.seekTo(position, postCached)
                }
            }
        }
    }

    /**
     * Only a StyledPlayerView has a controller. Slots rendering into a SimplePlayerView, or whose
     * view has been collected, are left alone.
     */
    fun hideController(
        index: Int
    ) {
        synchronized(mLock) {
            if (index >= 0 && index < mVideoPlayerCaches.size) {
                val videoPlayerCache = mVideoPlayerCaches[index]
                videoPlayerCache.player.also { player ->
                    player.renderView?.get()?.also { playerView ->
                        if (playerView is StyledPlayerView) {
                            playerView.hideController()
                        }
                    }
                }
            }
        }
    }
}
