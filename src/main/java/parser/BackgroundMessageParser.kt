package parser

import imengine.IMEngineCallback
import imengine.MessageParser
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads one received IM packet, `{"id", "from", "to", "type", "content", "time"}` as JSON, and
 * hands its sender, type, content and id (the fingerprint) to the listener. A released parser
 * hands on nothing.
 */
open class BackgroundMessageParser : MessageParser {
    @Volatile
    private var listener: IMEngineCallback? = null

    @Volatile
    private var released = false

    override fun isAvailable(): Boolean = !released

    override fun release() {
        released = true
        listener = null
    }

    override fun setListener(listener: IMEngineCallback?) {
        this.listener = listener
    }

    override fun parseMessage(id: String, message: Any?): Boolean? {
        val target = listener
        if (released || target == null || message == null) {
            return false
        }
        val packet = try {
            JSONObject(message.toString())
        } catch (e: JSONException) {
            target.onWarn(javaClass.simpleName, "parseMessage($id) failed -> ${e.message}")
            return null
        }
        if (!packet.has("type")) {
            target.onWarn(javaClass.simpleName, "parseMessage($id) failed -> no type")
            return null
        }
        target.onMessage(packet.optString("from"), packet.getInt("type"), packet.optString("content"), packet.optString("id", id))
        return true
    }
}
