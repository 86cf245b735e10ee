/*
 * Dispatches type-30 transmission messages. The outer JSON's "content" string is parsed again as
 * an object. Its "type" is passed to every handler whose type() list contains it. A null or empty
 * payload is reported as invalid with code "4009". A missing content or type field is silently
 * ignored, and malformed JSON throws JSONException to the caller.
 */
package app.consumer

import base.BaseConsumer
import messaging.consumer.BecomeFriendConsumer
import messaging.consumer.FreeChatEnableConsumer
import messaging.consumer.FriendRequestConsumer
import messaging.consumer.PayLogConsumer
import messaging.consumer.ReceiptConsumer
import messaging.consumer.RecallConsumer
import messaging.consumer.RefreshTokenConsumer
import messaging.consumer.MessageConsumer
import messaging.consumer.TypingConsumer
import messaging.consumer.UploadLogConsumer
import org.json.JSONException
import org.json.JSONObject

class TransmissionConsumer : BaseConsumer(), Consumer {

    companion object {}

    override fun getConsumerName(): String = "TransmissionConsumer"

    /**
     * Checked in list order, and every matching handler receives the message, not just the first.
     */
    private val handlers: List<MessageConsumer> = listOf(
            UploadLogConsumer(),
            FriendRequestConsumer(),
            BecomeFriendConsumer(),
            RecallConsumer(),
            ReceiptConsumer(),
            TypingConsumer(),
            RefreshTokenConsumer(),
            PayLogConsumer(),
            FreeChatEnableConsumer()
    )

    @Throws(JSONException::class)
    override fun consume(uid: String?, json: String?) {
        if (json.isNullOrEmpty()) {
            reportInvalid("invalid TransmissionMessage -> uid($uid) content($json)", "4009")
            return
        }
        val jsonObject = JSONObject(json)
        if (jsonObject.has("content")) {
            val content = jsonObject.getString("content")
            val jsonObjectContent = JSONObject(content)
            if (jsonObjectContent.has("type")) {
                // Kept as the raw JSON value and matched with equals, so a numeric type 5 matches
                // a handler listing 5 but not "5".
                val type = jsonObjectContent.get("type")
                handlers.forEach {
                    if (it.type().contains(type)) {
                        it.consume(uid, content)
                    }
                }
            }
        }
    }

    override fun type(): List<Any> = mutableListOf(30)
}
