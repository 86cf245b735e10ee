package app.rtc2

import me.peltazo.app.bean.rtc.RenderView
import java.io.Serializable

/**
 * Uids are Strings here, but VideoRtcEngine.setupRemoteUid takes an Int.
 */
interface RtcEngine2 {
    fun joinChannel(channel: String, uid: String, extra: Serializable)
    /**
     * The parameter is nullable, so passing null detaches the listener.
     */
    fun setAudioListener(listener: AudioFrameProcessor?)
    fun destroy()
    fun connectionState(): Int
    fun muteRemoteAudioStream(uid: String, muted: Boolean)
    fun leaveChannel()
    fun muteLocalAudioStream(muted: Boolean)
    fun setupLocalVideo(view: RenderView)
    fun muteRemoteVideoStream(uid: String, muted: Boolean)
    fun renewToken(token: String)
}
