package app.rtc2

import me.peltazo.app.bean.rtc.VideoRendererConfig

interface VideoRtcEngine : RtcEngine2 {
    fun switchCamera()
    fun muteLocalVideoStream(muted: Boolean)
    /**
     * Takes an Int uid, unlike the String uids used by RtcEngine2.
     */
    fun setupRemoteUid(uid: Int)
    /**
     * Accepts null as well as a config.
     */
    fun setVideoRendererConfig(config: VideoRendererConfig?)
    fun setVideoProfile(profile: Int)
    fun setLocalRenderMode(mode: Int)
    fun enableLocalVideo(enable: Boolean)
    fun setRemoteRenderMode(mode: Int)
}
