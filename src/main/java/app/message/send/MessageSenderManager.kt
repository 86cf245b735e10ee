/*
 * Sends a stored message through the first sender in a fixed list whose messageType equals the
 * message's type. The list is built once, when the object is first used; if two senders shared a
 * type, the earlier one would be chosen. A message with no matching sender is dropped without
 * notice, and any Exception from the chosen sender is reported with code "4025" instead of being
 * rethrown.
 */
package app.message.send

import app.log.Logger2 as Logger
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.message.BaseMessageSender
import me.peltazo.app.manager.message.CustomerServicePictureMessageSender
import me.peltazo.app.manager.message.CustomerServiceTextMessageSender
import me.peltazo.app.manager.message.CustomerServiceVideoMessageSender
import me.peltazo.app.manager.message.NormalPictureMessageSender
import me.peltazo.app.manager.message.NormalVideoMessageSender
import me.peltazo.app.manager.message.TextMessageSender
import me.peltazo.app.manager.message.VoiceTranslateMessageSender

/**
 * 不同消息的发送处理器 Manager（调度管理器）
 */
object MessageSenderManager {
    private val senders: List<BaseMessageSender> = listOf(
        TextMessageSender(),
        VoiceTranslateMessageSender(),

        NormalPictureMessageSender(),
        NormalVideoMessageSender(),

        CustomerServiceTextMessageSender(),
        CustomerServicePictureMessageSender(),
        CustomerServiceVideoMessageSender(),
    )

    private fun findSender(type: Int): BaseMessageSender? =
        senders.find { it.messageType == type }

    fun sendMessage(message: DbMessage) {
        try {
            findSender(message.type)?.sendMessage(message)
        } catch (e: Exception) {
            // The report text is the exception message, a colon, then the message's toString.
            Logger.report("MessageSenderManager", "${e.message}:$message", "4025")
        }
    }

}
