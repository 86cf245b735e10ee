/*
 * Plays a regular chat video with a playback controller and keeps the screen open after the end.
 * onCreate restores the NormalVideo, shows the cover and starts player slot 0 through startPlayer.
 * On completion the player's listener rewinds to the start, and on error it offers a retry
 * overlay. onPause stores the position and pauses. onResume either re-attaches a finished video
 * paused or resumes from the stored position. receiveRecallEvent, an EventBus subscriber on the
 * main thread, closes the screen when a RecallEvent names the shown video.
 */
package me.peltazo.app.ui.activity.video

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import dimen.DimenConverter
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import helper.ActivityHelper
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.event.RecallEvent
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerReuseMode
import me.peltazo.app.bean.video.VideoPlayerViewConfig
import me.peltazo.app.databinding.ActivityNormalVideoBinding
import me.peltazo.app.manager.video.VideoPlayersManager
import me.peltazo.app.ui.activity.base.BaseActivity
import org.greenrobot.eventbus.ThreadMode
import app.ui.OssUrlUtils
import player.PlayerListener
import app.util.DeviceInfoHelper
import app.util.RtlHelper
import app.util.VideoUtil

/**
 *普通视频播放
 */

class NormalVideoActivity : BaseActivity() {
    companion object{
        /**
         * Computed once per class load and shared by every instance: a quarter of the scaled
         * screen width through dpToPx.
         */
        private val coverWidth = DimenConverter.dpToPx(DeviceInfoHelper.getScreenWidthScaled()/4f)
    }
    private var normalVideo: NormalVideo? = null
    private var overlayView: ImageView? = null
    private lateinit var videoBinding: ActivityNormalVideoBinding
    private var isNetworkVideo = false
    private var firstResumeDone = false
    /**
     * Once true it stays true for this instance, so each later onResume takes the paused branch.
     */
    private var playbackCompleted = false
    /**
     * Milliseconds captured in onPause; for example, pausing at 8000 makes the next onResume call
     * startPlayer(RESUME, 8000).
     */
    private var playPosition = 0L
    override fun getLayoutId(): Int = R.layout.activity_normal_video
    override fun getLogTag() = "NormalVideoActivity"
    override fun usesEventBus() = true

    private fun hideOverlay() {
        overlayView?.visibility = View.GONE
    }

    private fun setupCloseListener() {
        videoBinding.imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = finish()
        })
    }

    private fun loadCover() {
        val imageUrl = if (isNetworkVideo) OssUrlUtils.getSnapshotUrlByWidth(normalVideo!!.videoUrl,coverWidth) else
            "file://${normalVideo!!.videoUrl}"
        val config = FrescoConfig()
            .setUrl(imageUrl)
            .setOssProcess(false)
            .setMemoryCacheEnabled(false)
            .setControllerListener(object : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                override fun onFailure(id: String?, e: Throwable?) {
                    logError("loadCover failed -> ${e?.message}")
                }
            })

        if (!isNetworkVideo) {
            config.setResizeWidth(DeviceInfoHelper.getScreenWidthScaled())
                .setResizeHeight(DeviceInfoHelper.getScreenHeightScaled())
        }

        FrescoUtil.showNetImage(videoBinding.coverIv, config)
    }

    private fun restoreNormalVideo(savedInstanceState: Bundle?): Boolean {
        // The intent extra wins; the saved bundle is used only when the intent has none.
        normalVideo = intent.getSerializableExtra("normal_video") as NormalVideo?
            ?: savedInstanceState?.getSerializable("normal_video") as NormalVideo?

        if (normalVideo == null) {
            // Finishing and returning false stops onCreate before the lateinit videoBinding is
            // touched.
            finish()
        }
        return normalVideo != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!restoreNormalVideo(savedInstanceState)) return

        ActivityHelper.configureWindow(this)

        videoBinding = getBinding() as ActivityNormalVideoBinding
        // Must be set before loadCover and startPlayer, which both branch on it.
        isNetworkVideo = VideoUtil.isHttpUrl(normalVideo!!.videoUrl)

        setupCloseListener()
        loadCover()
        startPlayer(VideoPlayerReuseMode.REPLAY)
    }

    fun startPlayer(mode: VideoPlayerReuseMode,startPosition:Long = 0L) {
        val playerParams = VideoPlayerParams().apply {
            url = normalVideo!!.videoUrl
            // PAUSE loads the video without starting it; every other mode starts it at once.
            playWhenReady = (mode != VideoPlayerReuseMode.PAUSE)
            loopPlay = false
            // Only network videos play through the cache.
            playWithCache =  isNetworkVideo
            this.startPositionMs = startPosition
            volume = 1f
        }

        val viewConfig = VideoPlayerViewConfig()
        // Enables the controller, which onResume hides again after re-attaching a finished video.
        viewConfig.useController = true
        VideoPlayersManager.play(
            0,
            0,
            playerParams,
            mode,
            viewConfig,
            videoBinding.rootLayout,
            videoBinding.coverIv,
            videoBinding.loadingView,
            object : PlayerListener() {
                // The screen stays open: completion is recorded and slot 0 is seeked back to the
                // start.
                override fun onPlaybackEnded() {
                    playbackCompleted = true
                    VideoPlayersManager.seekPlayer(0,0,false)
                }
                // Shows the error text, then a retry overlay whose click hides it and replays from
                // 0.
                override fun onError(errMsg: String?) {
                    showToast(errMsg)
                    showOverlay(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            hideOverlay()
                            startPlayer(VideoPlayerReuseMode.REPLAY)
                        }
                    })
                }
            },
        )
    }

    private fun showOverlay(listener: DebouncedClickListener) {
        if (overlayView == null) {
            // Inflated on first need only; later calls reuse the view and swap its listener.
            overlayView = videoBinding.viewStub.viewStub?.inflate() as ImageView?
        }
        overlayView?.apply {
            scaleX = RtlHelper.getLayoutDirection()
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
    }

    override fun onResume() {
        super.onResume()
        // onCreate already started playback, so the first resume only sets the flag.
        if (!firstResumeDone) {
            firstResumeDone = true
        } else {
            if(playbackCompleted){
                // After completion, resuming re-attaches the video paused and then hides player 0's
                // controller instead of replaying.
                startPlayer(VideoPlayerReuseMode.PAUSE)
                VideoPlayersManager.hideController(0)
            }else{
                playbackCompleted = false
                startPlayer(VideoPlayerReuseMode.RESUME, playPosition)
            }
        }
    }

    /**
     * The position is read before pausing so the next onResume can resume from it.
     */
    override fun onPause() {
        super.onPause()
        //获取播放位置
        playPosition = VideoPlayersManager.currentPositionOf(0)
        //暂停视频播放
        VideoPlayersManager.pausePlayer(0,false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key restoreNormalVideo reads when the intent carries no extra.
        normalVideo?.let { outState.putSerializable("normal_video", it) }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRecallEvent(event: RecallEvent) {
        logInfo("receive RecallEvent -> $event")
        // Delivered on the main thread, so finish is called directly when the recalled serverId
        // matches this video's id.
        if(normalVideo?.videoId == event.serverId){
            finish()
        }
    }

}
