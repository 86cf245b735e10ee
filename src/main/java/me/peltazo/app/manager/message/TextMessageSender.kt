/*
 * Sends plain text messages tagged with the language of their content. interceptMessage runs
 * language identification first and passes any detected code on in the parameter map. buildRequest
 * then sends the text with that code, or with an empty code when none was found.
 */
package me.peltazo.app.manager.message

import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.db.model.DbMessage
import app.network.ApiClient
import app.util.LanguageIdentifyUtil
import rx.Observable

class TextMessageSender : BaseMessageSender() {

    override val tag: String
        get() = "TextMessageSender"

    override val messageType: Int
        get() = 10

    /**
     * The content must be non-null. When identifyLanguage reports null, the callback gets a null
     * map instead of an empty one.
     */
    override fun interceptMessage(isResend: Boolean, message: DbMessage, callback: ((Map<String, Any?>?) -> Unit)?) {
        val content = message.content!!
        LanguageIdentifyUtil.identifyLanguage(content) {
            if (it == null) {
                callback?.invoke(null)
            } else {
                val parameters = HashMap<String, Any?>()
                parameters[LANGUAGE_CODE] = it
                callback?.invoke(parameters)
            }
        }
    }

    /**
     * For example, a detected code in the map is sent as languageCode, while a null map sends "".
     */
    override fun buildRequest(message: DbMessage, parameters: Map<String, Any?>?): Observable<ServerResult<SendMessageResult>?> {
        return ApiClient.getApiService().sendTextMessage(
            msgType = "text",
            receiveUserId = message.ownerId!!,
            msgContent = message.content!!,
            languageCode = if (parameters == null) "" else parameters[LANGUAGE_CODE] as String
        )
    }

    companion object {
        /**
         * Key shared by interceptMessage and buildRequest for the detected language code.
         */
        private const val LANGUAGE_CODE = "language_code"
    }
}
