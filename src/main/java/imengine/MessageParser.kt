package imengine

/**
 * Turns a received IM packet into [IMEngineCallback.onMessage].
 */
interface MessageParser {
    fun isAvailable(): Boolean

    fun release()

    fun setListener(listener: IMEngineCallback?)

    /** True when the packet was handed on, false when it was not (null: not understood). */
    fun parseMessage(id: String, message: Any?): Boolean?
}
