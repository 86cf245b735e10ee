/*
 * Supplies a base Agora audio frame observer that asks for 16000 Hz mono audio for both playback
 * and recording, requests no mixed-audio parameters, and accepts every frame it is given
 * unchanged, so subclasses override only the callbacks they need.
 */
package app.agora

import io.agora.rtc.AudioFrame
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.audio.AudioParams

open class AudioFrameObserver : IAudioFrameObserver {
    override fun getPlaybackAudioParams(): AudioParams {
        // At 16000 Hz, 160 samples per callback comes to 10 ms of audio per frame.
        return AudioParams(16000, 1, 0, 160)
    }

    override fun getRecordAudioParams(): AudioParams {
        return AudioParams(16000, 1, 0, 160)
    }

    override fun getMixedAudioParams(): AudioParams? {
        return null
    }

    override fun onMixedFrame(audioFrame: AudioFrame): Boolean {
        return true
    }

    override fun onPlaybackFrameBeforeMixing(
        audioFrame: AudioFrame,
        uid: Int,
    ): Boolean {
        return true
    }

    override fun onPlaybackFrameBeforeMixingEx(
        audioFrame: AudioFrame,
        uid: Int,
        channelId: String,
    ): Boolean {
        return true
    }

    override fun isMultipleChannelFrameWanted(): Boolean {
        return true
    }
}
