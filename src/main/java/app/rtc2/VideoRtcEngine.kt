package app.rtc2

import me.peltazo.app.bean.rtc.VideoRendererConfig

interface VideoRtcEngine : RtcEngine2 {
    fun startPreview()
    fun stopPreview()
    fun setMirror(observed: Boolean)
    fun setVideoEnabled(enabled: Boolean)
    fun muteRemoteVideo(uid: String, muted: Boolean)
    fun setRendererConfig(config: VideoRendererConfig)
    fun setBeautyLevel(option: Int)
    fun setVideoQuality(option: Int)
    fun setFrameRate(profile: Int)
    fun setCameraFacing(role: Int)
}
