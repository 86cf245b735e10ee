/*
 * Mutable holder for one audio capture session: a frame callback plus capture timing fields. It
 * has no logic of its own. lastCaptureValidAudioFrameTime starts at Long.MAX_VALUE rather than
 * zero.
 */
package me.peltazo.app.bean.chat.translate

import app.rtc2.AudioCallback

class AudioCaptureState {

    var audioFrameCaptureCallback: AudioCallback? = null
    var lastCaptureValidAudioFrameTime: Long = Long.MAX_VALUE
    var startCaptureAudioFrameTime: Long = 0
    var startCaptureAudioFrame: Boolean = false

    override fun toString(): String {
        return "AudioCaptureState(audioFrameCaptureCallback=$audioFrameCaptureCallback, lastCaptureValidAudioFrameTime=$lastCaptureValidAudioFrameTime, startCaptureAudioFrameTime=$startCaptureAudioFrameTime, startCaptureAudioFrame=$startCaptureAudioFrame)"
    }
}
