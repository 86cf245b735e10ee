/*
 * Shows the incoming private-call screen for the room passed in the "room" intent extra. The user
 * can accept, reject, or reject with a chosen mute duration, and an accepted room is handed on to
 * PrivateChatActivity. onCreate checks the extra and stops early if the invitation is already
 * finished; otherwise it clears the notification, shows the avatar and name, and starts the accept
 * and decline SVGA animations. Accepting first requests call permissions and then asks
 * CallViewModel to accept; its acceptResult or errorState LiveData then drives navigation or
 * teardown. At frame 10 the accept animation triggers a user brief load, whose result replaces
 * calledUser, starts the muted looping video and, when mute options exist, adds the mute button.
 */
package me.peltazo.app.ui.activity.call

import app.analytics.EventManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewStubProxy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.CallEventManager
import app.call.RtmCallManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import app.util.NotificationUtil
import app.util.RtlHelper
import com.facebook.drawee.controller.BaseControllerListener as ControllerListenerAdapter
import dimen.DimenConverter
import com.opensource.svgaplayer.SVGADrawable as SvgaDrawable
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import com.facebook.imagepipeline.image.ImageInfo as ImageMeta
import fresco.FrescoUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.chat.private_.AcceptInvitationResult
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.textchat.MuteVideoCallTime
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerReuseMode
import me.peltazo.app.databinding.ActivityIncomingCallBinding
import me.peltazo.app.manager.video.VideoPlayersManager
import me.peltazo.app.ui.activity.chat.private_.PrivateChatActivity
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.view.skin.SkinImageview
import me.peltazo.app.view.skin.SkinLinearLayout
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.viewmodel.chat.CallViewModel
import me.peltazo.app.viewmodel.userinfo.UserInfoViewModel
import org.greenrobot.eventbus.ThreadMode
import app.permission.PermissionListener
import room.RtmRoomManager
import app.settings.PermissionGroups
import app.svga.NoOpPlaybackListener
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import app.ui.DpUtils
import app.ui.JsonUtils
import app.ui.OssUrlUtils
import app.ui.ResourceUtils

class IncomingCallActivity : BaseCallActivity() {

    /**
     * Assigned in onCreate only after both room checks pass.
     */
    private lateinit var mBinding: ActivityIncomingCallBinding
    /**
     * Room from the intent; calledUser is replaced first by the loaded brief and then by the
     * accept result's dialingUser, and most methods dereference roomNumber and calledUser with !!.
     */
    private var mRoomInfo: PrivateRoomInfo? = null

    private var viewModelProvider: ViewModelProvider? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    private var callViewModel: CallViewModel? = null
    /**
     * Set once the call_accept SVGA has loaded, so playAcceptAnimation restarts the existing
     * drawable instead of loading it again; declined and muteLoaded work the same way for their
     * animations.
     */
    private var accepted = false
    private var declined = false
    /**
     * Lets onResume skip the resume that directly follows onCreate, because first playback is
     * started by onCalledUserLoaded.
     */
    private var resumedOnce = false

    private var muteLoaded = false
    /**
     * Makes this class's part of releaseResources run at most once, even if the base calls it
     * again.
     */
    private var released2 = false
    /**
     * The mute button, the time list and the tip are inflated lazily from view stubs and stay null
     * until then.
     */
    private var muteButton: SVGAImageView? = null
    private var muteTimeLayout: SkinLinearLayout? = null
    private var muteTimeList: RecyclerView? = null
    private var tipView: SkinTextView? = null

    override fun getLayoutId(): Int = R.layout.activity_incoming_call
    override fun usesEventBus(): Boolean = true
    /**
     * Empty override, so the back key does not leave the screen; the user must accept, reject or
     * wait for a call event.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is already finishing here, so nothing else is set up.
        if (!loadRoomInfoFromIntent()) return

        EventManager.logByType(event = "video_callin_page_show")
        CallEventManager.recordEvent(mRoomInfo!!.roomNumber!!, 120)

        mBinding = getBinding() as ActivityIncomingCallBinding

        RtmCallManager.cancelRemoteInvitation(mRoomInfo!!.roomNumber!!)
        RtmCallManager.resetRemoteInvitation(mRoomInfo!!.roomNumber!!)
        RtmCallManager.responseRemoteInvitation(mRoomInfo!!.roomNumber!!)

        // Clearing by tag needs the same id used when the notification was posted: here that is
        // the called user's id converted with toInt.
        NotificationUtil.clearNotificationByTag(
            "incoming_call", mRoomInfo!!.calledUser!!.userId!!.toInt())

        loadAvatar()
        showCalledUserName()

        bindAcceptButton()
        playAcceptAnimation()
        bindRejectButton()
        playDeclineAnimation()

        // The view models are created after the listeners are bound; until then callViewModel and
        // userInfoViewModel are null, and every use of them goes through ?., so an early call
        // would simply do nothing.
        createViewModelProvider()
        observeViewModels()
        observeUserInfo()
    }

    /**
     * Returns false after calling finish when the Serializable "room" extra is missing, or when
     * RtmCallManager reports this room's invitation as finished.
     */
    private fun loadRoomInfoFromIntent(): Boolean {
        mRoomInfo = intent.extras?.getSerializable("room") as PrivateRoomInfo?
        if (mRoomInfo == null) {
            logError("mRoomInfo is null, finish now")
            finish()
            return false
        }

        // 已释放的拨号不再继续
        val hasReleased = RtmCallManager.isRemoteInvitationFinished(mRoomInfo!!.roomNumber!!)
        if (hasReleased) {
            logError("roomNumber(${mRoomInfo!!.roomNumber!!}) is released, finish now")
            finish()
            return false
        }

        return true
    }

    private fun loadAvatar() {
        // The 120dp size is used for the OSS request size and the decode resize alike, and the
        // placeholder is looked up by resource name.
        FrescoUtil.showNetImage(mBinding.avatarIv, FrescoConfig()
                .setUrl(mRoomInfo!!.calledUser!!.avatar)
                .setCircleCrop(true)
                .setOssWidth(DpUtils.dpToPxInt(120F))
                .setOssHeight(DpUtils.dpToPxInt(120F))
                .setResizeWidth(DpUtils.dpToPxInt(120F))
                .setResizeHeight(DpUtils.dpToPxInt(120F))
                .setPlaceholderResId(ResourceUtils.getResIdByName("ic_avatar_placeholder_circle_female", this)))
    }

    private fun showCalledUserName() {
        // The called user's name is shown in timeText.
        mBinding.timeText.text = mRoomInfo!!.calledUser!!.username
    }

    private fun bindAcceptButton() {
        // effectView is the accept button. On a grant, event 121 is logged with the granted list
        // as JSON and the call connects; on a denial, event 122 is logged and the buttons stay
        // enabled, so the user can tap again.
        mBinding.effectView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                logError("click AcceptButton")
                EventManager.logByType(event = "video_callin_accept_button_click")
                CallEventManager.recordEvent(mRoomInfo!!.roomNumber!!, 117)

                requestPermissionsWithRationale(PermissionGroups.getCallPermissions(), 2004,
                    object : PermissionListener {
                        override fun onGranted(permissions: List<String>) {
                            CallEventManager.appendEvent(mRoomInfo!!.roomNumber!!,
                                CallEvent(121, JsonUtils.toJson(permissions)))
                            connectCall()
                        }
                        override fun onDenied(permissions: List<String>) {
                            CallEventManager.appendEvent(mRoomInfo!!.roomNumber!!,
                                CallEvent(122, JsonUtils.toJson(permissions)))
                        }
                    })
            }
        })
    }

    private fun connectCall() {
        // Buttons are disabled before the request so a second tap cannot send another acceptance;
        // the outcome arrives through the acceptResult or errorState observers.
        disableAllButtons()
        callViewModel?.acceptInvitation(this, mRoomInfo!!.roomNumber!!)
    }

    private fun playAcceptAnimation() {
        if (accepted) {
            mBinding.effectView.startAnimation()
            return
        }

        // The step callback runs frames 0 to 9 once. At frame 10 it shows nameText and requests
        // the called user's brief, then returns. From then on, any frame of 62 or more jumps back
        // to frame 11, so the animation keeps cycling through frames 11 to 62.
        SvgaManager.playFromAssets(ResourceUtils.svgaPath("call_accept"), object : SvgaLoadListener {

            override fun onError(errMsg: String) {
                accepted = false
                logError("load error -> $errMsg")
            }

            override fun onSuccess(entity: SVGAVideoEntity) {
                accepted = true
                mBinding.effectView.apply {
                    setImageDrawable(SvgaDrawable(entity))
                    setCallback(object : NoOpPlaybackListener() {
                        override fun onStep(frame: Int, percent: Double) {
                            val nameView: View = mBinding.nameText
                            // The visibility check makes the brief load happen only once, because
                            // nameText stays visible afterwards.
                            if (frame >= 10 && nameView.visibility != View.VISIBLE) {
                                nameView.visibility = View.VISIBLE
                                userInfoViewModel?.loadUserBriefs(
                                    null, 40,
                                    JsonUtils.toJson(listOf(mRoomInfo!!.calledUser!!.userId!!)))
                                return
                            }
                            if (frame >= 62) {
                                mBinding.effectView.stepToFrame(11, true)
                            }
                        }
                    })
                    startAnimation()
                }
            }
        })
    }

    /**
     * Ignores a null or empty result and takes the first entry as the called user.
     */
    private fun onCalledUserLoaded(userDetailList: List<UserDetail?>?) {
        if (userDetailList.isNullOrEmpty()) return
        mRoomInfo?.calledUser = userDetailList[0]

        // The rootLayout's first child is removed before the cover and the video are placed.
        mBinding.rootLayout.removeViewAt(0)
        loadCoverImage()

        playCalleeVideo(VideoPlayerReuseMode.REPLAY)

        // Without mute options the default two-button layout is kept; with them, both buttons are
        // moved and the mute button is added.
        if (mRoomInfo!!.calledUser!!.muteVideoCallList.isNullOrEmpty()) return
        adjustAcceptButtonLayout()
        adjustRejectButtonLayout()
        setupMuteButton()
    }

    private fun bindRejectButton() {
        // lottieView is the reject button, and a debounced tap goes straight to rejectCall.
        mBinding.lottieView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                logError("click RejectButton")
                EventManager.logByType(event = "video_callin_decline_button_click")
                rejectCall()
            }
        })
    }

    private fun playDeclineAnimation() {
        if (declined) {
            mBinding.lottieView.startAnimation()
            return
        }

        SvgaManager.playFromAssets(ResourceUtils.svgaPath("call_decline"), object : SvgaLoadListener {

            override fun onError(errMsg: String) {
                declined = false
                logError("load error -> $errMsg")
            }

            override fun onSuccess(entity: SVGAVideoEntity) {
                declined = true
                mBinding.lottieView.apply {
                    // Plays once, and statusText appears only after that single run ends.
                    loops = 1
                    setImageDrawable(SvgaDrawable(entity))
                    setCallback(object : NoOpPlaybackListener() {
                        override fun onFinished() {
                            mBinding.statusText.visibility = View.VISIBLE
                        }
                    })
                    startAnimation()
                }
            }
        })
    }

    /**
     * Refuses with an empty reason and records event 116; rejectCallWithReason instead passes a
     * mute item id and records 118.
     */
    private fun rejectCall() {
        disableAllButtons()
        CallEventManager.recordEvent(mRoomInfo!!.roomNumber!!, 116)

        RtmCallManager.refuseRemoteInvitation(mRoomInfo!!.roomNumber!!, "")
        AppContextHolder.showToast(getString(R.string.toast_call_rejected))

        finish()
    }

    private fun createViewModelProvider() {
        // The provider is scoped to this activity, so the view models last as long as it does.
        viewModelProvider = ViewModelProvider(this)
    }

    private fun observeViewModels() {
        callViewModel = viewModelProvider?.get(CallViewModel::class.java)
        // The observers are bound to this activity's lifecycle.
        callViewModel?.errorState?.observe(this) { state: ApiErrorState -> onCallError(state) }
        callViewModel?.acceptResult?.observe(this) { result: AcceptInvitationResult -> onInvitationAccepted(result) }
    }

    private fun observeUserInfo() {
        val viewModelProvider = viewModelProvider ?: return
        userInfoViewModel = viewModelProvider.get(UserInfoViewModel::class.java)
        userInfoViewModel?.userListData?.observe(this) { userDetailList: List<UserDetail?>? ->
            onCalledUserLoaded(userDetailList) }
    }

    /**
     * Logs event 114 with the error message, reports the record under chatRecordId, releases the
     * invitation and finishes; the buttons are still disabled from connectCall.
     */
    private fun onCallError(state: ApiErrorState) {
        CallEventManager.appendEvent(mRoomInfo!!.roomNumber!!, CallEvent(114, state.msg))
        CallEventManager.reportRecord(mRoomInfo!!.roomNumber!!, mRoomInfo!!.chatRecordId)

        RtmCallManager.releaseRemoteInvitation(mRoomInfo!!.roomNumber!!)
        finish()
    }

    /**
     * Order matters: the invitation is accepted first, then the room is updated with dialingUser
     * and chatRecordId before RtmRoomManager.createRoom and the chat screen receive it.
     */
    private fun onInvitationAccepted(result: AcceptInvitationResult) {
        RtmCallManager.acceptRemoteInvitation(mRoomInfo!!.roomNumber!!)

        mRoomInfo?.calledUser = result.dialingUser
        mRoomInfo?.chatRecordId = result.chatRecordId

        RtmRoomManager.createRoom(mRoomInfo!!)

        val intent = Intent(this, PrivateChatActivity::class.java)
        intent.putExtra("room", mRoomInfo)
        startActivity(intent)
        // Passing 0 and 0 removes the transition animation between the two screens.
        overridePendingTransition(0, 0)
        finish()

        // This still runs after finish(), because finish only schedules the close.
        EventManager.logByType(event = "video_page_show", value = "1")
    }

    /**
     * disableMuteButton does nothing when the mute button was never inflated.
     */
    private fun disableAllButtons() {
        disableAcceptButton()
        disableRejectButton()
        disableMuteButton()
    }

    private fun setupMuteButton() {
        // ViewStubProxy drops its viewStub once it has been inflated, so the stub can only produce
        // a view the first time.
        val actionStub1: ViewStubProxy = mBinding.actionStubOne
        muteButton = actionStub1.viewStub?.inflate() as SVGAImageView?

        if (RtlHelper.isRtl()) {
            muteButton?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        muteButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Each tap toggles the mute time list between shown and hidden.
                if (muteTimeLayout?.visibility == View.VISIBLE) hideMuteTimeLayout()
                else setupMuteTimeList()
            }
        })
        if (muteLoaded) {
            muteButton?.startAnimation()
            return
        }

        SvgaManager.playFromAssets(ResourceUtils.svgaPath("call_mute"), object : SvgaLoadListener {
            override fun onError(errMsg: String) {
                muteLoaded = false
                logError("load error -> $errMsg")
            }

            override fun onSuccess(entity: SVGAVideoEntity) {
                muteLoaded = true
                muteButton?.apply {
                    loops = 1
                    setImageDrawable(SvgaDrawable(entity))
                    setCallback(object : NoOpPlaybackListener() {
                        // The tip appears once the one-shot mute animation finishes.
                        override fun onFinished() { showTipView() }
                    })
                    startAnimation()
                }
            }
        })
    }

    private fun hideMuteTimeLayout() {
        muteTimeLayout?.visibility = View.GONE
    }

    private fun showTipView() {
        // The first call inflates stub three, whose view is visible as soon as it is inflated;
        // later calls only make it visible again.
        if (tipView == null) {
            val actionStub3: ViewStubProxy = mBinding.actionStubThree
            tipView = actionStub3.viewStub?.inflate() as SkinTextView?
        } else {
            tipView?.visibility = View.VISIBLE
        }
    }

    private fun setupMuteTimeList() {
        // The first open builds the list. Its data is the called user's mute list at that moment
        // and is not refreshed afterwards; later opens only show the layout again.
        if (muteTimeList == null) {
            val actionStub2: ViewStubProxy = mBinding.actionStubTwo
            muteTimeLayout = actionStub2.viewStub?.inflate() as SkinLinearLayout?
            muteTimeList = muteTimeLayout?.findViewById(R.id.rv_mute_time)

            val adapter = BaseAdapter<MuteVideoCallTime>(R.layout.item_incoming_call_mute_time)
            adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<MuteVideoCallTime> {
                override fun onItemClick(view: View, data: MuteVideoCallTime?, position: Int) {
                    // Tapping an item hides the list, rejects the call with that item's id, and
                    // logs the item's position as the event value.
                    if (data == null) return
                    hideMuteTimeLayout()
                    rejectCallWithReason(data.id)
                    EventManager.logByType(event = "video_callin_mute_button_click", value = position.toString())
                }
            })
            adapter.setData(mRoomInfo!!.calledUser!!.muteVideoCallList)

            muteTimeList?.apply {
                layoutManager = LinearLayoutManager(this@IncomingCallActivity)
                // The !! throws if the divider drawable name does not resolve.
                addItemDecoration(RVDecoration(RVDecoration.Orientation.HORIZONTAL,
                    ResourceUtils.getDrawableByName("shape_mute_time_divider_line", context)!!,
                    RVDecoration.Padding(0, 0, 0, 0), false))
                this.adapter = adapter
            }
        } else muteTimeLayout?.visibility = View.VISIBLE
    }

    /**
     * Stops the animation with clearing, then inflates effectStub. A repeat call finds viewStub
     * null and inflates nothing more.
     */
    private fun disableAcceptButton() {
        logError("disableAcceptButton")
        mBinding.effectView.apply {
            isEnabled = false
            stopAnimation(true)
        }

        val effectStub: ViewStubProxy = mBinding.effectStub
        effectStub.viewStub?.inflate()
    }

    private fun disableRejectButton() {
        logError("disableRejectButton")
        mBinding.lottieView.apply {
            isEnabled = false
            stopAnimation(true)
        }

        // The inflated image is 72dp square when there is no mute button and 56dp square when
        // there is one. On a repeat call it is null and this block is skipped.
        val actionStub4: ViewStubProxy = mBinding.actionStubFour
        val disabledView = actionStub4.viewStub?.inflate() as SkinImageview?
        disabledView?.apply {
            val layoutParams = this.layoutParams
            layoutParams.width = if (muteButton == null)
                DpUtils.dpToPxInt(72f) else DpUtils.dpToPxInt(56f)
            layoutParams.height = if (muteButton == null)
                DpUtils.dpToPxInt(72f) else DpUtils.dpToPxInt(56f)
            setLayoutParams(layoutParams)
        }
    }

    private fun disableMuteButton() {
        logError("disableMuteButton")
        // Only the click is disabled here; the mute animation keeps running.
        muteButton?.isEnabled = false
    }

    /**
     * Used only when mute options exist: the accept button loses its end margin and is constrained
     * to the parent's start.
     */
    private fun adjustAcceptButtonLayout() {
        mBinding.effectView.apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = 0
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            setLayoutParams(layoutParams)
        }
    }

    private fun adjustRejectButtonLayout() {
        mBinding.lottieView.apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // The reject button is enlarged to dpToPxInt(116.99999f) in both dimensions, which
            // also applies only in the mute layout.
            layoutParams.width = DpUtils.dpToPxInt(116.99999f)
            layoutParams.height = DpUtils.dpToPxInt(116.99999f)
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Skipped when there is no videoUrl. The snapshot URL is taken at coverWidth with OSS
     * processing off, memory caching is turned off, and failures are only logged.
     */
    private fun loadCoverImage() {
        val coverUrl = mRoomInfo!!.calledUser!!.videoUrl
        if (coverUrl.isNullOrEmpty()) return

        FrescoUtil.showNetImage(mBinding.coverIv, FrescoConfig()
                .setUrl(OssUrlUtils.snapshotUrlByWidth(mRoomInfo!!.calledUser!!.videoUrl!!, coverWidth))
                .setOssProcess(false)
                .setMemoryCacheEnabled(false)
                .setPlaceholderResId(ResourceUtils.getResIdByName("bg_call", this))
                .setControllerListener(object : ControllerListenerAdapter<ImageMeta>() {
                    override fun onFailure(id: String, throwable: Throwable?) {
                        logError("loadCover failed -> ${throwable?.message}")
                    }
                }))
    }

    /**
     * Uses player index 0, the same index onPause pauses; playback is muted, looping and cached.
     * The reuse mode is REPLAY after the brief loads and RESUME when the screen returns to the
     * foreground.
     */
    private fun playCalleeVideo(reuseMode: VideoPlayerReuseMode) {
        val calleeVideoUrl = mRoomInfo!!.calledUser!!.videoUrl
        if (calleeVideoUrl.isNullOrEmpty()) return

        VideoPlayersManager.play(0, 0,
            VideoPlayerParams().apply {
                this.url = mRoomInfo!!.calledUser!!.videoUrl!!
                this.playWhenReady = true
                this.loopPlay = true
                this.playWithCache = true
                this.volume = 0f
            }, reuseMode,
            group = mBinding.rootLayout, videoCover = mBinding.coverIv)
    }

    /**
     * The code is the id of the chosen mute item, sent as the refusal reason.
     */
    private fun rejectCallWithReason(code: String) {
        disableAllButtons()
        CallEventManager.recordEvent(mRoomInfo!!.roomNumber!!, 118)

        RtmCallManager.refuseRemoteInvitation(mRoomInfo!!.roomNumber!!, code)
        AppContextHolder.showToast(getString(R.string.toast_call_rejected))

        finish()
    }

    /**
     * Reached from receiveCallEvent on event 107; the toast names the calledUser.
     */
    private fun finishWithCalleeDeclined() {
        disableAllButtons()
        AppContextHolder.showToast(getString(R.string.toast_callee_declined,
            mRoomInfo!!.calledUser!!.username))
        finish()
    }

    private fun finishWithCallEnded() {
        disableAllButtons()
        AppContextHolder.showToast(getString(R.string.toast_call_ended))
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only when the called user has a video URL.
        if (mRoomInfo?.calledUser?.videoUrl != null) {
            VideoPlayersManager.pausePlayer(0, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: onCreate, then onResume, which only sets the flag; after a later onPause, the
        // next onResume resumes the video.
        if (!resumedOnce) { resumedOnce = true; return }
        if (mRoomInfo?.calledUser?.videoUrl != null) {
            playCalleeVideo(VideoPlayerReuseMode.RESUME)
        }
    }

    /**
     * The base release runs first. Errors from clearing subscriptions or stopping animations are
     * logged and swallowed.
     */
    override fun releaseResources() {
        super.releaseResources()
        if (released2) return
        released2 = true
        try {
            userInfoViewModel?.clearSubscriptions()
            mBinding.effectView.stopAnimation(true)
            mBinding.lottieView.stopAnimation(true)
            muteButton?.stopAnimation()
        } catch (e: Exception) {
            logError("release failed -> ${e.message}")
        }
    }

    /**
     * Delivered on the main thread. Events for other rooms are ignored, as is any code other than
     * 107 or 112.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveCallEvent(event: CallEvent) {
        if (event.roomNumber != mRoomInfo!!.roomNumber) return

        when (event.event) {
            107 -> finishWithCalleeDeclined()
            112 -> finishWithCallEnded()
        }
    }

    override fun getLogTag(): String {
        return "IncomingCallActivity"
    }

    companion object {
        /**
         * Computed once when the companion object initialises: a quarter of DeviceInfoHelper's
         * scaled screen width, so a value of 360 gives DimenConverter.toPxInt(90f).
         */
        private val coverWidth = DimenConverter.toPxInt(DeviceInfoHelper.getScreenWidthScaled() / 4f)
    }
}
