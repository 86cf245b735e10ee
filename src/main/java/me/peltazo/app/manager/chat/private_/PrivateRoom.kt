/*
 * Runs one private one-to-one video call: it builds the RTC engine, takes the engine's callbacks,
 * and turns each milestone into an integer state that is added to a shared state list. The call
 * counts as established only when three conditions hold, in any order: the local IM join, a remote
 * IM join (REMOTE_JOIN_IM or JOIN_1V1_CHANNEL), and the first decoded remote frame. A 25-second
 * timer ends the call if that has not happened by then. performAction is the single teardown path;
 * it runs at most once because it flips the released flag first. create must be called before
 * anything else, since almost every path dereferences roomInfo with !!.
 */
package me.peltazo.app.manager.chat.private_

import app.account.AccountManager
import me.peltazo.app.db.model.DbChatUser
import tracker.ActivityTracker
import imengine.BooleanCallback
import app.call.CallEventManager
import com.solrinix.aar.task.TaskUtil
import app.util.DeviceInfoHelper
import app.util.StopWatch
import app.util.AppContextHolder as ToastUtil
import app.rtc.RtcConfigManager
import coroutine.CloseableScope
import rtc.RtcEngineManager
import app.im.IMManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.EventBus
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.bean.chat.RoomState
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.CallMessage
import me.peltazo.app.bean.chat.private_.FinishChatResult
import me.peltazo.app.bean.chat.private_.PrivateChatConfig
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.event.FinishPrivateChatEvent
import me.peltazo.app.bean.event.MuteAudioEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.rtc.CameraCapturerConfig
import me.peltazo.app.bean.rtc.LocalVideoStats
import me.peltazo.app.bean.rtc.RemoteVideoStats
import me.peltazo.app.bean.rtc.VideoDimension
import me.peltazo.app.bean.rtc.VideoEncoderConfig
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.chat.engine.RtcEngineType
import me.peltazo.app.ui.dialog.chat.EvaluationDialog
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import report.ErrorReporter
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import room.RoomHandle
import app.rtc2.RtcEventAdapter
import java.util.Collections

/**
 * Implements RoomHandle, and passes itself to RtcEngineManager as the event listener, so the
 * engine callbacks below land on this instance.
 */
class PrivateRoom : RtcEventAdapter(), RoomHandle {

    /**
     * Starts true, so callbacks that check it are dropped until create runs. It becomes true again
     * in performAction. Because isClosed returns it, canTransition then rejects every new state.
     */
    private var released = true
    /**
     * Set once in create and never cleared, so the async callbacks in sendFinishRequest can still
     * read it after teardown.
     */
    private var roomInfo: PrivateRoomInfo? = null
    private var engine: RtcEngineManager? = null
    /**
     * Log of every state passed to removeMember, with its timestamp, whether or not it was
     * accepted. isMember scans it, and nothing removes entries.
     */
    private val stateList: MutableList<RoomState> = Collections.synchronizedList(ArrayList())
    private var stopwatch: StopWatch? = null
    /**
     * Set only by onChatEstablished and cleared in performAction. It gates stats collection, the
     * timeout action, the 4020 error report and generateReport.
     */
    private var connected = false
    /**
     * Main-dispatcher scope used to run the expiry task. performAction closes it, so the task
     * cannot fire after teardown.
     */
    private val scope = CloseableScope(SupervisorJob(null) + Dispatchers.Main)
    private var expiredJob: Job? = null
    /**
     * Stored by updateChatConfig.
     */
    private var chatConfig: PrivateChatConfig? = null
    /**
     * Samples are added only while connected. generateReport averages them and then clears both
     * stats lists.
     */
    private var localVideoStats: MutableList<LocalVideoStats> = Collections.synchronizedList(ArrayList())
    private var remoteVideoStats: MutableList<RemoteVideoStats> = Collections.synchronizedList(ArrayList())
    /**
     * Keeps the "4020" report to at most once per room instance.
     */
    private var errorReported = false

    /**
     * Precondition: roomInfo.calledUser must be non-null, because both config builders dereference
     * it with !!.
     */
    fun create(roomInfo: PrivateRoomInfo) {
        Logger2.logInfo(TAG,
            "create roomNumber(${roomInfo.roomNumber}) remoteUid(${roomInfo.calledUser?.userId})")
        released = false
        // Must be assigned before createEngine, which reads roomInfo for the video dimensions and
        // the event room number.
        this.roomInfo = roomInfo
        createEngine()
        // The 25-second countdown starts once the engine exists and is cancelled by
        // onChatEstablished or performAction.
        startExpiredJob()
    }

    /**
     * Passes index 0 to each RtcConfigManager lookup and this as the listener. It records the
     * effective configuration as call event 241 before storing the manager in engine.
     */
    private fun createEngine() {
        val manager = RtcEngineManager(
            RtcEngineType.AGORA,
            createCapturerConfig(),
            createEncoderConfig(),
            RtcConfigManager.getVideoRendererConfig(0),
            RtcConfigManager.getStatsConfig(0),
            this
        )
        // Reads the values back from the manager's own config objects, so the log reflects what
        // the engine holds rather than the locally built arguments.
        val configStrBuilder = StringBuilder()
            .append("localSelfRender(").append(manager.videoRendererConfig.localSelfRender)
            .append(") remoteSelfRender(").append(manager.videoRendererConfig.remoteSelfRender)
            .append(") captureDimension(").append(manager.cameraCapturerConfig.captureDimension.width)
            .append("x").append(manager.cameraCapturerConfig.captureDimension.height)
            .append(") captureFrameRate(").append(manager.cameraCapturerConfig.captureFrameRate.value)
            .append(") localRenderFrameRate(").append(manager.videoRendererConfig.localRenderFrameRate.value)
            .append(") encoderDimension(").append(manager.videoEncoderConfig.dimension.width)
            .append("x").append(manager.videoEncoderConfig.dimension.height)
            .append(") encoderFrameRate(").append(manager.videoEncoderConfig.frameRate.value)
            .append(") remoteRenderFrameRate(").append(manager.videoRendererConfig.remoteRenderFrameRate.value)
            .append(") ")
        postCallEvent(241, configStrBuilder.toString())
        engine = manager
    }

    /**
     * Front camera with the performance output preference. Dimension example: newVip true gives
     * VD_1280x720, false gives VD_640x360.
     */
    private fun createCapturerConfig(): CameraCapturerConfig {
        val preference = CameraCapturerConfig.CaptureOutputPreference.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE
        val direction = CameraCapturerConfig.CameraDirection.CAMERA_FRONT
        val dimension = if (roomInfo!!.calledUser!!.newVip) VideoDimension.VD_1280x720
        else VideoDimension.VD_640x360
        val frameRate = RtcConfigManager.getCaptureFrameRate(0)
        return CameraCapturerConfig(preference, direction, dimension, frameRate)
    }

    private fun createEncoderConfig(): VideoEncoderConfig {
        // Uses the same newVip rule as createCapturerConfig, so the encoder dimension always
        // matches the capture dimension.
        val dimension = if (roomInfo!!.calledUser!!.newVip) VideoDimension.VD_1280x720
        else VideoDimension.VD_640x360
        val frameRate = RtcConfigManager.getEncoderFrameRate(0)
        return VideoEncoderConfig(dimension, frameRate)
    }

    @Synchronized
    override fun removeMember(state: Int): Boolean {
        val accepted = canTransition(state)
        if (accepted) {
            handleState(state)
        }
        // Runs after handleState, so isMember(state) for the state being handled is still false
        // inside its own branch.
        stateList.add(RoomState(System.currentTimeMillis(), state))
        return accepted
    }

    /**
     * Only frames from the called user count. A frame from any other uid is logged and ignored.
     */
    override fun onRemoteVideoFrame(uid: String, width: Int, height: Int, elapsed: Int) {
        if (released) return

        val remoteUid = roomInfo?.calledUser?.userId
        if (remoteUid != uid) {
            Logger2.logWarning(TAG,
                "onFirstRemoteVideoDecoded -> invalid uid($uid) and should be(${roomInfo?.calledUser?.userId})")
        } else {
            removeMember(REMOTE_FIRST_VIDEO_FRAME_DECODED)
        }
    }

    /**
     * The first published local frame is recorded as LOCAL_FIRST_VIDEO_FRAME_PUBLISHED, and that
     * state is what triggers the IM channel join.
     */
    override fun onFirstLocalVideoFramePublished(elapsed: Int) {
        if (released) return

        removeMember(LOCAL_FIRST_VIDEO_FRAME_PUBLISHED)
    }

    /**
     * Collects samples only after connection, so averages cover the connected period. The
     * synchronized block guards the append against generateReport iterating the same list.
     */
    override fun onRemoteVideoStats(remoteVideoStats: RemoteVideoStats) {
        if (connected) {
            synchronized(this.remoteVideoStats) {
                this.remoteVideoStats.add(remoteVideoStats)
            }
        }
    }

    /**
     * Only the called user's uid is accepted as REMOTE_JOIN_RTC.
     */
    override fun onUserJoined(uid: String, elapsed: Int) {
        if (released) return

        val remoteUid = roomInfo?.calledUser?.userId
        if (remoteUid != uid) {
            Logger2.logWarning(TAG,
                "onUserJoined -> invalid uid($uid) and should be(${roomInfo?.calledUser?.userId})")
        } else {
            removeMember(REMOTE_JOIN_RTC)
        }
    }

    /**
     * Accepts the join only when the channel name equals roomInfo.roomNumber.
     */
    override fun onJoinChannel(channel: String, uid: String, elapsed: Int) {
        if (released) return

        if (roomInfo?.roomNumber != channel) {
            Logger2.logWarning(TAG,
                "onJoinChannelSuccess -> invalid roomNumber($channel) and should be(${roomInfo?.roomNumber})")
        } else {
            removeMember(LOCAL_JOIN_RTC)
        }
    }

    override fun onLocalVideoStats(localVideoStats: LocalVideoStats) {
        if (connected) {
            synchronized(this.localVideoStats) {
                this.localVideoStats.add(localVideoStats)
            }
        }
    }

    /**
     * Records 232 when fallback is true and 233 when it recovers, directly to CallEventManager
     * without going through the state machine. This callback has no released check.
     */
    override fun onRemoteSubscribeFallbackToAudioOnly(uid: String, isFallbackOrRecover: Boolean) {
        val roomNumber = roomInfo!!.roomNumber!!
        CallEventManager.recordEvent(roomNumber, if (isFallbackOrRecover) 232
        else 233)
    }

    /**
     * Same pattern for the local side: 230 for fallback, 231 for recovery.
     */
    override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
        val roomNumber = roomInfo!!.roomNumber!!
        CallEventManager.recordEvent(roomNumber, if (isFallbackOrRecover) 230
        else 231)
    }

    /**
     * Posts 302 or 303 with the uid, then broadcasts a MuteAudioEvent for the room on the
     * EventBus. Mute changes from other uids are dropped before either happens.
     */
    override fun onUserMuteAudio(uid: String, mute: Boolean) {
        if (released) return

        val remoteUid = roomInfo?.calledUser?.userId
        if (remoteUid != uid) {
            Logger2.logWarning(TAG,
                "onUserMuteAudio-> invalid uid($uid) and should be(${roomInfo?.calledUser?.userId})")
            return
        }

        if (mute) {
            postCallEvent(302, "uid($uid)")
        } else {
            postCallEvent(303, "uid($uid)")
        }

        EventBus.getDefault().post(
            MuteAudioEvent(roomInfo!!.roomNumber!!, roomInfo!!.calledUser!!.userId!!, mute)
        )
    }

    override fun onUserOffline(uid: String, reason: Int) {
        if (released) return

        val remoteUid = roomInfo?.calledUser?.userId
        if (remoteUid != uid) {
            Logger2.logWarning(TAG,
                "onUserOffline -> invalid uid($uid) and should be(${roomInfo?.calledUser?.userId})")
        } else {
            removeMember(REMOTE_LEAVE_RTC)
        }
    }

    /**
     * Engine error codes are recorded as event 301 only while the room is live.
     */
    override fun onError(err: Int) {
        if (!released) {
            postCallEvent(301, err.toString())
        }
    }

    /**
     * Only states 1 and 3 are logged; other states do nothing. For state 3, error 4 is also sent
     * to ErrorReporter as "4020", but only before connection and only once per instance.
     */
    override fun onVideoSizeChanged(state: Int, error: Int) {
        when (state) {
            1 -> {
                postCallEvent(226, "error($error)")
            }
            3 -> {
                postCallEvent(227, "error($error)")

                if (error == 4 && !connected && !errorReported) {
                    errorReported = true
                    ErrorReporter.reportError(
                        "4020",
                        "roomNumber(${roomInfo!!.roomNumber})"
                    )
                }
            }
            else -> Unit
        }
    }

    /**
     * Mirrors onVideoSizeChanged for audio: state 1 gives event 228, state 3 gives 229, anything
     * else is ignored.
     */
    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        when (state) {
            1 -> {
                postCallEvent(228, "error($error)")
            }
            3 -> {
                postCallEvent(229, "error($error)")
            }
        }
    }

    /**
     * Runs the side effects of a newly accepted state. The established check sits in each branch
     * that supplies one of the three conditions, so whichever arrives last calls
     * onChatEstablished. Example: decoded frame, then LOCAL_JOIN_IM, then REMOTE_JOIN_IM; the
     * first two only log warnings and the third establishes the call.
     */
    private fun handleState(state: Int) {
        when (state) {
            CHAT_CANCELED -> {
                Logger2.logInfo(TAG, "CHAT_CANCELED")
                postEvent(200)
                performAction("passive")
            }
            // Counts as the remote-side IM join, in place of REMOTE_JOIN_IM.
            JOIN_1V1_CHANNEL -> {
                Logger2.logInfo(TAG, "JOIN_1V1_CHANNEL")

                postEvent(209)

                if (isMember(LOCAL_JOIN_IM)) {
                    if (isMember(REMOTE_FIRST_VIDEO_FRAME_DECODED)) {
                        onChatEstablished()
                    } else {
                        Logger2.logWarning(TAG,
                            "LocalJoinIM(true) RemoteJoinIM(true) firstRemoteVideoFrameDecoded(false), maybe FirstRemoteVideoFrameDecoded later arrival")
                    }
                } else {
                    Logger2.logWarning(TAG,
                        "LocalJoinIM(false), wait LocalJoinIM")
                }
            }
            LOCAL_JOIN_IM -> {
                Logger2.logInfo(TAG, "LOCAL_JOIN_IM")
                postEvent(201)

                // Persists the channel while in it. performAction resets it to an empty string.
                AppPreferences.setLastChannel(roomInfo?.roomNumber)

                if (isMember(REMOTE_JOIN_IM) || isMember(JOIN_1V1_CHANNEL)) {
                    if (isMember(REMOTE_FIRST_VIDEO_FRAME_DECODED)) {
                        onChatEstablished()
                    } else {
                        Logger2.logWarning(TAG,
                            "LocalJoinIM(true) RemoteJoinIM(true) firstRemoteVideoFrameDecoded(false), maybe FirstRemoteVideoFrameDecoded later arrival")
                    }
                } else if (isMember(REMOTE_FIRST_VIDEO_FRAME_DECODED)) {
                    Logger2.logWarning(TAG,
                        "LocalJoinIM(true) RemoteJoinIM(false) firstRemoteVideoFrameDecoded(true), maybe RemoteJoinIM later arrival")
                } else {
                    Logger2.logWarning(TAG,
                        "LocalJoinIM(true) RemoteJoinIM(false) firstRemoteVideoFrameDecoded(false), maybe RemoteJoinIM later arrival")
                }
            }
            // Reconnects IM and ends the call inside the callback: "active" if the reconnect
            // succeeds, "systemActive" if not. Teardown therefore happens asynchronously, after
            // this branch returns.
            LOCAL_LEAVE_IM -> {
                Logger2.logInfo(TAG, "LOCAL_LEAVE_IM")
                IMManager.connect(object : BooleanCallback {
                    override fun onResult(success: Boolean) {
                        postCallEvent(202, if (success) "IM Online" else "IM Offline")
                        performAction(if (success) "active"
                        else "systemActive")
                    }
                })
            }
            LOCAL_JOIN_RTC -> {
                Logger2.logInfo(TAG, "LOCAL_JOIN_RTC")

                postEvent(205)

                // The remote user stays muted from the RTC join until onChatEstablished unmutes
                // them.
                engine?.muteRemote(roomInfo!!.calledUser!!.userId!!, true)
            }
            LOCAL_LEAVE_RTC -> {
                Logger2.logInfo(TAG, "LOCAL_LEAVE_RTC")
                // The detail notes whether the network was unavailable; otherwise it is empty.
                postCallEvent(206,
                    if (!DeviceInfoHelper.isNetworkAvailable()) {
                        "Network is unavailable"
                    } else ""
                )
                performAction("active")
            }
            LOCAL_FIRST_VIDEO_FRAME_PUBLISHED -> {
                Logger2.logInfo(TAG, "LOCAL_FIRST_VIDEO_FRAME_PUBLISHED_SUCCESS")
                postEvent(222)
                // Publishing the first local frame is what starts the IM channel join for this
                // room and chat record.
                IMManager.joinChannel(
                    roomInfo!!.roomNumber!!,
                    roomInfo!!.chatRecordId
                )
            }
            REMOTE_JOIN_RTC -> {
                Logger2.logInfo(TAG, "REMOTE_JOIN_RTC")

                postEvent(207)
            }
            REMOTE_FIRST_VIDEO_FRAME_DECODED -> {
                Logger2.logInfo(TAG, "FIRST_REMOTE_VIDEO_FRAME_DECODED")

                postEvent(223)

                val localJoinIM = isMember(LOCAL_JOIN_IM)
                val remoteJoinIM = isMember(REMOTE_JOIN_IM) || isMember(JOIN_1V1_CHANNEL)

                if (localJoinIM && remoteJoinIM) {
                    onChatEstablished()
                } else if (localJoinIM) {
                    Logger2.logWarning(TAG,
                        "LocalJoinIM(true) RemoteJoinIM(false) firstRemoteVideoFrameDecoded(true), maybe RemoteJoinIM later arrival")
                } else {
                    Logger2.logWarning(TAG,
                        "LocalJoinIM(false) RemoteJoinIM($remoteJoinIM) firstRemoteVideoFrameDecoded(true), maybe LocalJoinIM later arrival")
                }
            }
            // Local IM or RTC join failures end the call with "active" after recording the network
            // state.
            LOCAL_JOIN_IM_FAILED -> {
                Logger2.logInfo(TAG, "LOCAL_JOIN_IM_FAILED")
                postCallEvent(211,
                    if (!DeviceInfoHelper.isNetworkAvailable()) {
                        "Network is unavailable"
                    } else ""
                )
                performAction("active")
            }
            LOCAL_JOIN_RTC_FAILED -> {
                Logger2.logInfo(TAG, "LOCAL_JOIN_RTC_FAILED")
                postCallEvent(212,
                    if (!DeviceInfoHelper.isNetworkAvailable()) {
                        "Network is unavailable"
                    } else ""
                )
                performAction("active")
            }
            // On the remote IM join, sends the called user a "join_1v1_channel" CallMessage
            // carrying the JOIN_1V1_CHANNEL code. canTransition makes REMOTE_JOIN_IM and
            // JOIN_1V1_CHANNEL mutually exclusive, so only one of these two branches is handled
            // per room.
            REMOTE_JOIN_IM -> {
                Logger2.logInfo(TAG, "REMOTE_JOIN_IM")
                postEvent(203)

                val localUid = AccountManager.getUserId()
                val command = CallMessage(
                    "join_1v1_channel",
                    JOIN_1V1_CHANNEL,
                    localUid,
                    roomInfo!!.calledUser!!.userId!!,
                    roomInfo!!.roomNumber!!
                )
                IMManager.sendToUser(roomInfo!!.calledUser!!.userId!!, command)

                if (isMember(LOCAL_JOIN_IM)) {
                    if (isMember(REMOTE_FIRST_VIDEO_FRAME_DECODED)) {
                        onChatEstablished()
                    } else {
                        Logger2.logWarning(TAG,
                            "LocalJoinIM(true) RemoteJoinIM(true) firstRemoteVideoFrameDecoded(false), maybe FirstRemoteVideoFrameDecoded later arrival")
                    }
                } else {
                    Logger2.logWarning(TAG,
                        "LocalJoinIM(false), wait LocalJoinIM")
                }
            }
            // Any remote departure, from IM or RTC, or a cancel ends the call with "passive".
            REMOTE_LEAVE_IM -> {
                Logger2.logInfo(TAG, "REMOTE_LEAVE_IM")
                postEvent(204)
                performAction("passive")
            }
            REMOTE_LEAVE_RTC -> {
                postEvent(208)
                performAction("passive")
            }
        }
    }

    /**
     * Idempotent through connected. It starts the stopwatch that performAction turns into the call
     * duration, unmutes the remote user muted at LOCAL_JOIN_RTC, and cancels the timeout.
     */
    private fun onChatEstablished() {
        if (!connected) {
            connected = true
            stopwatch = StopWatch().start()
            postEvent(210)
            engine?.muteRemote(roomInfo!!.calledUser!!.userId!!, false)

            EventBus.getDefault().post(CallEvent(roomInfo!!.roomNumber!!, 210))

            cancelExpiredJob()
        }
    }

    /**
     * Runs once after 25000 ms on scope. Local conditions are checked first. Example: RTC and IM
     * joined but no frame published gives event 224 and "active". If all local conditions hold but
     * the remote IM join is missing, the result is event 213 and "passive". If every flag is true,
     * neither branch runs and the room stays open.
     */
    private fun startExpiredJob() {
        Logger2.logInfo(TAG, "start JoinRoomExpiredJob -> delay(25s)")

        // Hangs up if the call is still not connected after 25 seconds
        expiredJob = TaskUtil.delay(25000L, {
            if (released || connected) {
                return@delay
            }

            val localJoinIM = isMember(LOCAL_JOIN_IM)
            val localJoinRTC = isMember(LOCAL_JOIN_RTC)
            val localPublishVideo = isMember(LOCAL_FIRST_VIDEO_FRAME_PUBLISHED)
            val remoteJoinIM = isMember(REMOTE_JOIN_IM) || isMember(JOIN_1V1_CHANNEL)
            val remoteJoinRTC = isMember(REMOTE_JOIN_RTC)
            val firstRemoteVideoFrameDecoded = isMember(REMOTE_FIRST_VIDEO_FRAME_DECODED)
            // Local event code priority: 212 if RTC is not joined, otherwise 224 if no frame was
            // published, otherwise 211 for the missing IM join.
            if (!localJoinRTC || !localJoinIM || !localPublishVideo) {
                val error =
                    "localJoinIM($localJoinIM) localJoinRtc($localJoinRTC) localFirstVideoFramePublished($localPublishVideo)"
                Logger2.logWarning(TAG, "LOCAL_START_CHAT_FAILED -> $error")

                if (!localJoinRTC) {
                    this@PrivateRoom.postCallEvent(212, error)
                } else if (!localPublishVideo) {
                    this@PrivateRoom.postCallEvent(224, error)
                } else {
                    this@PrivateRoom.postCallEvent(211, error)
                }
                ToastUtil.show(R.string.please_open_network)
                performAction("active")
            } else if (!remoteJoinRTC || !remoteJoinIM || !firstRemoteVideoFrameDecoded) {
                val error =
                    "remoteJoinIM($remoteJoinIM) remoteJoinRtc($remoteJoinRTC) remoteFirstVideoFrameDecoded($firstRemoteVideoFrameDecoded)"
                Logger2.logWarning(TAG, "REMOTE_START_CHAT_FAILED -> $error")

                // Remote event code priority: 214 if RTC is not joined, otherwise 225 if no frame
                // was decoded, otherwise 213 for the missing IM join.
                if (!remoteJoinRTC) {
                    this@PrivateRoom.postCallEvent(214, error)
                } else if (!firstRemoteVideoFrameDecoded) {
                    this@PrivateRoom.postCallEvent(225, error)
                } else {
                    this@PrivateRoom.postCallEvent(213, error)
                }

                ToastUtil.show(R.string.connect_error_try_again_later)

                performAction("passive")
            }
        }, scope)
    }

    /**
     * Nulls the job after cancelling, so repeat calls from onChatEstablished and performAction do
     * nothing.
     */
    private fun cancelExpiredJob() {
        if (expiredJob != null) {
            Logger2.logInfo(TAG, "cancel JoinRoomExpiredJob")

            expiredJob?.cancel()
            expiredJob = null
        }
    }

    /**
     * Single teardown path for every ending. released is set before any other step, so calls that
     * arrive during or after teardown, from callbacks or the timer, return at once. Duration
     * example: stop returning 65432 ms posts "Duration:65s". If the call never connected, the
     * stopwatch is null and "Duration:0s" is posted.
     */
    override fun performAction(action: String) {
        if (released) return

        Logger2.logInfo(TAG, "release -> action($action)")
        released = true

        val duration = stopwatch?.stop()
        if (stopwatch == null) {
            postCallEvent(221, "Duration:0s")
        } else {
            postCallEvent(221, "Duration:" +
                    "${if (duration != null) duration / 1000 else 0}s")
        }

        // generateReport reads engine, so it must run before the engine is destroyed below.
        if (connected) {
            connected = false
            generateReport()
        }

        // Every ending broadcasts FinishPrivateChatEvent with the action before the IM, server and
        // engine teardown.
        EventBus.getDefault().post(FinishPrivateChatEvent(roomInfo!!.roomNumber!!, action))

        scope.close()
        cancelExpiredJob()

        IMManager.leaveChannel(roomInfo!!.roomNumber!!, roomInfo!!.chatRecordId, action)

        AppPreferences.setLastChannel("")

        // The finish request completes asynchronously. Its callbacks rely on roomInfo, which
        // teardown leaves in place.
        sendFinishRequest(action)

        engine?.let {
            it.clearRemoteVideo(roomInfo!!.calledUser!!.userId!!)
            it.destroy()
        }
        // Cleared after destroy, so rtcEngine returns null for a released room.
        engine = null
    }

    /**
     * Uses its own stopwatch to time the server round trip. Both the success and failure paths
     * record event 404 with start, end and elapsed ms, then call reportRecord. Work is subscribed
     * on the IO scheduler and then passed through RxSchedulers' transformer.
     */
    private fun sendFinishRequest(action: String) {
        val stopwatch = StopWatch()
        stopwatch.start()
        ApiClient.getApiService().finishChat(
            roomInfo!!.roomNumber!!,
            action
        ).subscribeOn(IoScheduler.get())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<FinishChatResult>() {
                override fun onSuccess(t: FinishChatResult?) {
                    val duration = stopwatch.stop()

                    CallEventManager.appendEvent(
                        roomInfo!!.roomNumber!!,
                        CallEvent(
                            stopwatch.endTime,
                            404,
                            "startTime(" + stopwatch.startTime + ") endTime(" + stopwatch.endTime + ")" +
                                    " action($action) took(${duration}ms) result(success)"
                        )
                    )

                    CallEventManager.reportRecord(
                        roomInfo!!.roomNumber!!,
                        roomInfo!!.chatRecordId
                    )

                    // A server-supplied message gets the called user's avatar and name before it
                    // is sent through IM. Only when there is no such message does the creator-side
                    // contact handling below run.
                    if (t?.message != null) {
                        val message = t.message
                        if (message != null) {
                            message.sendUserAvatar = roomInfo!!.calledUser!!.avatar
                            message.sendUsername = roomInfo!!.calledUser!!.username
                            IMManager.sendMessage(message)
                        }
                    } else if (roomInfo!!.roomCreator) {
                        // For the room creator, a called user stored as STRANGER has the type of
                        // its last message changed to NORMAL and refreshed. If no STRANGER entry
                        // exists, an empty NORMAL message is created only when no first message is
                        // found; an existing message leaves things unchanged.
                        val user = ChatUserRepository.findChatUser(
                            DbChatUser.STRANGER,
                            roomInfo!!.calledUser!!.userId!!
                        )
                        if (user != null) {
                            val message = user.lastMessage
                            if (message != null) {
                                message.chatUserType = DbChatUser.NORMAL
                                ChatUserRepository.refreshChatUser(message)
                            }
                        } else {
                            MessageRepository.queryFirstMessage(
                                roomInfo!!.calledUser!!.userId!!,
                                object : MessageRepository.MessageFoundListener {
                                    override fun onMessageFound(message: DbMessage?) {
                                        if (message == null) {
                                            val message1 =
                                                DbMessage.createEmptyMessage(roomInfo!!.calledUser!!)
                                            message1.chatUserType = DbChatUser.NORMAL
                                            ChatUserRepository.refreshChatUser(message1)
                                        }
                                    }
                                }
                            )
                        }
                    }

                    // The evaluation dialog appears only for the room creator, only with a
                    // non-empty tagList, and only on a top activity that is still referenced and
                    // not destroyed.
                    if (roomInfo!!.roomCreator && t != null
                        && t.tagList != null && t.tagList!!.isNotEmpty()
                    ) {

                        val weakTopActivity = ActivityTracker.getTopActivityRef()

                        if (weakTopActivity != null) {
                            val topActivity = weakTopActivity.get()
                            if (topActivity != null) {
                                if (!topActivity.isDestroyed) {
                                    EvaluationDialog(
                                        topActivity, roomInfo!!.roomNumber!!,
                                        roomInfo!!.calledUser!!, t.tagList!!
                                    ).show()
                                }
                            }
                        }
                    }
                }

                // Sets toast to false on the exception before delegating to the superclass, then
                // records the failed round trip.
                override fun showErrorToast(throwable: ResponseException) {
                    throwable.toast = false
                    super.showErrorToast(throwable)

                    val duration = stopwatch.stop()

                    CallEventManager.appendEvent(
                        roomInfo!!.roomNumber!!,
                        CallEvent(
                            stopwatch.endTime,
                            404,
                            "startTime(" + stopwatch.startTime + ") endTime(" + stopwatch.endTime + ")" +
                                    " action($action) took(${duration}ms) result(failed)"
                        )
                    )

                    CallEventManager.reportRecord(
                        roomInfo!!.roomNumber!!,
                        roomInfo!!.chatRecordId
                    )
                }
            })
    }

    /**
     * Iterating a synchronizedList requires holding its lock manually, hence the explicit
     * synchronized block.
     */
    override fun isMember(state: Int): Boolean {
        synchronized(stateList) {
            return stateList.any { it.state == state }
        }
    }

    /**
     * After release every state is refused, and any state already in stateList is refused. The
     * only cross-state rule is that REMOTE_JOIN_IM and JOIN_1V1_CHANNEL exclude each other. Every
     * other state, including unknown values, is accepted.
     */
    private fun canTransition(newState: Int): Boolean {
        if (isClosed) {
            Logger2.logWarning(TAG,
                "invalid newState($newState), already released")
            return false
        }

        if (isMember(newState)) {
            Logger2.logWarning(TAG,
                "invalid newState($newState), already existed")
            return false
        }

        when (newState) {
            LOCAL_JOIN_IM -> {
                return true
            }
            LOCAL_LEAVE_IM -> {
                return true
            }
            LOCAL_JOIN_RTC -> {
                return true
            }
            LOCAL_LEAVE_RTC -> {
                return true
            }
            LOCAL_FIRST_VIDEO_FRAME_PUBLISHED -> {
                return true
            }
            REMOTE_JOIN_RTC -> {
                return true
            }
            REMOTE_JOIN_IM -> {
                if (isMember(JOIN_1V1_CHANNEL)) {
                    Logger2.logWarning(TAG,
                        "invalid newState($newState), already exist")
                    return false
                }
                return true
            }
            JOIN_1V1_CHANNEL -> {
                if (isMember(REMOTE_JOIN_IM)) {
                    Logger2.logWarning(TAG,
                        "invalid newState($newState), already exist")
                    return false
                }
                return true
            }
            REMOTE_FIRST_VIDEO_FRAME_DECODED -> {
                return true
            }
            else -> {
                return true
            }
        }
    }

    private fun postEvent(type: Int) {
        postCallEvent(type, "")
    }

    /**
     * Every call event needs roomInfo.roomNumber non-null; calling this before create throws.
     */
    private fun postCallEvent(type: Int, detail: String) {
        CallEventManager.appendEvent(
            roomInfo!!.roomNumber!!, CallEvent(type, detail)
        )
    }

    /**
     * Called from performAction while engine is still set. Frame rates are integer averages over
     * the sample count; for dimensions, the last non-zero sample wins. Example: capture rates 15,
     * 14 and 16 give 45 / 3 = 15; widths 640, 0 and 640 give 640. A side with no samples adds
     * nothing to the report.
     */
    private fun generateReport() {
        val stringBuilder = StringBuilder()

        val localRenderedFrameRate = engine?.getFrameRate() ?: -1

        val localSize = localVideoStats.size
        if (localSize > 0) {
            synchronized(localVideoStats) {
                var encodeFrameWidth = 0
                var encodeFrameHeight = 0
                var captureFrameRate = 0
                var encodedFrameRate = 0
                var sentFrameRate = 0
                for (stats in localVideoStats) {
                    if (stats.encodedFrameWidth != 0)
                        encodeFrameWidth = stats.encodedFrameWidth
                    if (stats.encodedFrameHeight != 0)
                        encodeFrameHeight = stats.encodedFrameHeight
                    captureFrameRate += stats.captureFrameRate
                    encodedFrameRate += stats.encodedFrameRate
                    sentFrameRate += stats.sendFrameRate
                }

                stringBuilder.append("encoderDimension(")
                    .append(encodeFrameWidth).append("x").append(encodeFrameHeight)
                    .append(") ")

                stringBuilder.append("captureFrameRate(")
                    .append(captureFrameRate / localSize)
                    .append(") ")

                stringBuilder.append("localRenderedFrameRate(")
                    .append(localRenderedFrameRate)
                    .append(") ")

                stringBuilder.append("encodedFrameRate(")
                    .append(encodedFrameRate / localSize)
                    .append(") ")

                stringBuilder.append("sentFrameRate(")
                    .append(sentFrameRate / localSize)
                    .append(")")
            }
        }

        val remoteSize = remoteVideoStats.size
        if (remoteSize > 0) {
            synchronized(remoteVideoStats) {
                var decodedFrameWidth = 0
                var decodedFrameHeight = 0
                var receivedFrameRate = 0
                var decodedFrameRate = 0
                var renderedFrameRate = 0
                for (stats in remoteVideoStats) {
                    if (stats.decodedFrameWidth != 0)
                        decodedFrameWidth = stats.decodedFrameWidth
                    if (stats.decodedFrameHeight != 0)
                        decodedFrameHeight = stats.decodedFrameHeight
                    receivedFrameRate += stats.receivedFrameRate
                    decodedFrameRate += stats.decodedFrameRate
                    renderedFrameRate += stats.renderedFrameRate
                }

                // With remote self-rendering, the engine's own measurement is used, or -1 if it
                // has none. Otherwise the sampled rendered rates are averaged.
                val remoteRenderedFrameRate =
                    if (engine!!.videoRendererConfig.remoteSelfRender)
                        engine?.getRemoteRenderedFrameRate() ?: -1
                    else renderedFrameRate / remoteSize

                stringBuilder.append("decoderDimension(")
                    .append(decodedFrameWidth).append("x").append(decodedFrameHeight)
                    .append(") ")

                stringBuilder.append("receiveFrameRate(")
                    .append(receivedFrameRate / remoteSize).append(") ")

                stringBuilder.append("decodeFrameRate(")
                    .append(decodedFrameRate / remoteSize)
                    .append(") ")

                stringBuilder.append("remoteRenderedFrameRate(")
                    .append(remoteRenderedFrameRate)
                    .append(")")
            }
        }

        // Event 238 is recorded only when at least one of the two lists had samples.
        if (stringBuilder.isNotEmpty()) {
            Logger2.logInfo(TAG, stringBuilder.toString())
            CallEventManager.appendEvent(
                roomInfo!!.roomNumber!!,
                CallEvent(
                    238,
                    stringBuilder.toString()
                )
            )
        }

        // Emptied so a later report starts with no samples.
        localVideoStats.clear()
        remoteVideoStats.clear()
    }

    override val isClosed: Boolean
        get() = released

    /**
     * Throws a NullPointerException if read before create.
     */
    override val roomNumber: String
        get() = roomInfo!!.roomNumber!!

    override val rtcEngine: RtcEngineManager?
        get() = engine

    override fun updateChatConfig(chatConfig: PrivateChatConfig) {
        this.chatConfig = chatConfig
    }

    companion object {
        private const val TAG = "RtmRoom"

        // Room states recorded in stateList
        private const val CHAT_CANCELED = 0
        private const val LOCAL_JOIN_IM = 1
        private const val LOCAL_LEAVE_IM = 2
        private const val REMOTE_JOIN_IM = 3
        private const val REMOTE_LEAVE_IM = 4
        private const val LOCAL_JOIN_RTC = 5
        private const val LOCAL_LEAVE_RTC = 6
        private const val REMOTE_JOIN_RTC = 7
        private const val REMOTE_LEAVE_RTC = 8
        private const val LOCAL_JOIN_IM_FAILED = 9
        private const val LOCAL_JOIN_RTC_FAILED = 10
        private const val LOCAL_FIRST_VIDEO_FRAME_PUBLISHED = 11
        private const val REMOTE_FIRST_VIDEO_FRAME_DECODED = 12
        /**
         * Code carried in the CallMessage sent to the remote user. As a state it stands in for
         * REMOTE_JOIN_IM in every remote-IM check.
         */
        private const val JOIN_1V1_CHANNEL = 110
    }
}
