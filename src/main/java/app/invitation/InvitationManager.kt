/*
 * Tracks a call invitation as a timestamped list of integer states and reports the end of the
 * invitation to the server. Subclasses decide and react through canAddState and onStateAdded,
 * which addState consults before it records the state. finishInvitation sends the end request
 * through ApiClient and times it with a StopWatch. On either outcome it appends a CallEvent with
 * code 402 for the room and then reports the room record.
 */
package app.invitation

import app.call.CallEventManager
import app.im.IMManager
import app.log.Logger2
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.util.StopWatch
import java.util.Collections
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.FinishInvitationResult
import me.peltazo.app.bean.chat.private_.InvitationState
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.user.BaseUser

open class InvitationManager {

    /**
     * Single calls such as add are synchronized by the wrapper, but iteration still needs the
     * explicit lock on the list that hasState takes.
     */
    private val states = Collections.synchronizedList(mutableListOf<InvitationState>())

    open val tag: String
        get() = "BaseInvitation"

    open fun canAddState(state: Int): Boolean {
        return true
    }

    open fun onStateAdded(state: Int, roomNumber: String?) {
    }

    fun hasState(state: Int): Boolean {
        synchronized(states) {
            return states.any { it.state == state }
        }
    }

    @Synchronized
    fun addState(state: Int, roomNumber: String? = null): Boolean {
        val canAddState = canAddState(state)
        if (canAddState) {
            // The hook runs before the new state is appended, so hasState called inside it does
            // not yet see this state.
            onStateAdded(state, roomNumber)
        }
        // The state is recorded even when canAddState returned false; only the return value tells
        // the caller whether it was accepted.
        val invitationState = InvitationState(System.currentTimeMillis(), state, roomNumber)
        logInfo("addState -> ${stateName(state)}")
        states.add(invitationState)
        return canAddState
    }

    fun finishInvitation(
        user: BaseUser,
        roomNumber: String,
        callId: String? = null,
        action: String,
        statusCode: String? = null,
        muteVideoCallId: String? = null
    ) {
        logInfo(
            "finishInvitation -> roomNumber($roomNumber) action($action) statusCode($statusCode) " +
                    "muteVideoCallId($muteVideoCallId)"
        )
        // Started before the request is built, so took spans the whole round trip until one of the
        // callbacks stops the watch.
        val stopWatch = StopWatch().start()
        ApiClient.getApiService()
            .finishInvitation(roomNumber, action, statusCode, muteVideoCallId)
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<FinishInvitationResult?>() {
                override fun showErrorToast(e: ResponseException) {
                    // Clears the toast flag before delegating, so the superclass handles the error
                    // with that flag off.
                    e.setToast(false)
                    super.showErrorToast(e)
                    // The failure event has the same format as the success event; only the result
                    // text differs.
                    val took = stopWatch.stop()
                    CallEventManager.appendEvent(
                        roomNumber,
                        CallEvent(
                            stopWatch.endTime, 402,
                            "startTime(${stopWatch.startTime}) endTime(${stopWatch.endTime}) " +
                                    "action(${action}) statusCode(${statusCode}) " +
                                    "took(${took}ms) result(failed)"
                        )
                    )
                    CallEventManager.reportRecord(roomNumber, callId)
                }

                override fun onSuccess(result: FinishInvitationResult?) {
                    val took = stopWatch.stop()
                    CallEventManager.appendEvent(
                        roomNumber,
                        CallEvent(
                            stopWatch.endTime, 402,
                            "startTime(${stopWatch.startTime}) endTime(${stopWatch.endTime}) " +
                                    "action(${action}) statusCode(${statusCode}) " +
                                    "took(${took}ms) result(success)"
                        )
                    )
                    CallEventManager.reportRecord(roomNumber, callId)
                    // A null result or a missing message sends nothing over IM, and the event has
                    // already been logged either way.
                    val resultMessage = result?.message
                    if (null != resultMessage) {
                        resultMessage.sendUserAvatar = user.avatar
                        resultMessage.sendUsername = user.username
                        IMManager.sendMessage(resultMessage)
                    }
                }
            })
    }

    /**
     * Both log helpers use tag, so a subclass that overrides tag changes the log tag for every
     * message here.
     */
    fun logInfo(info: String) {
        Logger2.i(tag, info)
    }

    fun logError(error: String) {
        Logger2.error(tag, error)
    }

    /**
     * The names are used only in log text. Any code not listed, such as 20, prints UNKNOWN.
     */
    private fun stateName(state: Int): String {
        return when (state) {
            10 -> "SEND_INVITATION"
            25 -> "RESPONSE_INVITATION"
            30 -> "CANCEL_INVITATION"
            40 -> "ACCEPT_INVITATION"
            50 -> "REFUSE_INVITATION"
            60 -> "NOT_RECEIVE_RESPONSE_INVITATION"
            61 -> "NOT_SEND_RESPONSE_INVITATION"
            62 -> "INVITATION_EXPIRED"
            else -> "UNKNOWN"
        }
    }

    companion object
}
