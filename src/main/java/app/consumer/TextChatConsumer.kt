/*
 * Consumes type-10 text chat messages. consume parses the JSON and passes the contained DbMessage
 * to deliver with notifications on. deliver fills in the owner, status and chat user type, sends a
 * receipt or starts robot jobs, saves the message, and may post a notification. After
 * MessageRepository saves the message, TextChatCallback runs the caller's callback. For messages
 * in text chatting, it then reports them read or unread to the server, marks them read locally and
 * posts an INSERT event. Server reports use subscribers that switch the error toast off.
 */
package app.consumer

import app.account.AccountManager
import app.chatuser.MessageRepository
import app.im.IMManager
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.ui.JsonUtils
import app.util.NotificationUtil
import base.BaseConsumer
import me.peltazo.app.db.model.DbChatUser
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.event.TextChatEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.im.instant.TextChatMessage
import me.peltazo.app.bean.im.transmission.ReceiptMessage
import me.peltazo.app.bean.im.transmission.TransmissionMessage
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.robot.RobotIncomingCallManager

class TextChatConsumer : BaseConsumer(), Consumer {

    companion object {}

    override fun getConsumerName(): String = "TextChatConsumer"

    // Send a receipt to the sender and handle incoming robot messages.
    private fun sendReceipt(message: DbMessage) {
        // A receipt goes out only for incoming messages that request one; its code is 302 while in
        // text chatting, else 301.
        if (message.isReceiptEnabled && !message.isMySend) {
            IMManager.sendToUserWithQos(
                message.sendUserId!!,
                TransmissionMessage(
                    TransmissionMessage.Content(
                        ReceiptMessage(
                            if (message.isInTextChatting) 302 else 301,
                            AccountManager.getUserId(),
                            message.id!!
                        )
                    )
                ),
                false
            )
        }

        // Start the robot call jobs for a received robot message.
        if (message.isRobot && !message.isMySend) {
            // deliver has already set ownerId to the sender for incoming messages, so uid is the
            // other party.
            message.ownerId?.let { uid ->
                if (GlobalPreferences.containsTextChatUid(uid)) {
                    // The stored flag makes the after-read job start at most once per uid while
                    // the flag stays set.
                    if (!AppPreferences.getReadRobotMessage(uid)) {
                        AppPreferences.setReadRobotMessage(uid, true)
                        RobotIncomingCallManager.startAfterReadRobotMessageJob(uid)
                    }
                } else {
                    // A uid not in the text-chat set starts the timeout job instead, which takes
                    // no uid.
                    RobotIncomingCallManager.startReadRobotMessageTimeoutJob()
                }
            }
        }
    }

    /**
     * Sends the server id as a one-element JSON array; the response is ignored apart from error
     * handling in SilentSendCallback.
     */
    private fun postRead(serverId: String) {
        ApiClient.apiService
                .reportRead(JsonUtils.toJson(listOf(serverId)))
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.instance.schedulersTransformer())
                .subscribe(SilentSendCallback())
    }

    /**
     * Turns the exception's toast flag off before the base handler runs, so that handler sees
     * toast disabled.
     */
    class SilentSendCallback : ProgressSubscriber<Any>() {
        override fun showErrorToast(throwable: ResponseException) {
            throwable.setToast(false)
            super.showErrorToast(throwable)
        }
    }

    private fun postUnread(serverId: String) {
        ApiClient.apiService
                .reportUnread(JsonUtils.toJson(listOf(serverId)))
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.instance.schedulersTransformer())
                .subscribe(SilentReceiptCallback())
    }

    class SilentReceiptCallback : ProgressSubscriber<Any>() {
        override fun showErrorToast(throwable: ResponseException) {
            throwable.setToast(false)
            super.showErrorToast(throwable)
        }
    }

    /**
     * Holds the consumer so the listener can call its private postRead and postUnread.
     */
    private class TextChatCallback(private val callback: (() -> Unit)?, private val consumer: TextChatConsumer) :
            MessageRepository.MessageSavedListener {

        override fun onMessageSaved(insertPosition: Int, message: DbMessage) {
            // Runs for every saved message, before and regardless of the text-chatting checks
            // below.
            callback?.invoke()

            // Notify the text chatting page of the message.
            if (message.isInTextChatting) {
                // Update receipt
                if (!message.isMySend && !message.isRobot) {
                    // Customer service messages are reported as read and others as unread, but
                    // both are then marked read locally by server id.
                    if (message.isCustomerService) {
                        consumer.postRead(message.id!!)
                    } else {
                        consumer.postUnread(message.id!!)
                    }
                    MessageRepository.instance.markReadByServerId(message.ownerId!!, message.id!!)
                }
                // Carries the repository's insert position so the chat page can insert the row at
                // that index.
                EventBus.getDefault().post(
                    TextChatEvent()
                        .setAction(TextChatEvent.INSERT)
                        .setUid(message.ownerId)
                        .setInsertPosition(insertPosition)
                )
            }
        }
    }

    /**
     * A null message is logged and dropped.
     */
    @Suppress("SameParameterValue")
    fun deliver(message: DbMessage?, showNotification: Boolean, callback: (() -> Unit)? = null) {
        if (message == null) {
            logInvalid("invalid DbMessage -> message is null")
            return
        }
        // The owner is always the other party. For a message with isMySend it is receiveUserId,
        // otherwise sendUserId.
        message.ownerId = if (message.isMySend) message.receiveUserId else message.sendUserId
        val avatar = message.sendUserAvatar
        // Every message except notifications and customer service messages must carry an avatar;
        // one without it is reported with code "4009" and never saved.
        if (avatar.isNullOrEmpty() && !message.isNotification && !message.isCustomerService) {
            reportInvalid("invalid DbMessage -> message($message) err(not find avatar)", "4009")
            return
        }
        message.sendStatus = DbMessage.SEND_SUCCESS
        // The first matching flag wins, so a message flagged as both notification and customer
        // service becomes NOTIFICATION.
        when {
            message.isNotification -> message.chatUserType = DbChatUser.NOTIFICATION
            message.isCustomerService -> message.chatUserType = DbChatUser.CUSTOMER_SERVICE
            message.isStranger -> message.chatUserType = DbChatUser.STRANGER
            else -> message.chatUserType = DbChatUser.NORMAL
        }

        // Runs before the save is requested.
        sendReceipt(message)

        MessageRepository.instance.saveMessage(message, TextChatCallback(callback, this))

        // Notifies only when asked, for incoming messages outside text chatting, and while no
        // backup restore is pending; strangers get no notification.
        if (showNotification &&
                !message.isMySend &&
                !message.isInTextChatting &&
                !AppPreferences.getNeedRestoreBackup()) {
            when {
                message.isNotification ->
                    NotificationUtil.showSystemNotification(message.parseContent)
                message.isCustomerService ->
                    NotificationUtil.showCustomerServiceNotification(message.parseContent)
                message.isStranger -> {
                }
                else ->
                    NotificationUtil.showMessageNotification(message)
            }
        }
    }

    /**
     * A parse failure delivers nothing.
     */
    override fun consume(uid: String?, json: String?) {
        JsonUtils.fromJson<TextChatMessage>(json, TextChatMessage::class.java)?.let {
            deliver(it.message, true)
        }
    }

    override fun type(): List<Any> = mutableListOf(10)
}
