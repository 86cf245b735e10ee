/*
 * Drives the caller side of a private call invitation as a set of numbered states kept by the
 * InvitationManager base class. bindRoom must succeed first: it checks the room data and clears
 * the released flag. State 10 messages the callee over IMManager and starts a 10 second response
 * timer, and a response (25) swaps that timer for a 30 second expiry timer. canAddState decides
 * which state may follow which. Each terminal state (30, 40, 50, 60, 62) records an event, closes
 * the invitation if it is still live, and calls release, which stops the ringtone, the timers and
 * the coroutine scope.
 */
package me.peltazo.app.manager.call

import app.account.AccountManager
import app.analytics.EventManager
import android.net.Uri
import audio.AudioPlayConfig
import com.solrinix.aar.task.TaskUtil
import coroutine.CloseableScope
import app.file.FileManager
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import app.im.IMManager
import app.invitation.InvitationManager
import app.invitation.PrivateRoomHandler
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.CallMessage
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.event.NewCallEvent
import me.peltazo.app.utils.audio.player.AudioPlayer
import app.prefs.AppPreferences
import app.call.CallEventManager

class LocalInvitation : InvitationManager(), PrivateRoomHandler {
    /**
     * Main-dispatcher scope passed to TaskUtil.delay for both timers. The SupervisorJob keeps one
     * failing child from cancelling the other.
     */
    private val scope: CloseableScope = CloseableScope(SupervisorJob().plus(Dispatchers.Main))

    /**
     * Starts true and is cleared only by a successful bindRoom. While it is true, canAddState
     * accepts nothing but state 10, the timer bodies return early, and the terminal branches skip
     * finishInvitation.
     */
    private var released = true
    private var roomInfo: PrivateRoomInfo? = null

    private var expiredJob: Job? = null
    private var responseJob: Job? = null

    private var ringtonePlayer: AudioPlayer? = null

    companion object {}

    override fun isActive(): Boolean {
        // Returns the released flag itself, so true here means the invitation was released or
        // never bound; canAddState relies on this meaning.
        return released
    }

    override fun getRoomNumber(): String {
        // Throws NullPointerException if no room has been bound, because roomInfo and its
        // roomNumber are force-unwrapped.
        return roomInfo!!.roomNumber!!
    }

    override fun cancel(): Boolean {
        // Returns whether addState accepted state 30; the caller-cancel handling is in the 30
        // branch of onStateAdded.
        return addState(30)
    }

    override fun isReady(): Boolean {
        return addState(10)
    }

    /**
     * Rejects a room missing roomType, roomNumber or calledUser and leaves earlier fields
     * untouched. On success it stores the room and clears released, so later states pass
     * canAddState. The rest of the class force-unwraps calledUser and roomNumber, which these
     * checks guard.
     */
    override fun bindRoom(roomInfo: PrivateRoomInfo): Boolean {
        if (roomInfo.roomType.isNullOrEmpty()) {
            logError("create failed -> roomType is null")
            return false
        }
        if (roomInfo.roomNumber.isNullOrEmpty()) {
            logError("create failed -> roomNumber is null")
            return false
        }
        if (roomInfo.calledUser == null) {
            logError("create failed -> calledUser is null")
            return false
        }
        released = false
        this.roomInfo = roomInfo;
        logInfo("create success -> roomNumber(${this.roomInfo!!.roomNumber})")
        return true
    }

    /**
     * Every branch first records a call event through reportState with its own code: for example,
     * 25 records 104 and 62 records 112. Terminal branches call finishInvitation only while not
     * yet released and then call release, so each invitation is finished at most once.
     */
    override fun onStateAdded(state: Int, name: String?) {
        when (state) {
            // invitation sent
            10 -> {
                reportState(101)
                EventBus.getDefault().post(NewCallEvent())
                val senderId = AccountManager.getUserId()
                val receiverId = this.roomInfo!!.calledUser!!.userId
                val roomNumber = this.roomInfo!!.roomNumber
                val senderInfo = AccountManager.buildUserInfo()
                val event =
                    CallMessage(
                        10,
                        senderId, receiverId!!, roomNumber!!, "default",
                        senderInfo
                    )
                // The invite is sent before the 10 second response timer starts, so the timer
                // counts from the send.
                IMManager.sendToUser(this.roomInfo!!.calledUser!!.userId!!, event)
                startResponseInvitationJob()
                if (AppPreferences.getOutgoingCallRingtone()) {
                    playOutgoingCallRingtone()
                }
            }

            // callee responded
            25 -> {
                reportState(104)
                // The callee answered within the window. The 10 second timer is dropped so it
                // cannot add 60, and a 30 second expiry timer replaces it. Example: a response 4 s
                // after the invite puts expiry at about 34 s, unless 30, 40 or 50 arrives first.
                cancelResponseInvitationJob()
                startInvitationExpiredJob()
                EventBus.getDefault().post(CallEvent(this.roomInfo!!.roomNumber!!, 104))
            }

            // accepted
            40 -> {
                reportState(109)
                EventBus.getDefault().post(CallEvent(this.roomInfo!!.roomNumber!!, 109))
                // Acceptance releases without calling finishInvitation, unlike the failure
                // branches.
                release()
                EventManager.logByType(eventName = "video_callout_page_show_success")
            }

            // refused
            50 -> {
                reportState(111)
                EventBus.getDefault().post(CallEvent(this.roomInfo!!.roomNumber!!, 111))
                if (!released) {
                    val calledUser = this.roomInfo!!.calledUser
                    val roomNumber = this.roomInfo!!.roomNumber
                    val chatRecordId = this.roomInfo!!.chatRecordId
                    // A refusal is closed as passive with no extra code. By comparison, a timeout
                    // closes as active with 120, expiry as passive with 130, and a caller cancel
                    // as active with no code.
                    finishInvitation(calledUser!!, roomNumber!!, chatRecordId, "passive")
                }
                release()
                EventManager.logByType(eventName = "video_callout_page_show_fail", extraData = "0")
            }

            // no response from the callee in time
            60 -> {
                reportState(105)
                EventBus.getDefault().post(CallEvent(this.roomInfo!!.roomNumber!!, 105))
                if (!released) {
                    val calledUser = this.roomInfo!!.calledUser
                    val roomNumber = this.roomInfo!!.roomNumber
                    val chatRecordId = this.roomInfo!!.chatRecordId
                    finishInvitation(calledUser!!, roomNumber!!, chatRecordId, "active", "120")
                }
                release()
                EventManager.logByType(eventName = "video_callout_page_show_fail", extraData = "1")
            }

            // cancelled by the caller
            30 -> {
                reportState(106)
                val senderId = AccountManager.getUserId()
                val receiverId = this.roomInfo!!.calledUser!!.userId
                val roomNumber = this.roomInfo!!.roomNumber
                val event =
                    CallMessage(30, senderId, receiverId!!, roomNumber!!)
                // A caller cancel tells the callee with a type-30 message instead of posting a
                // CallEvent. The message omits the sender info and the "default" value sent with
                // the invite.
                IMManager.sendToUser(this.roomInfo!!.calledUser!!.userId!!, event)
                if (!released) {
                    val calledUser = this.roomInfo!!.calledUser
                    val roomNumber = this.roomInfo!!.roomNumber
                    val chatRecordId = this.roomInfo!!.chatRecordId
                    finishInvitation(calledUser!!, roomNumber!!, chatRecordId, "active")
                }
                release()
                EventManager.logByType(eventName = "video_callout_page_show_fail", extraData = "3")
            }

            // invitation expired
            62 -> {
                reportState(112)
                EventBus.getDefault().post(CallEvent(this.roomInfo!!.roomNumber!!, 112))
                if (!released) {
                    val calledUser = this.roomInfo!!.calledUser
                    val roomNumber = this.roomInfo!!.roomNumber
                    val chatRecordId = this.roomInfo!!.chatRecordId
                    finishInvitation(calledUser!!, roomNumber!!, chatRecordId, "passive", "130")
                }
                release()
                EventManager.logByType(eventName = "video_callout_page_show_fail", extraData = "2")
            }
        }
    }

    /**
     * Only the first call does anything, because released is set before the cleanup. Setting it
     * first also makes any timer body that still runs return early.
     */
    override fun release() {
        if (!released) {
            logInfo("release")
            released = true
            stopPlayOutgoingCallRingtone()
            scope.close()
            cancelResponseInvitationJob()
            cancelInvitationExpiredJob()
        }
    }

    private fun startResponseInvitationJob() {
        // Cancels any earlier response timer, so at most one is pending.
        cancelResponseInvitationJob()
        logInfo("start ResponseInvitationJob -> delay(10s)")
        this.responseJob = TaskUtil.delay(10 * 1000L, {
            logInfo("execute ResponseInvitationJob -> mReleased($released)")
            if (released) {
                return@delay
            }
            // Runs 10 s after the invite and adds 60 only if the callee never reached state 25.
            // canAddState still refuses 60 once 30, 40 or 50 is present.
            if (!hasState(25)) {
                addState(60)
            }
        }, scope)
    }

    private fun startInvitationExpiredJob() {
        cancelInvitationExpiredJob();
        logInfo("start InvitationExpiredJob -> delay(30s)")
        this.expiredJob = TaskUtil.delay(30 * 1000L, {
            logInfo("execute InvitationExpiredJob -> mReleased($released)")
            if (released) {
                return@delay
            }
            // Runs 30 s after the callee's response with no state check of its own; canAddState
            // refuses 62 if 30, 40 or 50 already happened.
            logError("remoteUid(${this.roomInfo!!.calledUser!!.userId}) INVITATION_EXPIRED")
            addState(62)
        }, scope)
    }

    private fun stopPlayOutgoingCallRingtone() {
        // Does nothing when no player exists, so release and playOutgoingCallRingtone can call it
        // unconditionally.
        if (this.ringtonePlayer != null) {
            logInfo("stopPlayOutgoingCallRingtone")
            this.ringtonePlayer?.release()
            this.ringtonePlayer = null
        }
    }

    private fun cancelResponseInvitationJob() {
        if (this.responseJob != null) {
            logInfo("cancelResponseInvitationJob")
            this.responseJob?.let { it.cancel() }
            this.responseJob = null
        }
    }

    private fun cancelInvitationExpiredJob() {
        if (this.expiredJob != null) {
            logInfo("cancelInvitationExpiredJob")
            this.expiredJob?.let { it.cancel() }
            this.expiredJob = null
        }
    }

    private fun reportState(state: Int) {
        // Unlike the other accesses, this check tolerates a missing room or an empty roomNumber by
        // skipping the record.
        if (!roomInfo?.roomNumber.isNullOrEmpty()) {
            CallEventManager.recordEvent(this.roomInfo!!.roomNumber!!, state)
        }
    }

    private fun playOutgoingCallRingtone() {
        // Drops any earlier player first, so only one looping player is held.
        stopPlayOutgoingCallRingtone()
        logInfo("playOutgoingCallRingtone")
        this.ringtonePlayer = AudioPlayer()
        val config = AudioPlayConfig()
        config.uri = Uri.parse(FileManager.placeholderUri)
        // Looping keeps the ringtone going until stopPlayOutgoingCallRingtone releases the player.
        config.looping = true
        this.ringtonePlayer?.setParams(config)
        this.ringtonePlayer?.prepare()
    }

    override val tag: String get() {
        return "LocalInvitation"
    }

    /**
     * Duplicates are refused, and once the invitation is released only 10 may pass. 40 and 50 need
     * no prior 30; 30, 60 and 62 need none of 30, 40 or 50; 25 needs none of 30, 40 or 50; any
     * other number is refused. Example: after 40, a late 62 fails the released check as well as
     * the 40 check.
     */
    override fun canAddState(newState: Int): Boolean {
        if (hasState(newState)) {
            logError("invalid newState($newState), already existed")
            return false
        }
        if (newState != 10 && isActive()) {
            logError("invalid newState($newState), already released")
            return false
        }
        when (newState) {
            // Only the duplicate check limits 10, so it passes even before bindRoom has run.
            10 -> return true
            50, 40 -> {
                if (hasState(30)) {
                    logError("invalid newState($newState), already canceled")
                    return false
                }
                return true
            }
            30, 60, 62 -> {
                // Any terminal outcome blocks a later cancel, timeout or expiry. This refusal is
                // not logged, unlike the others.
                if (hasState(50) || hasState(40) || hasState(30)) {
                    return false
                }
                return true
            }
            25 -> {
                if (hasState(30)) {
                    logError("invalid newState($newState), already canceled")
                    return false
                }
                if (hasState(40)) {
                    logError("invalid newState($newState), already accepted")
                    return false
                }
                if (hasState(50)) {
                    logError("invalid newState($newState), already refused")
                    return false
                }
                return true
            }
        }
        return false
    }
}
