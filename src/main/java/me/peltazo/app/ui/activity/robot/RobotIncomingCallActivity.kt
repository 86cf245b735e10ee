/*
 * Shows a full-screen incoming call from the robot user carried in the intent as a serialized
 * RobotVideo, with an optional looping ringtone and vibration, a 30-second expiry, and SVGA accept
 * and decline buttons. onCreate stops early and finishes if the extra is missing. Otherwise it
 * registers an account property callback, starts the alerts and the timeout task, then fills the
 * avatar, name, cover snapshot and muted looping cover video. Timeout, decline, accept with
 * balance, and a balance or VIP change on the account all disable both buttons, show a toast and
 * finish. releaseResources undoes the alerts, task, scope, animations and callback.
 */
package me.peltazo.app.ui.activity.robot

import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.databinding.Observable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.solrinix.aar.task.TaskUtil
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt
import app.account.AccountManager
import app.settings.PermissionGroups
import coroutine.CloseableScope
import app.ui.DpUtils as DensityUtil
import app.ui.ResourceUtils
import app.ui.OssUrlUtils
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import audio.AudioPlayConfig
import app.permission.PermissionListener
import app.file.FileManager
import app.prefs.AppPreferences
import app.analytics.EventManager
import app.svga.NoOpPlaybackListener
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import app.util.DeviceInfoHelper
import app.util.AppContextHolder as ToastUtil
import app.util.VibratorUtil
import me.peltazo.app.R
import me.peltazo.app.bean.event.NewCallEvent
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.robot.RobotVideo
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerReuseMode
import me.peltazo.app.databinding.ActivityRobotIncomingCallBinding
import me.peltazo.app.manager.video.VideoPlayersManager
import me.peltazo.app.ui.activity.call.BaseCallActivity
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity
import me.peltazo.app.utils.audio.player.AudioPlayer

class RobotIncomingCallActivity : BaseCallActivity() {
    companion object {
        /**
         * Computed once, when the class is first used, as a quarter of the scaled screen width,
         * rounded. A scaled width of 1080 gives 270, which loadCover passes as the snapshot width.
         */
        private val quarterScreenWidth = (DeviceInfoHelper.getScreenWidthScaled() / 4f).roundToInt()
    }

    /**
     * Assigned in onCreate only after the robot video is read. If onCreate returned before that,
     * any access throws UninitializedPropertyAccessException, which the try in releaseResources
     * catches and logs.
     */
    private lateinit var mBinding: ActivityRobotIncomingCallBinding

    private var ringtonePlayer: AudioPlayer? = null

    private var vibrator: Vibrator? = null

    /**
     * The first onResume only sets this flag, because onCreate has already started the video with
     * REPLAY. Later resumes continue it with RESUME.
     */
    private var resumed = false

    /**
     * Later code dereferences targetUser with !!, so a RobotVideo without a targetUser throws
     * inside onCreate.
     */
    private var mRobotVideo: RobotVideo? = null

    private var invitationExpiryJob: Job? = null

    /**
     * Set on a successful load so a repeat call restarts the view without loading again. Reset on
     * error so the next call retries the load.
     */
    private var acceptAnimationLoaded = false

    private var declineAnimationLoaded = false

    /**
     * The expiry task is launched with this scope. SupervisorJob keeps one failing child from
     * cancelling its siblings. Because the scope is lazy, closing it in releaseResources creates
     * it first if nothing used it.
     */
    private val mIOCoroutineScope by kotlin.lazy {
        CloseableScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun releaseResources() {
        super.releaseResources()
        // All steps share one try, so an exception in an earlier step skips the later ones. The
        // callback removal returns early when there is no account.
        try {
            stopRingtone()
            stopVibration()
            cancelInvitationExpiryJob()
            mIOCoroutineScope.close()
            mBinding.animationView.stopAnimation(true)
            mBinding.ringAnimation.stopAnimation(true)
            val group = AccountManager.getAccount() ?: return
            group.removeOnPropertyChangedCallback(propertyChangedCallback)
        } catch (e: Exception) {
            logError("release failed -> ${e.message}")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_robot_incoming_call

    override fun usesEventBus(): Boolean = true

    override fun getLogTag(): String = "RobotIncomingCallActivity"

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Nothing else is set up when the extra is missing, so the alerts, timer and views are
        // never started.
        if (!readRobotVideoFromIntent()) {
            return
        }
        mBinding = getBinding() as ActivityRobotIncomingCallBinding
        observeUserChanges()
        startRingtone()
        startVibration()
        startInvitationExpiryJob()
        loadAvatar()
        showCallerName()
        loadCover()
        playCoverVideo(VideoPlayerReuseMode.REPLAY)
        setupAcceptButton()
        playAcceptAnimation()
        setupRejectButton()
        playDeclineAnimation()
    }

    private fun readRobotVideoFromIntent(): Boolean {
        // The safe call handles a missing bundle. A non-null extra of another type still throws
        // ClassCastException from the cast.
        mRobotVideo = (intent.extras?.getSerializable("robot_video") as RobotVideo?)
        if (mRobotVideo == null) {
            logError("mRobotVideo is null, finish now")
            finish()
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (!resumed) {
            resumed = true
        } else if (mRobotVideo?.targetUser?.video != null) {
            playCoverVideo(VideoPlayerReuseMode.RESUME)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses player slot 0, the same slot playCoverVideo uses, and only when a cover video
        // exists.
        if (mRobotVideo?.targetUser?.video != null) {
            VideoPlayersManager.pausePlayer(0, false)
        }
    }

    private fun observeUserChanges() {
        val group = AccountManager.getAccount() ?: return
        // Removing before adding keeps a repeat call from a RefreshAccountEvent from registering
        // the callback twice on the same account object.
        group.removeOnPropertyChangedCallback(propertyChangedCallback)
        group.addOnPropertyChangedCallback(propertyChangedCallback)
    }

    private fun startRingtone() {
        if (!AppPreferences.getIncomingCallRingtone()) {
            return
        }
        // Releases any earlier player first, so a second call never leaks one.
        stopRingtone()
        logInfo("playIncomingCallRingtone")
        ringtonePlayer = AudioPlayer().apply {
            setParams(AudioPlayConfig().apply {
                setUri(Uri.parse(FileManager.errorUri))
                setLooping(true)
            })
            prepare()
        }
    }

    private fun startVibration() {
        if (!AppPreferences.getIncomingCallVibration()) {
            return
        }
        stopVibration()
        logInfo("playIncomingCallVibration")
        // The returned Vibrator is kept so that stopVibration can cancel it.
        this@RobotIncomingCallActivity.vibrator = VibratorUtil.vibrate()
    }

    private fun loadAvatar() {
        FrescoUtil.showNetImage(
            mBinding.avatarView,
            FrescoConfig().setUrl(mRobotVideo!!.targetUser!!.avatar)
                .setCircleCrop(true)
                .setOssWidth(DensityUtil.dp2px(120f))
                .setOssHeight(DensityUtil.dp2px(120f))
                .setResizeWidth(DensityUtil.dp2px(120f))
                .setResizeHeight(DensityUtil.dp2px(120f))
                .setPlaceholderResId(
                    ResourceUtils.getResIdByName(
                        "ic_avatar_placeholder_circle_female",
                        this@RobotIncomingCallActivity
                    )
                )
        )
    }

    private fun playCoverVideo(mode: VideoPlayerReuseMode) {
        // A null or empty video skips the cover video, and onResume and onPause also skip it when
        // the video is null.
        if (mRobotVideo!!.targetUser!!.video.isNullOrEmpty()) {
            return
        }
        VideoPlayersManager.play(
            0,
            0,
            VideoPlayerParams().apply {
                url = mRobotVideo!!.targetUser!!.video!!
                playWhenReady = true
                loopPlay = true
                playWithCache = true
                // Loops muted from the cache in slot 0, with backgroundView passed as the cover
                // shown for the video.
                volume = 0f
            },
            mode,
            group = mBinding.rootLayout,
            videoCover = mBinding.backgroundView
        )
    }

    private fun loadCover() {
        if (mRobotVideo!!.targetUser!!.video.isNullOrEmpty()) {
            return
        }
        FrescoUtil.showNetImage(
            mBinding.backgroundView,
            FrescoConfig().setUrl(OssUrlUtils.snapshotUrlByWidth(mRobotVideo!!.targetUser!!.video!!, quarterScreenWidth))
                .setOssProcess(false)
                .setMemoryCacheEnabled(false)
                .setPlaceholderResId(ResourceUtils.getResIdByName("bg_call", this))
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        logError("loadCover failed -> ${throwable?.message}")
                    }
                })
        )
    }

    private fun playAcceptAnimation() {
        if (acceptAnimationLoaded) {
            mBinding.animationView.startAnimation()
            return
        }
        SvgaManager.playFromAssets(
            ResourceUtils.svgaPath("call_accept"),
            object : SvgaLoadListener {
                override fun onError(errMsg: String) {
                    acceptAnimationLoaded = false
                    logError("load error -> $errMsg")
                }

                override fun onSuccess(entity: SVGAVideoEntity) {
                    acceptAnimationLoaded = true
                    mBinding.animationView.apply {
                        setImageDrawable(SVGADrawable(entity))
                        setCallback(object : NoOpPlaybackListener() {
                            override fun onStep(frame: Int, percentage: Double) {
                                // Reveal the tip from frame 10, then keep looping from frame 11 once frame 62 is reached
                                if (frame >= 10 && mBinding.titleText.visibility != View.VISIBLE) {
                                    mBinding.titleText.visibility = View.VISIBLE
                                } else if (frame >= 62) {
                                    stepToFrame(11, true)
                                }
                            }
                        })
                        startAnimation()
                    }
                }
            }
        )
    }

    private fun playDeclineAnimation() {
        if (declineAnimationLoaded) {
            mBinding.ringAnimation.startAnimation()
            return
        }
        SvgaManager.playFromAssets(
            ResourceUtils.svgaPath("call_decline"),
            object : SvgaLoadListener {
                override fun onError(errMsg: String) {
                    declineAnimationLoaded = false
                    logError("load error -> $errMsg")
                }

                override fun onSuccess(entity: SVGAVideoEntity) {
                    declineAnimationLoaded = true
                    mBinding.ringAnimation.apply {
                        // Plays a single pass, and onFinished then reveals nameText.
                        loops = 1
                        setImageDrawable(SVGADrawable(entity))
                        setCallback(object : NoOpPlaybackListener() {
                            override fun onFinished() {
                                mBinding.nameText.visibility = View.VISIBLE
                            }
                        })
                        startAnimation()
                    }
                }
            }
        )
    }

    private fun showCallerName() {
        // The username goes into hintText, not nameText.
        mBinding.hintText.text = mRobotVideo!!.targetUser!!.username
    }

    private fun startInvitationExpiryJob() {
        val interval = 30
        cancelInvitationExpiryJob()
        logInfo("start InvitationExpiredJob -> delay(${interval}s)")
        // 30 × 1000 gives a 30000 ms delay. The task logs the button-click event with extraData
        // "2", the timeout case, and then ends the call as unanswered.
        invitationExpiryJob = TaskUtil.delay(interval * 1000L, {
            logInfo("execute InvitationExpiredJob")
            EventManager.logByType(eventName = "robotcall_page_button_click", extraData = "2")
            finishWithTimeout()
        }, mIOCoroutineScope)
    }

    private fun setupRejectButton() {
        mBinding.ringAnimation.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                logError("click RejectButton")
                // Decline logs extraData "0", and accept logs "1".
                EventManager.logByType(eventName = "robotcall_page_button_click", extraData = "0")
                finishWithDecline()
            }
        })
    }

    private fun setupAcceptButton() {
        mBinding.animationView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                logError("click AcceptButton")
                EventManager.logByType(eventName = "robotcall_page_button_click", extraData = "1")
                // The click is logged before the permission request. Only a grant continues, and
                // the balance check then chooses between ending the call as answered and opening
                // the insufficient-coin page.
                requestPermissionsWithRationale(
                    PermissionGroups.getCallPermissions(),
                    2004,
                    object : PermissionListener {
                        override fun onGranted(permissions: List<String>) {
                            if (AccountManager.hasBalance()) {
                                finishWithCalleeName()
                            } else {
                                // This activity stays open behind that page, so a later balance
                                // property change can still end the call through
                                // propertyChangedCallback.
                                showInsufficientCoinPage()
                            }
                        }

                        override fun onDenied(permissions: List<String>) {
                        }
                    }
                )
            }
        })
    }

    private fun showInsufficientCoinPage() {
        InsufficientCoinActivity.start("5")
    }

    /**
     * All three finish paths share the same order: disable both buttons, show a toast, then
     * finish.
     */
    private fun finishWithTimeout() {
        disableAnswerButtons()
        ToastUtil.show(getString(R.string.robot_call_not_answered))
        finish()
    }

    private fun finishWithDecline() {
        disableAnswerButtons()
        ToastUtil.show(getString(R.string.robot_call_has_been_rejected))
        finish()
    }

    private fun finishWithCalleeName() {
        disableAnswerButtons()
        // The username fills the format argument of call_with_user_tips.
        ToastUtil.show(getString(R.string.call_with_user_tips, mRobotVideo!!.targetUser!!.username))
        finish()
    }

    private fun disableAnswerButtons() {
        disableAcceptButton()
        disableRejectButton()
    }

    private fun disableAcceptButton() {
        logError("disableAcceptButton")
        mBinding.animationView.isEnabled = false
        // stopAnimation(true) stops the animation and clears the current frame.
        mBinding.animationView.stopAnimation(true)
        // ViewStubProxy drops its ViewStub after inflation, so the safe call makes a second
        // inflate a no-op.
        mBinding.incomingStub.viewStub?.inflate()
    }

    private fun disableRejectButton() {
        logError("disableRejectButton")
        mBinding.ringAnimation.isEnabled = false
        mBinding.ringAnimation.stopAnimation(true)
        mBinding.actionStub.viewStub?.inflate()
    }

    private fun stopRingtone() {
        ringtonePlayer?.let {
            logInfo("stopPlayIncomingCallRingtone")
            // Releases the player and clears the field, so later calls do nothing.
            it.release()
            ringtonePlayer = null
        }
    }

    private fun stopVibration() {
        vibrator?.let {
            logInfo("stopPlayIncomingCallVibration")
            // Cancels the Vibrator returned by VibratorUtil.vibrate.
            VibratorUtil.cancel(it)
        }
    }

    private fun cancelInvitationExpiryJob() {
        invitationExpiryJob?.let {
            logInfo("cancelInvitationExpiredJob")
            // Cancels the delayed task and clears the field, so both a restart and
            // releaseResources can call this safely.
            it.cancel()
            invitationExpiryJob = null
        }
    }

    private val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The callback can fire off the main thread, so the view changes and finish are posted
            // to the UI thread.
            this@RobotIncomingCallActivity.runOnUiThread {
                // 12 and 18 are data-binding property ids of the observed account
                when (propertyId) {
                    12 -> {
                        // Once the account has balance, the call ends as answered even if the
                        // accept button was never tapped. The VIP branch below does the same when
                        // the account becomes VIP.
                        if (AccountManager.hasBalance()) {
                            finishWithCalleeName()
                        }
                    }

                    18 -> {
                        if (AccountManager.isVip()) {
                            finishWithCalleeName()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveNewCallEvent(event: NewCallEvent) {
        logInfo("receiveNewCallEvent")
        // Closes at once, with no toast and without disabling the buttons.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(event: RefreshAccountEvent) {
        logInfo("receiveRefreshAccountEvent")
        // Registers the callback again on the account that AccountManager currently returns.
        observeUserChanges()
    }
}
