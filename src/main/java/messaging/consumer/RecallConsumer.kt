/*
 * Handles type-304 recall messages. It clears the notification tied to the message's uid, then
 * marks the message as recalled in both the message and chat-user repositories. Finally it posts a
 * RecallEvent carrying the uid and server message ID so the UI can update.
 */
package messaging.consumer

import base.BaseConsumer
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import app.ui.JsonUtils
import app.util.NotificationUtil
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.event.RecallEvent
import me.peltazo.app.bean.im.transmission.RecallMessage

class RecallConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        // A null parse result stops here. Otherwise the notification ID is the uid converted to
        // Int, so notifications are addressed per uid.
        val message = JsonUtils.fromJson(json, RecallMessage::class.java)?: return
        // clear notification
        NotificationUtil.clearNotificationById(message.uid.toInt())
        // update db
        val time = System.currentTimeMillis()
        // Both repositories receive the same timestamp, so their recall records carry identical
        // times.
        MessageRepository.instance.recallMessage(message.uid, message.serverMessageId, time)
        ChatUserRepository.instance.recallMessage(message.uid, message.serverMessageId, time)
        // update ui
        EventBus.getDefault().post(RecallEvent(message.uid,message.serverMessageId))
    }

    override fun type(): List<Any> {
        return arrayListOf(304)
    }

    override fun getConsumerName(): String {
        return "RecallConsumer"
    }
}
