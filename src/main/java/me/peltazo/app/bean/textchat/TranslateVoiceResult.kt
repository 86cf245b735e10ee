package me.peltazo.app.bean.textchat

/**
 * 翻译语音结果
 */
data class TranslateVoiceResult(var messageId: String, var translation: String)
