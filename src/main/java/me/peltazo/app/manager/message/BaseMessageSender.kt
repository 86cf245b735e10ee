/*
 * Sends chat messages to the server and keeps their stored send state in step with the request.
 * sendMessage chooses the path: a message that already has a local id is delivered again as a
 * resend, and any other message is first filled in, saved through MessageRepository and announced
 * with a TextChatEvent INSERT before delivery. Delivery checks the network, lets the subclass's
 * interceptMessage supply extra parameters through a callback, then subscribes to the subclass's
 * buildRequest. A success replaces the stored message with the server's copy through
 * updateMessage. An API error marks it SEND_FAILED, and for two codes it offers a VIP subscription
 * dialog instead of the error toast.
 */
package me.peltazo.app.manager.message

import app.account.AccountManager
import app.chatuser.MessageRepository
import app.im.IMManager
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.event.TextChatEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.fragment.base.BaseBottomDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionDialogFragment
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.GlobalPreferences
import tracker.ActivityTracker
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import app.util.HandlerUtil
import rx.Observable
import org.greenrobot.eventbus.EventBus

abstract class BaseMessageSender {

    /**
     * Each subclass returns a fixed number for its kind of message.
     */
    abstract val messageType: Int
    /**
     * Logger tag used by logError; subclasses override it with their own class name.
     */
    open val tag: String
        get() = "BaseMessageSender"

    /**
     * The owner is set to the receiver, so the message is filed under the conversation with that
     * user. It starts as NOT_RECEIVED, and the listener is handed the saved message and its list
     * position.
     */
    private fun prepareMessage(message: DbMessage, listener: MessageRepository.MessageSavedListener) {
        message.ownerId = message.receiveUserId
        message.sendUserId = AccountManager.getUserId()
        message.createdTime = System.currentTimeMillis()
        message.receiptState = DbMessage.NOT_RECEIVED
        MessageRepository.saveMessage(message, listener)
    }

    /**
     * Runs when the VIP dialog closes. If the user is still not VIP, a subscription notification
     * for the same chat user goes out through IMManager. A null result from the factory sends
     * nothing.
     */
    private class VipSubscriptionListener(private val message: DbMessage) :
        BaseBottomDialogFragment.DismissCallback {
        override fun onDismiss() {
            if (!AccountManager.isVip()) {
                val tipsMessage = DbMessage.createVipSubscriptionNotification(message.createTextChatUser())
                if (tipsMessage != null) {
                    IMManager.sendMessage(tipsMessage)
                }
            }
        }
    }

    /**
     * A null server result is ignored and leaves the local row as it was. Otherwise owner, sender
     * name and avatar are copied from the local message. The row found by the old owner and
     * localId is then marked SEND_SUCCESS with no failure reason and replaced by the server
     * message.
     */
    open fun updateMessage(result: DbMessage?, oldMessage: DbMessage) {
        val message = result ?: return
        message.ownerId = oldMessage.ownerId
        message.sendUsername = oldMessage.sendUsername
        message.sendUserAvatar = oldMessage.sendUserAvatar
        updateMessageStatus(oldMessage.ownerId!!, oldMessage.localId, DbMessage.SEND_SUCCESS, DbMessage.FAILED_REASON_NULL, message)
    }

    /**
     * An implementation must invoke the callback for the request to be built; if it never does,
     * nothing is sent. The map it passes reaches buildRequest, and null means no extra parameters.
     */
    abstract fun interceptMessage(isResend: Boolean, message: DbMessage, callback: ((Map<String, Any?>?) -> Unit)?)

    abstract fun buildRequest(message: DbMessage, parameters: Map<String, Any?>?): Observable<ServerResult<SendMessageResult>?>

    /**
     * uid is the conversation owner id and localId picks the stored row; passing null as
     * newMessage changes only state and reason.
     */
    fun updateMessageStatus(
        uid: String,
        localId: Long,
        sendState: Int,
        sendFailedReason: Int,
        newMessage: DbMessage?
    ) {
        MessageRepository.updateSendStatus(uid, localId, sendState, sendFailedReason, newMessage)
    }

    /**
     * Delivery starts only inside the save callback, so the message already has its local id and
     * the chat screen has been told where to insert it.
     */
    open fun sendNewMessage(message: DbMessage) {
        prepareMessage(message, object : MessageRepository.MessageSavedListener {
            override fun onMessageSaved(position: Int, message: DbMessage) {
                EventBus.getDefault().post(
                    TextChatEvent()
                        .setUid(message.ownerId)
                        .setAction(TextChatEvent.INSERT)
                        .setInsertPosition(position)
                )
                deliverMessage(false, message)
            }
        })
    }

    /**
     * For example, localId 0 takes the new-message path, while localId 5 is resent from its stored
     * row.
     */
    fun sendMessage(message: DbMessage) {
        if (message.localId > 0) {
            deliverMessage(true, message)
        } else {
            sendNewMessage(message)
        }
    }

    /**
     * Without a network, a new message is marked SEND_FAILED with its current reason. A resend
     * keeps its existing state, since it has not yet been switched to SENDING.
     */
    open fun deliverMessage(isResend: Boolean, message: DbMessage) {
        if (!DeviceInfoHelper.isNetworkAvailable()) {
            logError("send failed -> localId(${message.localId}) errMsg(Network is unavailable)")
            showToast(R.string.send_failed)
            if (!isResend) {
                updateMessageStatus(
                    message.ownerId!!,
                    message.localId,
                    DbMessage.SEND_FAILED,
                    message.sendFailedReason,
                    null
                )
            }
            return
        }
        // Only resends are reset to SENDING here.
        if (isResend) {
            updateMessageStatus(message.ownerId!!, message.localId, DbMessage.SENDING, message.sendFailedReason, null)
        }
        // Everything below runs only once the subclass calls back with its parameters.
        interceptMessage(isResend, message, fun(parameters) {
            buildRequest(message, parameters)
                .compose(IoScheduler.io())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<SendMessageResult>() {
                    override fun onSuccess(result: SendMessageResult) {
                        updateMessage(result.message, message)
                    }

                    override fun showErrorToast(throwable: ResponseException) {
                        // These codes ask for a VIP subscription instead of showing the error
                        if (throwable.code == 4001
                            || throwable.code == 10014
                        ) {
                            // A failure to show the dialog is only logged, so the status update
                            // below still runs.
                            try {
                                showVipSubscriptionDialog(message)
                            } catch (e: Exception) {
                                Logger2.error("BaseMessageSender", "showVipSubscriptionDialog failed -> ${e.message}")
                            }
                        } else {
                            super.showErrorToast(throwable)
                        }
                        // Every error that reaches this method marks the message failed with an
                        // API reason, whether a dialog or a toast was shown.
                        updateMessageStatus(
                            message.ownerId!!, message.localId, DbMessage.SEND_FAILED,
                            DbMessage.FAILED_REASON_API, null
                        )
                    }
                })
        })
    }

    /**
     * Posts the toast through HandlerUtil instead of showing it inline.
     */
    fun showToast(stringId: Int) {
        HandlerUtil.post { AppContextHolder.show(stringId) }
    }

    /**
     * Shows nothing if a VIP dialog is already flagged as showing, if the top activity is not a
     * TextChatActivity, or if that chat is with someone other than the message's owner.
     */
    private fun showVipSubscriptionDialog(message: DbMessage) {
        if (GlobalPreferences.getVipSubscriptionDialogShowing()) {
            return
        }
        val activity = ActivityTracker.getActivityRef()?.get()
        if (activity is TextChatActivity) {
            val chatUserId = activity.getChatUser()?.userId
            if (chatUserId == message.ownerId) {
                val dialog = VipSubscriptionDialogFragment("1", 1)
                dialog.setDismissCallback(VipSubscriptionListener(message))
                dialog.show(activity.supportFragmentManager, "VipSubscriptionDialogFragment")
            }
        }
    }

    fun logError(errorMsg: String) {
        Logger2.error(tag, errorMsg)
    }
}
