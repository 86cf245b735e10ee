/*
 * Adds channel leaving, audio disabling, record and playback observation, per-uid video muting,
 * renderer config, fallback options, and channel profile and role set as raw Ints to the base
 * engine.
 */
package app.rtc2

import me.peltazo.app.bean.rtc.VideoRendererConfig

interface VideoRtcEngine : RtcEngine2 {
    fun leaveChannel()
    fun disableAudio()
    fun setRecordObserved(observed: Boolean)
    fun setPlaybackObserved(observed: Boolean)
    fun muteRemoteVideo(uid: String, muted: Boolean)
    fun setRendererConfig(config: VideoRendererConfig)
    fun setLocalPublishFallbackOption(option: Int)
    fun setRemoteSubscribeFallbackOption(option: Int)
    fun setChannelProfile(profile: Int)
    fun setClientRole(role: Int)
}
