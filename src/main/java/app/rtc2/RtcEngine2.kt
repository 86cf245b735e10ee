/*
 * Engine contract for joining a channel, hooking audio frames, muting local or remote audio and
 * setting up or clearing remote video, with users keyed by String uid.
 */
package app.rtc2

import me.peltazo.app.bean.rtc.RenderView
import java.io.Serializable

/**
 * Uids are Strings here.
 */
interface RtcEngine2 {
    fun joinChannel(channel: String, token: String, extra: Serializable?)
    /**
     * Takes a nullable processor.
     */
    fun setAudioListener(listener: AudioFrameProcessor?)
    fun destroy()
    fun getRemoteRenderedFrameRate(): Int
    fun muteRemote(uid: String, muted: Boolean)
    fun muteLocalAudio(muted: Boolean)
    fun setupRemoteVideo(renderView: RenderView)
    fun clearRemoteVideo(uid: String)
}
