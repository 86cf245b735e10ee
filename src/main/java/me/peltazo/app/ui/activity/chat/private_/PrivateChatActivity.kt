/*
 * Runs one private video chat screen. onCreate reads the room from the intent and looks up its RTC
 * engine, then requests a media token and builds the view group with local and remote renders.
 * When the first token arrives, the engine joins the channel. CallEvent 210 marks the chat as
 * started, shows the remote video and usually starts a countdown of the token's remaining seconds.
 * EventBus handlers on the main thread drive token refreshes, disconnect handling and closing, all
 * sharing roomInfo, mediaToken, lastMostDuration and the single countdown job.
 */
package me.peltazo.app.ui.activity.chat.private_

import app.account.AccountManager
import app.analytics.EventManager
import android.os.Bundle
import android.view.SurfaceView
import android.view.ViewGroup
import app.call.CallEventManager
import app.call.RtmCallManager
import com.solrinix.aar.task.TaskUtil
import app.im.IMManager
import kotlinx.coroutines.Job
import me.peltazo.app.R
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.event.FinishPrivateChatEvent
import me.peltazo.app.bean.event.IMStatusEvent
import me.peltazo.app.bean.event.RefreshTokenEvent
import me.peltazo.app.bean.im.transmission.RefreshTokenDataContent
import me.peltazo.app.bean.rtc.RenderView
import me.peltazo.app.ui.activity.chat.BaseChatActivity
import me.peltazo.app.ui.dialog.chat.CountDownDialog
import me.peltazo.app.view.chat.ChatViewType
import me.peltazo.app.view.chat.DefaultChatViewGroup
import me.peltazo.app.viewmodel.chat.ChatViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.ErrorReporter
import room.RtmRoomManager
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import app.util.StopWatch

class PrivateChatActivity : BaseChatActivity() {

    /**
     * Taken from the "from" intent extra and used only in the page-show log event.
     */
    private var fromSource: String? = null

    /**
     * Started when the first non-refresh token arrives; its elapsed time decides whether a finish
     * is reported as a failure to join.
     */
    private var callTimer: StopWatch? = null
    /**
     * mostDuration of the last token received, kept so a refreshed token can be compared with it
     * to find how much time it adds.
     */
    private var lastMostDuration: Int = 0
    /**
     * Set once by event 210; token refreshes and IM-offline handling are ignored until then.
     */
    private var chatStarted: Boolean = false
    /**
     * Incremented on every countdown tick for both sides, then logged on release only when
     * positive.
     */
    private var discoverCount: Int = 0

    /**
     * Holds at most one countdown; startRestChatTimeJob cancels the previous job before storing a
     * new one.
     */
    private var restChatTimeJob: Job? = null
    /**
     * Makes the IM-disconnect finish run once even if several offline events arrive.
     */
    private var networkErrorFinished: Boolean = false

    // About remote video start
    // Remote user video widget
    private var remoteView: SurfaceView? = null
    // About remote video end

    // About view model start
    private var chatViewModel: ChatViewModel? = null
    /**
     * While true, the next tick under 30 seconds opens the dialog; it is armed again whenever the
     * remaining time is back at 30 or more.
     */
    private var countDownArmed: Boolean = true
    /**
     * Non-null only while the dialog is open, because its dismiss listener clears it; the
     * countdown widget stays hidden until then.
     */
    private var countDownDialog: CountDownDialog? = null

    override fun getLogTag(): String =
        "PrivateChatActivity"

    /**
     * Cancels the countdown before closing the dialog, so no later tick can reopen it or update
     * the widget.
     */
    override fun releaseResources() {
        super.releaseResources()
        // Cancel RestChatTimeJob
        cancelRestChatTimeJob()
        // Close count down dialog
        hideCountDownDialog()
        // Remove all subscriptions
        chatViewModel?.clearSubscriptions()
        // Log the count of discover video
        if (discoverCount > 0) {
            EventManager.logByType(eventName = "time_discover_video", extraData = discoverCount.toString())
        }
    }

    /**
     * Left empty so the back key cannot leave a running chat; the screen closes only through the
     * finish calls below.
     */
    override fun onBackPressed() {
        // DO NOTHINNG
    }

    /**
     * Returns false after calling finish if the room extra is missing, the room has remote state
     * 30, or RtmRoomManager has no engine for it; onCreate then skips every setup step.
     */
    private fun prepareRoom(): Boolean {
        // Obtain room information
        roomInfo = intent.getSerializableExtra("room") as PrivateRoomInfo?
        // Obtain where the chat was opened from
        fromSource = intent.getStringExtra("from")

        if (roomInfo == null) {
            logError("mRoomInfo is null, finish now")
            finish()
            return false
        }

        // If current room invitation is canceled, directly finish activity
        if (RtmCallManager.hasRemoteState(roomInfo!!.roomNumber!!, 30)) {
            logError("invitation is canceled, finish now")
            finish()
            return false
        }

        // The engine belongs to the room kept by RtmRoomManager, so this activity looks it up
        // rather than creating one.
        rtcEngine = RtmRoomManager.getRoom(roomInfo!!.roomNumber!!)?.rtcEngine

        if (rtcEngine == null) {
            logError("not find RtcEngine, finish now")
            finish()
            return false
        }

        return true
    }

    /**
     * Starts observing before the fetch so the result is not missed. A token flagged refresh
     * extends a running chat; any other token starts timing and joins the channel.
     */
    private fun setupChatViewModel() {
        chatViewModel = viewModelProvider?.get(ChatViewModel::class.java)
        chatViewModel?.mediaToken?.observe(this, { mediaToken ->
            // Apply chat config
            mediaToken.config?.let {
                RtmRoomManager.updateChatConfig(roomInfo!!.roomNumber!!, it)
            }

            // If the media token is new one, don't join channel
            if (mediaToken.refresh) {
                logInfo("refreshToken -> newTime(${mediaToken.mostDuration}) oldTime($lastMostDuration) restTime(${this.mediaToken?.mostDuration})")
                // Example: the last token had 600, the new one has 900, and 120 seconds remain on
                // the countdown; newRestTime = (900 - 600) + 120 = 420.
                val newRestTime = (mediaToken.mostDuration - lastMostDuration) + (this.mediaToken?.mostDuration ?: 0)
                logInfo("refreshToken -> newRestTime($newRestTime)")
                // Record refresh rest time
                CallEventManager.appendEvent(roomInfo!!.roomNumber!!, CallEvent(219, "RestTime:${newRestTime}s"))

                // Force finish chat
                if (newRestTime <= 0) {
                    // Add a event
                    CallEventManager.recordEvent(roomInfo!!.roomNumber!!, 306)
                    // Perform action
                    RtmRoomManager.performAction(roomInfo!!.roomNumber!!, if (((roomInfo!! as PrivateRoomInfo).roomCreator)) "active" else "passive")
                } else {
                    // Apply new token
                    this.mediaToken?.let {
                        // Updates the existing token object in place instead of replacing
                        // mediaToken, so its config stays the same.
                        it.token = mediaToken.token
                        it.mostDuration = newRestTime
                    }
                    // Record last most duration
                    this.lastMostDuration = mediaToken.mostDuration
                    // Apply new rest chat time
                    startRestChatTimeJob(newRestTime)

                    // Require partner refresh token
                    if ((roomInfo!! as PrivateRoomInfo).roomCreator) {
                        // Tell partner to refresh token
                        IMManager.sendToUser(roomInfo!!.calledUser!!.userId!!, RefreshTokenDataContent())
                    }
                }

                // The refresh path stops here, so it never restarts the stopwatch or joins the
                // channel again.
                return@observe
            }

            // Start chatting
            this.mediaToken = mediaToken
            // Record last most duration
            this.lastMostDuration = mediaToken.mostDuration
            // Start recording talk time
            callTimer = StopWatch().start()
            // Join channel
            rtcEngine?.joinChannel(roomInfo!!.roomNumber!!, mediaToken.token!!, null)
        })
        // Fetch media token
        chatViewModel?.fetchMediaToken(roomInfo!!.roomNumber!!)
    }

    /**
     * setupLocalVideo and setupRemoteVideo set renders on chatViewGroup, so this must run before
     * them; rtcEngine!! relies on prepareRoom having succeeded.
     */
    private fun setupChatViewGroup() {
        chatViewGroup = DefaultChatViewGroup(this)
        findViewById<ViewGroup>(android.R.id.content)?.addView(chatViewGroup)

        chatViewGroup?.also { viewGroup ->
            viewGroup.setChatViewGroup(viewGroup)
            viewGroup.setRtcEngine(rtcEngine!!)
            viewGroup.bindRoomInfo(roomInfo!!)
            viewGroup.attachFragmentManager(supportFragmentManager)
        }
    }

    /**
     * The same render view is given to the view group for display and to the engine for the
     * preview.
     */
    private fun setupLocalVideo() {
        rtcEngine?.let { rtcEngine ->
            // Create local render
            val localRender = rtcEngine.createLocalRenderView(true, true)

            // Set local render
            chatViewGroup?.setLocalRender(localRender)

            // Setup local render
            rtcEngine.setupPreview(localRender)
        }
    }

    /**
     * The remote render is bound to the called user's id and kept hidden until event 210 makes it
     * visible.
     */
    private fun setupRemoteVideo() {
        rtcEngine?.also {
            // Create video view
            remoteView = it.createRemoteRenderView(false, true)

            // Bind remote view
            it.setupRemoteVideo(RenderView(roomInfo!!.calledUser!!.userId!!, remoteView!!, false))
        }

        chatViewGroup?.also {
            // Hide remote video
            it.setRemoteVideoVisible(false)
            // Set remote render
            it.setRemoteRender(remoteView!!)
        }
    }

    /**
     * Replaces any running countdown. The value passed to the first callback is the remaining
     * seconds; the second callback ends the chat.
     */
    private fun startRestChatTimeJob(timeSeconds: Int) {
        // Cancel old job
        cancelRestChatTimeJob()
        // Log information
        logInfo("start RestChatTimeJob -> time($timeSeconds" + "s)")
        // Start new job
        restChatTimeJob = TaskUtil.countDown(timeSeconds, {
            // Writing the remaining seconds back lets a later refresh add new time to what is
            // left.
            mediaToken?.mostDuration = it
            discoverCount += 1
            // Only the room creator gets countdown UI. Ticks at 45 hide everything and re-arm; a
            // tick at 29 opens the dialog once; later ticks update the widget only after the
            // dialog is closed.
            if ((roomInfo!! as PrivateRoomInfo).roomCreator) {
                if (it >= 30) {
                    countDownArmed = true
                    // Close count down dialog
                    hideCountDownDialog()
                    // Hide count down widget
                    chatViewGroup?.getOrInflateChatView(ChatViewType.COUNT_DOWN)?.hide()
                } else {
                    // Logic handle count down
                    if (countDownArmed) {
                        // Disable count down arm
                        countDownArmed = false
                        // Show dialog now
                        showCountDownDialog()
                    } else {
                        // While the dialog is open nothing is shown; after it is dismissed, each
                        // tick shows the widget and passes it the remaining seconds.
                        if (countDownDialog == null) {
                            // Show count down widget
                            chatViewGroup?.also { chatViewGroup ->
                                chatViewGroup.getOrInflateChatView(ChatViewType.COUNT_DOWN)?.show()
                                chatViewGroup.updateCountDown(it)
                            }
                        }
                    }

                }
            }
        }, {
            // Handle finish chat
            logInfo("execute RestChatTimeJob")

            // Finish chat now
            CallEventManager.recordEvent(roomInfo!!.roomNumber!!, 306)
            // Uses the same finish action and event 306 as the zero-rest-time branch of a token
            // refresh.
            RtmRoomManager.performAction(roomInfo!!.roomNumber!!, if ((roomInfo!! as PrivateRoomInfo).roomCreator) "active" else "passive")
        }, coroutineScope)
    }

    /**
     * Safe to call repeatedly; it logs and cancels only when a job exists.
     */
    private fun cancelRestChatTimeJob() {
        if (restChatTimeJob != null) {
            logInfo("cancelRestChatTimeJob")
            restChatTimeJob?.cancel()
            restChatTimeJob = null
        }
    }

    /**
     * Any open dialog is closed first, so only one exists. The dismiss listener clears the field
     * whether the user or hideCountDownDialog closes it.
     */
    private fun showCountDownDialog() {
        hideCountDownDialog()
        CountDownDialog(this).also {
            it.setOnDismissListener { countDownDialog = null }
        }.run {
            show()
            countDownDialog = this
        }
    }

    private fun hideCountDownDialog() {
        if (countDownDialog != null) {
            logInfo("hideCountDownDialog")
            countDownDialog?.dismiss()
            countDownDialog = null
        }
    }

    /**
     * Fetches a token again with the second argument true, but only after the chat has started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshTokenEvent(refreshTokenEvent: RefreshTokenEvent) {
        logInfo("receive RefreshTokenEvent -> startChat($chatStarted)")
        if (chatStarted) {
            chatViewModel?.fetchMediaToken(roomInfo!!.roomNumber!!, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCallEvent(event: CallEvent) {
        // Events for any other room are logged and dropped.
        if (event.roomNumber != roomInfo?.roomNumber) {
            logError("receiveCallEvent -> invalid roomNumber(${event.roomNumber}) and should be(${roomInfo?.roomNumber})")
            return
        }

        // Handle event
        when (event.event) {
            // Event 107 shows a toast with the called user's name and removes member 2 from the
            // room.
            107 -> {
                AppContextHolder.showToast(getString(R.string.user_not_answer_call_and_finish, roomInfo!!.calledUser!!.username))
                RtmRoomManager.removeMember(roomInfo!!.roomNumber!!, 2)
            }
            // The chatStarted guard makes repeated 210 events do nothing.
            210 -> {
                if (!chatStarted) {
                    // Start chat
                    chatStarted = true

                    // Hide waiting remote join
                    chatViewGroup?.getOrInflateChatView(ChatViewType.WAITING_REMOTE_JOIN)?.hide()

                    // Determine should start total time
                    roomInfo!!.calledUser!!.let {
                        // If you are the callee, or you are the caller and the callee is not a free call, start timing
                        if (!((roomInfo!! as PrivateRoomInfo).roomCreator) || !it.isFreeToMe) {
                            // mediaToken!! throws if event 210 arrives before the first token was
                            // observed.
                            startRestChatTimeJob(mediaToken!!.mostDuration)
                        }
                        // Display remote video
                        chatViewGroup?.setRemoteVideoVisible(true)

                        // Load callee avatar if not friend
                        if (!it.isFriend) {
                            // Load my avatar
                            loadAvatar(AccountManager.getAvatar())
                            // Load callee avatar
                            loadAvatar(it.avatar!!)
                        }
                    }

                    // Determine to apply auto translate
                    chatViewGroup?.setAutoTurnOnRemoteVoiceTranslation(mediaToken!!.config!!.autoTurnOnRemoteVoiceTranslation)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFinishPrivateChatEvent(event: FinishPrivateChatEvent) {
        logInfo("receive FinishPrivateChatEvent -> $event")

        // Match be recorded room number
        if (event.roomNumber != roomInfo?.roomNumber) {
            // A finish event for any other room leaves this screen open.
            return
        }

        // Show tips if partner close chat
        if (event.action == "passive") {
            showToast(getString(R.string.partner_close_chat, roomInfo?.calledUser?.username))
        }

        // Log the result if chat times out
        if (!RtmRoomManager.hasMember(roomInfo!!.roomNumber!!, 5) && (callTimer?.elapsedTime ?: 0L) > 10 * 1000L) {
            CallEventManager.appendEvent(roomInfo!!.roomNumber!!, CallEvent(212, if (DeviceInfoHelper.isNetworkAvailable()) "Cannot join agora" else "Network is unavailable"))
            // Report error
            ErrorReporter.report("4018", "roomNumber(${roomInfo?.roomNumber})")
        }

        // Finish current activity
        finish()
    }

    /**
     * Acts only after the chat has started and only when the token's config has
     * finishChatWhenDisconnect set; the chat then ends by removing member 2 and recording event
     * 220.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveIMStatusEvent(imStatusEvent: IMStatusEvent) {
        logInfo("receive IMStatusEvent -> $imStatusEvent")
        // Don't consider status when IM is disconnected before starting private chat
        if (chatStarted && !imStatusEvent.isOnline) {
            mediaToken?.let { token ->
                val finishChatWhenDisconnect = token.config!!.finishChatWhenDisconnect
                logError("finishChatWhenDisconnect(${finishChatWhenDisconnect})")
                if (finishChatWhenDisconnect) {
                    logError("network error, finish chat now")
                    if (!networkErrorFinished) {
                        networkErrorFinished = true
                        AppContextHolder.showToast(R.string.the_network_connection_is_unavailable)
                        // Log finish cause
                        CallEventManager.recordEvent(roomInfo!!.roomNumber!!, 220)
                        // Perform action
                        RtmRoomManager.removeMember(roomInfo!!.roomNumber!!, 2)
                    }
                }
            }
        }
    }

    /**
     * Order matters: prepareRoom sets roomInfo and rtcEngine, which every later step dereferences;
     * if it fails, the activity returns early after finish.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!prepareRoom()) {
            return
        }
        EventManager.logByType(eventName = "video_page_show", extraData = fromSource)
        setupChatViewModel()
        setupChatViewGroup()
        setupLocalVideo()
        setupRemoteVideo()
    }

    companion object

}
