/*
 * Callbacks for engine, channel, user, audio and video events, keyed by String uids.
 */
package app.rtc2

import me.peltazo.app.bean.rtc.LocalVideoStats
import me.peltazo.app.bean.rtc.RemoteVideoStats

interface RtcEventListener {

    /**
     * Every method here has an empty default body, so an implementer overrides only the events it
     * handles and ignores the rest.
     */
    fun onEngineCreated() {}

    fun onFirstLocalVideoFramePublished(elapseTime: Int) {}

    /**
     * Reports the channel and the uid it was joined as, along with an elapsed time.
     */
    fun onJoinChannel(channel: String, uid: String, elapseTime: Int) {}

    fun onError(errorCode: Int) {}

    fun onWarning(warningCode: Int) {}
    
    fun onUserJoined(uid: String, elapseTime: Int) {}

    /**
     * The reason arrives as a raw Int code.
     */
    fun onUserOffline(uid: String, reason: Int) {}

    /**
     * The flag is passed as given, and either value can arrive in this call.
     */
    fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {}

    fun onRemoteSubscribeFallbackToAudioOnly(uid: String, isFallbackOrRecover: Boolean) {}

    fun onUserMuteAudio(uid: String, muted: Boolean) {}

    fun onLocalAudioStateChanged(state: Int, error: Int) {}

    fun onConnectionStateChanged(state: Int, reason: Int) {}

    fun onVideoSizeChanged(state: Int, error: Int) {}

    fun onRemoteVideoFrame(uid: String, width: Int, height: Int, elapseTime: Int) {}

    fun onRemoteVideoStats(stats: RemoteVideoStats) {}
    
    fun onLocalVideoStats(stats: LocalVideoStats) {}
}
