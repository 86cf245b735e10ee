/*
 * Pairs an original voice clip with its translation, each with an audio URL, text content and
 * length in seconds, and formats either length for display.
 */
package me.peltazo.app.bean.message

class VoiceTranslate {

    //原始语音url
    var originalVoice: String? = null
    //原始语音文本内容
    var originalContent: String? = null
    //原始语音时长
    var originalSecond: Int = 0

    //翻译语音url
    var translateVoice: String? = null
    //翻译语音文本内容
    var translateContent: String? = null
    //翻译语音时长
    var translateSecond: Int = 0

    /**
     * @param isOriginal true:原始语音时长, false:翻译语音时长
     */
    fun parseSecond(isOriginal: Boolean): String {
        // Appends two apostrophes to the seconds, so 12 becomes 12''.
        return if (isOriginal) originalSecond.toString() + "''" else translateSecond.toString() + "''"
    }

    override fun toString(): String {
        return "VoiceTranslate(originalVoice=$originalVoice, originalContent=$originalContent, originalSecond=$originalSecond, translateVoice=$translateVoice, translateContent=$translateContent, translateSecond=$translateSecond)"
    }
}
