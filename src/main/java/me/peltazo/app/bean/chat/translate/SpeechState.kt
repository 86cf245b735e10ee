/*
 * Mutable speech-recognition flags, both false by default, with a nullable subtitle id.
 */
package me.peltazo.app.bean.chat.translate

data class SpeechState(var released: Boolean = false, var startRecognizing: Boolean = false, var subTitleId: String? = null)
