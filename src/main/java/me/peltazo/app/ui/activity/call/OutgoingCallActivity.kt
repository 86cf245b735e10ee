/*
 * Outgoing call screen. On create it reads the room from the intent and finishes at once if the
 * room is missing or its invitation has already finished. Otherwise it sends the invitation and
 * shows the callee's avatar, name, video snapshot and a muted, looping preview video. The cancel
 * control starts disabled and plays an SVGA animation once, then a countdown on the IO scope, and
 * only enables itself when the countdown ends. EventBus call events for the same room number open
 * the private chat or close the screen with a toast. releaseResources tears down the animation,
 * countdown and scope a single time.
 */
package me.peltazo.app.ui.activity.call

import app.analytics.EventManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.call.CallEventManager
import app.call.RtmCallManager
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.solrinix.aar.task.TaskUtil
import com.opensource.svgaplayer.SVGAVideoEntity
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import coroutine.CloseableScope
import com.opensource.svgaplayer.SVGADrawable as SvgaDrawable
import fresco.FrescoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerReuseMode
import me.peltazo.app.databinding.ActivityOutgoingCallBinding
import me.peltazo.app.manager.video.VideoPlayersManager
import me.peltazo.app.ui.activity.chat.private_.PrivateChatActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import room.RtmRoomManager
import app.svga.NoOpPlaybackListener
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import app.ui.DpUtils
import app.ui.OssUrlUtils
import app.ui.ResourceUtils
import kotlin.math.roundToInt

class OutgoingCallActivity : BaseCallActivity() {

    companion object {
        /**
         * A quarter of the device width in pixels, rounded; for example, a 1080 px screen gives
         * 270, the width requested for the callee's video snapshot.
         */
        private val OSS_WIDTH = (DeviceInfoHelper.deviceWidthPx() / 4.0f).roundToInt()
    }

    private lateinit var mBinding: ActivityOutgoingCallBinding

    /**
     * The running countdown job, or null when none is active; cancelEnableCancelCallJob cancels it
     * and resets it to null.
     */
    private var mEnableCancelJob: Job? = null

    /**
     * Guards releaseResources so its teardown runs once even if it is called again.
     */
    private var released3: Boolean = false
    /**
     * Set after the SVGA asset loads, so showCancelAnimation can restart the existing drawable
     * instead of loading it again.
     */
    private var svgaLoaded: Boolean = false
    /**
     * Stays false until the first onResume, which follows onCreate, where playback has already
     * started.
     */
    private var resumed: Boolean = false

    private var fromPage: String? = null
    private var mRoomInfo: PrivateRoomInfo? = null

    //协程作用域（IO线程）
    private val mIOCoroutineScope: CloseableScope by lazy {
        // SupervisorJob keeps one failing child from cancelling the rest of the scope. The scope
        // is closed in releaseResources.
        CloseableScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_outgoing_call
    }

    override fun getLogTag(): String =
        "OutgoingCallActivity"

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // checkRoomValid also fills mRoomInfo and fromPage. Returning here leaves mBinding unset
        // and sends no invitation.
        if (!checkRoomValid()) {
            return
        }

        mBinding = getBinding() as ActivityOutgoingCallBinding

        // The room number is asserted non-null. The invitation goes out before any UI is filled
        // in.
        RtmCallManager.sendLocalInvitation(mRoomInfo!!.roomNumber!!)

        loadAvatar()
        showCalledUsername()

        initCancelButton()
        loadCoverImage()
        // The first play uses REPLAY; later resumes from onResume use RESUME.
        playPreviewVideo(VideoPlayerReuseMode.REPLAY)

        // 埋点
        EventManager.logEvent(
            eventName = "video_callout_page_show",
            eventValue = if (fromPage.isNullOrEmpty()) "-1" else fromPage
        );
    }

    override fun onPause() {
        super.onPause();
        //pause
        if (!mRoomInfo!!.calledUser!!.videoUrl.isNullOrEmpty()) {
            VideoPlayersManager.pausePlayer(0, false);
        }
    }

    override fun onResume() {
        super.onResume();
        //RESUME
        if (!resumed) {
            resumed = true;
            return;
        } else {
            if (!mRoomInfo!!.calledUser!!.videoUrl.isNullOrEmpty()) {
                playPreviewVideo(VideoPlayerReuseMode.RESUME);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCallEvent(callEvent: CallEvent) {
        // Events for other rooms are ignored. Codes other than the four below also fall through
        // with no action.
        if (callEvent.roomNumber != mRoomInfo!!.roomNumber) return
        when (callEvent.event) {
            109 -> {
                navigateToPrivateChat();
            }

            105 -> {
                handleCallEventEnded();
            }

            111 -> {
                handleCallEventRejected();
            }

            112 -> {
                handleCallEventTimeout();
            }
        }
    }

    /**
     * Back presses are swallowed, so the screen only closes through the cancel button or a call
     * event.
     */
    override fun onBackPressed() {}

    override fun releaseResources() {
        super.releaseResources()
        if (released3) return
        released3 = true
        // The flag is set before the try, so a failed teardown is logged and not retried.
        try {
            mBinding.animationView.stopAnimation(true)
            cancelEnableCancelCallJob();
            mIOCoroutineScope.close();
        } catch (e: Exception) {
            logError("release failed -> ${e.message}")
        }
    }

    private fun disableCancelButton() {
        logError("disableCancelButton")
        mBinding.animationView.isEnabled = false
    }

    private fun enableCancelButton() {
        logError("enableCancelButton")
        mBinding.animationView.isEnabled = true
    }

    private fun loadAvatar() {
        // The avatar is requested, resized and circle-cropped at 120 dp by 120 dp.
        FrescoUtil.showNetImage(
            mBinding.avatarIv,
            FrescoConfig()
                .setUrl(mRoomInfo!!.calledUser!!.avatar)
                .setCircleCrop(true)
                .setOssWidth(DpUtils.dpToPxInt(120f))
                .setOssHeight(DpUtils.dpToPxInt(120f))
                .setResizeWidth(DpUtils.dpToPxInt(120f))
                .setResizeHeight(DpUtils.dpToPxInt(120f))
                .setPlaceholderResId(ResourceUtils.getResIdByName("ic_avatar_placeholder_circle_female", this))
        )
    }

    private fun initCancelButton() {
        // The button starts disabled, so taps during the animation and countdown do nothing until
        // enableCancelButton runs.
        disableCancelButton();
        showCancelAnimation();

        mBinding.animationView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                logError("click CancelButton")
                cancelCall()
            }
        });
    }

    private fun showCalledUsername() {
        mBinding.actionText.text = mRoomInfo!!.calledUser!!.username
    }

    private fun showCancelAnimation() {
        // On later calls the already loaded drawable is restarted rather than fetched again.
        if (svgaLoaded) {
            mBinding.animationView.startAnimation();
        } else {
            SvgaManager.playFromAssets(
                ResourceUtils.svgaPath("call_cancel_gray"),
                object : SvgaLoadListener {
                    override fun onSuccess(videoItem: SVGAVideoEntity) {
                        svgaLoaded = true;
                        // A single loop makes onFinished fire after one play, which reveals the
                        // texts and starts the countdown.
                        mBinding.animationView.loops = 1;
                        mBinding.animationView.setImageDrawable(SvgaDrawable(videoItem));
                        mBinding.animationView.callback = object : NoOpPlaybackListener() {
                            override fun onFinished() {
                                mBinding.titleText.visibility = View.VISIBLE;
                                mBinding.statusText.visibility = View.VISIBLE;
                                startEnableCancelCallJob()
                            }
                        };
                        mBinding.animationView.startAnimation();
                    }

                    override fun onError(errMsg: String) {
                        // No playback callback is attached on failure, so the countdown is not
                        // started from this path.
                        svgaLoaded = false;
                        logError("load error -> $errMsg");
                    }
                }
            );
        }
    }

    private fun startEnableCancelCallJob() {
        // Any previous countdown is cancelled first, so at most one job is held in
        // mEnableCancelJob.
        cancelEnableCancelCallJob()
        logInfo("start EnableCancelCallJob -> delay(5s)")

        // The tick callback formats the received time into audio_room_cancel_call. The end
        // callback hides that text, stops the animation, enables the button and inflates the view
        // stub.
        mEnableCancelJob = TaskUtil.countDown(
            5,
            { time -> mBinding.let { // 倒计时回调
                it.titleText.setVisibility(View.VISIBLE)
                it.titleText.setText(getString(R.string.audio_room_cancel_call, time))
            } },
            {
                mBinding.let { // 结束回调
                    it.titleText.setVisibility(View.GONE)
                    it.animationView.stopAnimation(true)
                }
                enableCancelButton()
                // viewStub is null once inflated, so the safe call makes a repeat inflate a no-op.
                mBinding.viewStub.viewStub?.inflate()
            },
            mIOCoroutineScope
        )
    }

    private fun cancelEnableCancelCallJob() {
        // Does nothing when no countdown is running; otherwise it also hides the countdown text.
        if (mEnableCancelJob != null) {
            logInfo("cancelEnableCancelCallJob")
            mBinding.titleText.visibility = View.GONE
            mEnableCancelJob?.cancel()
            mEnableCancelJob = null
        }
    }

    private fun cancelCall() {
        // Disabling first keeps a second click from cancelling again before finish takes effect.
        disableCancelButton()
        AppContextHolder.showToast(getString(R.string.call_toast_cancel))
        val roomNumber: String = mRoomInfo!!.roomNumber!!

        // Event 115 is recorded for the room before the invitation is cancelled.
        CallEventManager.recordEvent(roomNumber, 115)
        RtmCallManager.cancelLocalInvitation(roomNumber)
        finish()
    }

    private fun navigateToPrivateChat() {
        disableCancelButton()

        // The room is created before the chat activity starts with the same PrivateRoomInfo as its
        // "room" extra.
        RtmRoomManager.createRoom(mRoomInfo!!)

        val intent = Intent(this, PrivateChatActivity::class.java)
        intent.putExtra("room", mRoomInfo)

        startActivity(intent)
        //禁用切换动画
        overridePendingTransition(0, 0)
        finish()

        // The analytics event is sent after finish has been requested.
        EventManager.logEvent(eventName = "video_page_show", eventValue = "0");
    }

    private fun handleCallEventEnded() {
        disableCancelButton()
        AppContextHolder.showToast(getString(R.string.private_call_ended, mRoomInfo!!.calledUser!!.username))
        finish()
    }

    private fun handleCallEventRejected() {
        disableCancelButton()
        AppContextHolder.showToast(getString(R.string.private_call_rejected, mRoomInfo!!.calledUser!!.username))
        finish()
    }

    private fun handleCallEventTimeout() {
        disableCancelButton()
        AppContextHolder.showToast(getString(R.string.private_call_no_answer, mRoomInfo!!.calledUser!!.username))
        finish()
    }

    private fun loadCoverImage() {
        val videoUrl = mRoomInfo!!.calledUser!!.videoUrl
        if (videoUrl.isNullOrEmpty()) {
            return
        }
        // The snapshot URL already carries the width from snapshotUrlByWidth. OSS processing and
        // memory caching are turned off in the config.
        val snapshotWidth = OssUrlUtils.snapshotUrlByWidth(videoUrl, OSS_WIDTH)
        FrescoUtil
            .showNetImage(
                mBinding.coverIv,
                FrescoConfig()
                    .setUrl(snapshotWidth)
                    .setOssProcess(false)
                    .setMemoryCacheEnabled(false)
                    .setPlaceholderResId(ResourceUtils.getResIdByName("bg_call", this))
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            // A failed cover load is only logged; it does not affect the call.
                            logError("loadCover failed -> ${throwable?.message}")
                        }
                    })
            )
    }

    /**
     * The single-argument getSerializableExtra is deprecated on newer APIs, so the warning is
     * suppressed.
     */
    @Suppress("DEPRECATION")
    private fun checkRoomValid(): Boolean {
        // A missing extra gives null through the nullable cast, but an extra of another type would
        // throw ClassCastException.
        mRoomInfo = (intent.getSerializableExtra("room") as PrivateRoomInfo?)
        fromPage = intent.getStringExtra("from")
        if (mRoomInfo == null) {
            logError("mRoomInfo is null, finish now")
            finish()
            return false
        }
        val currentRoom = mRoomInfo!!.roomNumber!!
        // If the invitation for this room has already finished, the screen closes without sending
        // a new invitation.
        if (RtmCallManager.isLocalInvitationFinished(currentRoom)) {
            logError("roomNumber($currentRoom) is released, finish now")
            finish()
            return false
        }
        return true
    }

    private fun playPreviewVideo(reuseMode: VideoPlayerReuseMode) {
        val videoUrl = mRoomInfo!!.calledUser!!.videoUrl
        // With no video URL nothing plays, and the matching onPause and onResume branches skip
        // too.
        if (videoUrl.isNullOrEmpty()){
            return
        }

        // The first argument, 0, is the same player index that onPause pauses.
        VideoPlayersManager.play(
            0,
            0,
            VideoPlayerParams().apply {
                // The preview starts automatically, loops, uses the cache and plays at volume 0,
                // so it is silent.
                this.url = videoUrl;
                this.playWhenReady = true;
                this.loopPlay = true;
                this.playWithCache = true;
                this.volume = 0f;
            },
            reuseMode,
            group = mBinding.rootLayout,
            videoCover = mBinding.coverIv
        );
    }
}
