package imengine

/**
 * The IM connection as [app.im.IMManager] drives it.
 */
interface IMEngine {
    /** Takes the listener and prepares the engine; [start] then connects. */
    fun initialize(listener: IMEngineCallback)

    fun start()

    /** Answers whether the connection is logged in. */
    fun checkLoginStatus(callback: BooleanCallback?)

    fun onBackgroundChanged(inBackground: Boolean)

    /** Sends [content] of IM packet [type] to [receiverUid] ("0" for channel operations). */
    fun sendMessage(receiverUid: String, type: Int, content: String, qos: Boolean)

    fun release()
}
