/*
 * Plays one instant video full screen and closes the screen when it ends. onCreate restores the
 * InstantVideo, shows a cover image, then drives player slot 0 of VideoPlayersManager through
 * startPlayer. The player's listener sets playStarted and playbackCompleted, and onReady deletes
 * the server copy of the message and marks it read locally. onPause saves the position and pauses
 * slot 0. A later onResume either finishes a completed video or resumes from that position.
 */
package me.peltazo.app.ui.activity.video

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import dimen.DimenConverter
import helper.ActivityHelper
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.message.InstantVideo
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerReuseMode
import me.peltazo.app.databinding.ActivityInstantVideoBinding
import me.peltazo.app.manager.video.VideoPlayersManager
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.viewmodel.message.MessageViewModel
import app.ui.OssUrlUtils
import player.PlayerListener
import app.chatuser.MessageRepository
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import app.util.RtlHelper
import app.util.VideoUtil

/**
 *即时视频播放
 */

class InstantVideoActivity : BaseActivity() {
    companion object{
        /**
         * Computed once when the class loads and shared by every instance: a quarter of the scaled
         * screen width, passed through dpToPx, used as the snapshot width for network covers.
         */
        private val coverWidth = DimenConverter.dpToPx(DeviceInfoHelper.getScreenWidthScaled()/4f)
    }
    /**
     * Null only until restoreInstantVideo runs; every later use dereferences it with !!, relying
     * on onCreate's early return when it is missing.
     */
    private var instantVideo: InstantVideo? = null
    private var overlayView: ImageView? = null
    private lateinit var videoBinding: ActivityInstantVideoBinding
    /**
     * Assigned by initViewModel, which onCreate calls only after startPlayer; onReady reaches it
     * through a safe call, so the server delete is skipped while it is still null.
     */
    private var messageViewModel: MessageViewModel?=null
    private var isNetworkVideo = false
    private var playStarted = false
    private var firstResumeDone = false
    /**
     * Once true, the next onResume finishes instead of resuming.
     */
    private var playbackCompleted = false
    /**
     * Milliseconds from currentPositionOf(0), taken in onPause; for example, 12500 makes the next
     * onResume call startPlayer(RESUME, 12500).
     */
    private var playPosition = 0L

    override fun getLayoutId(): Int = R.layout.activity_instant_video
    override fun getLogTag() = "InstantVideoActivity"

    private fun initViewModel(){
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
    }
    private fun hideOverlay() {
        overlayView?.visibility = View.GONE
    }

    private fun setupCloseListener() {
        videoBinding.coverImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = finish()
        })
    }

    private fun loadCover() {
        val imageUrl = if (isNetworkVideo) OssUrlUtils.getSnapshotUrlByWidth(instantVideo!!.videoUrl!!,coverWidth) else
            "file://${instantVideo!!.videoUrl}"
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

    private fun restoreInstantVideo(savedInstanceState: Bundle?): Boolean {
        // The intent extra wins; the saved bundle is read only when the intent carries none.
        instantVideo = intent.getSerializableExtra("instant_video") as InstantVideo?
            ?: savedInstanceState?.getSerializable("instant_video") as InstantVideo?

        if (instantVideo == null) {
            // With neither source it finishes and returns false, so onCreate stops before the
            // lateinit videoBinding is assigned or used.
            finish()
        }
        return instantVideo != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!restoreInstantVideo(savedInstanceState)) return

        ActivityHelper.configureWindow(this)

        videoBinding = getBinding() as ActivityInstantVideoBinding
        // Must be set before loadCover, which picks the cover source from it.
        isNetworkVideo = VideoUtil.isHttpUrl(instantVideo!!.videoUrl!!)

        setupCloseListener()
        loadCover()
        // Playback starts at once from 0 in REPLAY mode, which is why onResume ignores its first
        // call.
        startPlayer(VideoPlayerReuseMode.REPLAY)
        initViewModel()
    }

    fun startPlayer(mode: VideoPlayerReuseMode,startPosition:Long = 0L) {
        val playerParams = VideoPlayerParams().apply {
            url = instantVideo!!.videoUrl!!
            playWhenReady = true
            loopPlay = false
            playWithCache = false
            this.startPositionMs = startPosition
            volume = 1f
        }

        // the view config is left at its default
        VideoPlayersManager.play(
            0,
            0,
            playerParams,
            mode,
            group = videoBinding.rootLayout,
            videoCover = videoBinding.coverIv,
            view = videoBinding.videoLoadingView,
            listener = object : PlayerListener() {
                // The end closes the screen, with finish posted through runOnUiThread so it runs
                // on the main thread whatever thread calls back.
                override fun onPlaybackEnded() {
                    playbackCompleted = true
                    runOnUiThread { finish() }
                }
                override fun onReady() {
                    playStarted = true
                    messageViewModel?.deleteServerMessage(instantVideo!!.videoId)
                    MessageRepository.readInstantMessage(instantVideo!!.uid,instantVideo!!.videoId)
                }
                // Shows the error text, then a retry overlay whose click hides it and replays from
                // position 0.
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
        // The stub is inflated once; later calls reuse the same ImageView and only replace its
        // click listener.
        if (overlayView == null) {
            overlayView = videoBinding.playerStub.viewStub?.inflate() as ImageView?
        }
        overlayView?.apply {
            scaleX = RtlHelper.getLayoutDirection()
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // The toast appears only once playback has started, that is, after onReady consumed the
        // message.
        if (playStarted) {
            AppContextHolder.showToast(R.string.vanish_mode_is_on)
        }
    }

    override fun onResume() {
        super.onResume()

        // ① Activity 被创建后第一次 onResume：直接忽略
        if (!firstResumeDone) {
            // onCreate has already started playback, so this resume only sets the flag.
            firstResumeDone = true
            return
        }

        // ② 如果视频已经播完，不允许“恢复播放”，直接退出
        if (playbackCompleted) {
            finish()
            return
        }

        // ③ 只有“未播完”的情况下，才允许真正恢复播放
        startPlayer(VideoPlayerReuseMode.RESUME, playPosition)
    }

    /**
     * The position is read before pausing so the matching onResume can restart slot 0 there.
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
        // Stored under the key restoreInstantVideo falls back to when the intent has no extra.
        instantVideo?.let { outState.putSerializable("instant_video", it) }
    }

}
