/*
 * Receives audio as byte chunks with a length, a format description, and an end signal.
 */
package app.rtc2

import me.peltazo.app.bean.chat.translate.AudioFormat

interface AudioCallback {

    fun onAudioData(data: ByteArray, length: Int)

    fun onAudioFormat(format: AudioFormat)

    fun onAudioEnd()
}
