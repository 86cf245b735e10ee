/*
 * Unwraps an instant message whose JSON holds a nested JSON string under "content", and routes it
 * by the nested "type" to the registered consumers. Empty content is reported and dropped. An
 * outer object without "content", or an inner one without "type", is ignored. Each matching
 * consumer receives the inner string, not the outer one.
 */
package app.im.consumer

import base.BaseConsumer
import app.consumer.CallConsumer
import app.consumer.Consumer
import app.consumer.JoinPrivateChatChannelConsumer
import app.consumer.TextChatConsumer
import app.consumer.ToastConsumer
import app.consumer.TransmissionConsumer
import org.json.JSONObject

class InstantMessageConsumer : BaseConsumer(), MessageConsumer {
    private val consumers: List<Consumer> = listOf(
        CallConsumer(),
        JoinPrivateChatChannelConsumer(),
        TextChatConsumer(),
        ToastConsumer(),
        TransmissionConsumer()
    )

    fun getConsumers(): List<Consumer> = consumers

    override fun getConsumerName(): String  = "InstantConsumer"

    override fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?) {
        if (content.isNullOrEmpty()) {
            reportError("invalid InstantMessage -> type($type) uid($uid) content($content) fingerprint($fingerprint)", "4009")
            return
        }

        // Malformed JSON makes the JSONObject constructor throw, and nothing here catches it.
        val obj = JSONObject(content)

        if (obj.has("content")) {
            val innerContent = obj.getString("content")
            val innerObj = JSONObject(innerContent)
            if (innerObj.has("type")) {
                // The type is matched with equals against each consumer's list, so a string such
                // as "3001" matches no Int entry.
                val innerType = innerObj.get("type")

                // hand the inner message to every consumer registered for its type
                consumers.forEach { consumer ->
                    if (consumer.type().contains(innerType)) {
                        consumer.consume(uid, innerContent)
                    }
                }
            }
        }
    }

    override fun type(): MutableList<Any> = mutableListOf(-1)

    companion object {

    }
}
