package app.consumer

import org.json.JSONException

/**
 * Message handler. type() lists the keys it accepts, which are strings or numbers.
 */
interface Consumer {
    /**
     * The method that processes the received JSON.
     */
    @Throws(JSONException::class)
    fun consume(uid: String?, json: String?)

    /**
     * Return types of messages to process.
     */
    fun type(): List<Any>
}
