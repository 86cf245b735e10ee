/*
 * Turns a voice-translate dialog result into a chat message. It logs a send-button click event,
 * packs the transcript and duration into a VoiceTranslate JSON payload, and sends it through
 * TextChatActivity.
 */
package me.peltazo.app.ui.activity.message

import app.analytics.EventManager
import app.ui.JsonUtils
import me.peltazo.app.bean.message.VoiceTranslate
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.ui.fragment.textchat.VoiceTranslateDialogFragment

class VoiceTranslateResultListener(
    private val activity: TextChatActivity,
    private val dialog: VoiceTranslateDialogFragment
) : VoiceTranslateDialogFragment.ResultListener {
    override fun onResult(seconds: Int, filePath: String, translateContent: String) {
        EventManager.logByType(eventName = "chat_send_button_click", extraData = "1")

        // The transcript and the clip length in seconds go into the JSON content. The audio file
        // path is passed to sendMessage separately.
        val voiceTranslate = VoiceTranslate()
        voiceTranslate.originalContent = translateContent
        voiceTranslate.originalSecond = seconds

        activity.sendMessage(
            DbMessage.VOICE_TRANSLATE,
            JsonUtils.toJson(voiceTranslate),
            filePath,
            DbMessage.FAILED_REASON_API
        )
    }
}
