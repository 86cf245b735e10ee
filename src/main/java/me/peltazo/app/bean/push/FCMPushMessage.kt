/*
 * Carries one push payload whose numeric type code decides what kind of message it is. Two getters
 * parse its JSON text on demand: message becomes a DbMessage and body becomes a RecallMessage.
 * Each parse failure is logged and yields null rather than throwing.
 */
package me.peltazo.app.bean.push

import app.log.Logger2
import app.ui.JsonUtils
import java.io.Serializable
import me.peltazo.app.bean.im.transmission.RecallMessage
import me.peltazo.app.db.model.DbMessage

class FCMPushMessage : Serializable {
    var type = 0
    var title: String? = null
    private var body: String? = null
    var targetId: String? = null
    var icon: String? = null
    var messageId: Long = 0
    var message: String? = null

    val dbMessage: DbMessage?
        get() {
            var result: DbMessage? = null
            try {
                // Parses again on every access with no caching, so reading dbMessage twice parses
                // twice and may return two separate objects.
                result = JsonUtils.fromJson<DbMessage?>(message, DbMessage::class.java)
            } catch (e: Exception) {
                Logger2.instance.log(TAG, "getDbMessage failed -> ${e.message}")
            }
            return result

        }

    /**
     * Type codes checked by these flags are 10 text, 20 new friend, 30 subscribed user online, 40
     * invite online, 70 user profile and 304 recall; any other code matches none of them.
     */
    val isNewFriendMessage: Boolean
        get() = type == 20

    val isInviteOnlineMessage: Boolean
        get() = type == 40

    val isSubscribedUserOnlineMessage: Boolean
        get() = type == 30

    val isTextMessage: Boolean
        get() = type == 10


    val isRecallMessage: Boolean
        get() = type == 304

    val isUserProfileMessage: Boolean
        get() = type == 70

    val recallMessage: RecallMessage?
        get() {
            var result: RecallMessage? = null
            try {
                // Parses the private body field, not message, so a recall's details must arrive in
                // body.
                result = JsonUtils.fromJson<RecallMessage?>(this.body, RecallMessage::class.java)
            } catch (e: Exception) {
                Logger2.instance.log(TAG, "getRecallMessage failed -> ${e.message}")
            }
            return result
        }

    override fun toString(): String {
        return "FCMPushMessage(type=$type, title=$title, body=$body, targetId=$targetId, icon=$icon, messageId=$messageId, message=$message)"
    }

    companion object {
        private const val TAG: String = "FCMPushMessage"
        private const val serialVersionUID: Long = -2
    }
}
