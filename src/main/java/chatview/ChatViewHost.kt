/*
 * Contract for the view that keeps the call's list of texts. Chat texts are added, removed by
 * type, translated or looked up by id, while voice texts are handled by their own id. The last
 * members drive the voice-translate guide and the sending state.
 */
package chatview

import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.chat.text.ChatText
import me.peltazo.app.view.chat.DefaultChatViewGroup

/**
 * The call's text record: chat texts, voice subtitles and the local voice-translate line.
 */
interface ChatViewHost {
    fun bindRoomInfo(roomInfo: BaseRoomInfo)
    fun setChatViewGroup(chatViewGroup: DefaultChatViewGroup)
    fun addText(chatText: ChatText)
    fun removeTextByType(type: Int)
    fun updateTranslation(chatTextId: String, translation: String)
    fun addVoiceText(voiceText: ChatText)
    fun removeEmptyVoiceTexts(exceptVoiceTextId: String)
    fun updateVoiceTranslation(voiceTextId: String, translation: String)
    fun removeVoiceText(voiceTextId: String)
    fun setVoiceTextType(voiceTextId: String, type: Int)
    /**
     * Both the id and the result may be null.
     */
    fun findTextById(id: String?): ChatText?
    fun showVoiceTranslateGuide()
    fun showVoiceGuideText(content: String)
    fun showVoiceTranslateSending()
    fun resetVoiceState()
}
