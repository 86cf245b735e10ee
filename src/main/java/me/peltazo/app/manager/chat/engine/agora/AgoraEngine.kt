/*
 * Adapts an Agora RtcEngine to the app's VideoRtcEngine interface and also serves as that engine's
 * event handler, passing each callback to the optional RtcEventListener with Int uids turned into
 * strings. The engine comes from outside through setRtcEngine, which also registers this object as
 * handler; until then every engine-backed call does nothing. Joining and leaving share channelName
 * and joinTimeMillis: onJoinChannelSuccess stamps the start, and leaveChannel turns the elapsed
 * time into whole seconds and, when statsConfig.enableStats is set, reports it through the API
 * client. Audio frames reach an AudioFrameProcessor only through the observer that
 * setAudioListener registers, gated by two flags read at callback time.
 */
package me.peltazo.app.manager.chat.engine.agora

import app.account.AccountManager
import android.view.SurfaceView
import app.util.DeviceInfoHelper as AppInfo
import app.agora.AudioFrameObserver
import io.agora.rtc.AudioFrame
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.ViEAndroidGLES20
import io.agora.rtc.video.VideoCanvas
import java.io.Serializable
import app.log.Logger2
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.rtc.RenderView
import me.peltazo.app.bean.rtc.StatsConfig
import me.peltazo.app.bean.rtc.VideoRendererConfig
import me.peltazo.app.view.agora.AgoraSurfaceView
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import report.ErrorReporter
import app.rtc2.AudioFrameProcessor
import app.rtc2.RtcEventListener
import app.rtc2.VideoRtcEngine

/**
 * 声网
 */
class AgoraEngine(private val statsConfig: StatsConfig, private var eventListener: RtcEventListener?) : IRtcEngineEventHandler(), VideoRtcEngine {

    companion object {
        /**
         * Tag used for every Logger2 line in this class.
         */
        private const val TAG = "AgoraEngine"
    }

    /**
     * Set only by setRtcEngine and never cleared here, not even by destroy; while null, every
     * method using engine?.let silently does nothing.
     */
    private var engine: RtcEngine? = null
    /**
     * Set by joinChannel and cleared by leaveChannel, so it doubles as the guard that lets
     * leaveChannel do its work once per join.
     */
    private var channelName: String? = null
    /**
     * Replaced on each setRemoteView call and nulled by destroy; it backs
     * getRemoteRenderedFrameRate and is disposed in destroy.
     */
    private var surfaceView: AgoraSurfaceView? = null

    /**
     * Read on every frame by the observer from setAudioListener, so changes take effect on the
     * next callback without re-registering; destroy resets both to false.
     */
    private var recordObserved = false
    private var playbackObserved = false

    /**
     * Wall-clock millis of the last successful join; 0 means nothing to time, and leaveChannel
     * resets it to 0 after use.
     */
    private var joinTimeMillis = 0L

    /**
     * Fire-and-forget: the response is ignored and errors go to SilentObserver; the request passes
     * through the IO transformer, then the schedulers transformer.
     */
    private fun reportUsage(channel: String, seconds: Int) {
        ApiClient.getApiService().reportUseTime(0x0a, channel, seconds)
                .compose(IoScheduler.ioTransformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(SilentObserver())
    }

    /**
     * Clears the toast flag on the error before the base class handles it, so a failed usage
     * report stays out of the UI.
     */
    class SilentObserver : ProgressSubscriber<Any>() {
        override fun showErrorToast(throwable: ResponseException) {
            throwable.toast = false
            super.showErrorToast(throwable)
        }
    }

    /**
     * Logs the SDK's result code; unlike disableAudio, this is not part of VideoRtcEngine.
     */
    fun enableAudio() {
        engine?.let {
            val result = it.enableAudio()
            Logger2.info(TAG, "enableAudio -> result($result)")
        }
    }

    /**
     * Registers this object as the engine's event handler, which is how the on* callbacks below
     * get called; a null engine is stored and nothing is registered.
     */
    fun setRtcEngine(rtcEngine: RtcEngine?) {
        engine = rtcEngine
        rtcEngine?.addHandler(this)
    }

    /**
     * A view that is not an AgoraSurfaceView sets surfaceView to null, and that null is passed as
     * the renderer; uid must be numeric, as toInt throws otherwise.
     */
    fun setRemoteView(uid: String, view: Any?) {
        surfaceView = view as? AgoraSurfaceView

        engine?.let {
            val result = it.setRemoteVideoRenderer(uid.toInt(), surfaceView)
            Logger2.info(TAG, "setRemoteVideoRenderer -> result($result)")
        }
    }

    override fun disableAudio() {
        engine?.let {
            val result = it.disableAudio()
            Logger2.info(TAG, "disableAudio -> result($result)")
        }
    }

    override fun setPlaybackObserved(observed: Boolean) {
        playbackObserved = observed
    }

    /**
     * Does not leave the channel, clear engine or drop eventListener; it only unhooks callbacks,
     * disposes the view and resets the audio flags.
     */
    override fun destroy() {
        engine?.removeHandler(this)

        surfaceView?.onDispose()

        surfaceView = null
        recordObserved = false
        playbackObserved = false
    }

    /**
     * Returns -1 when no AgoraSurfaceView is held.
     */
    override fun getRemoteRenderedFrameRate(): Int {
        return surfaceView?.getRenderedFrameRate() ?: -1
    }

    /**
     * The string uid is parsed with toInt, as in every uid-taking method here.
     */
    override fun muteRemote(uid: String, muted: Boolean) {
        engine?.let {
            val result = it.muteRemoteAudioStream(uid.toInt(), muted)
            Logger2.info(TAG, "muteRemoteAudio -> uid($uid) muted($muted) result($result)")
        }
    }

    override fun setRemoteSubscribeFallbackOption(option: Int) {
        engine?.let {
            val result = it.setRemoteSubscribeFallbackOption(option)
            Logger2.info(TAG, "setRemoteSubscribeFallbackOption -> option($option) result($result)")
        }
    }

    /**
     * A null processor unregisters by passing null to the engine; otherwise a new observer
     * wrapping this processor is registered in its place.
     */
    override fun setAudioListener(processor: AudioFrameProcessor?) {
        if (processor == null) {
            engine?.let {
                val result = it.registerAudioFrameObserver(null)
                Logger2.info(TAG, "unregisterAudioFrameObserver -> result($result)")
            }
        } else {
            engine?.let {
                val result = it.registerAudioFrameObserver(object : AudioFrameObserver() {

                    override fun getObservedAudioFramePosition(): Int {
                        // Both flags on gives 3, record only 2, playback only 1, neither -1.
                        val transfer: (Boolean, Boolean) -> Int = { a, b -> if (a) if (b) 3 else 2 else if (b) 1 else -1 }
                        return transfer(recordObserved, playbackObserved)
                    }

                    override fun onRecordFrame(audioFrame: AudioFrame): Boolean {
                        // The buffer get copies all remaining bytes into the array (for example
                        // 960 remaining gives a 960-byte array); with the flag off an empty array
                        // is passed, but the processor is still called with the frame's metadata.
                        val byteArray = ByteArray(if (recordObserved) audioFrame.samples.remaining() else 0)
                        if (recordObserved) {
                            audioFrame.samples[byteArray]
                        }
                        // The processor's boolean is returned to the SDK as this callback's
                        // result.
                        return processor.writeAudio(
                                byteArray,
                                audioFrame.numOfSamples,
                                audioFrame.bytesPerSample,
                                audioFrame.channels,
                                audioFrame.samplesPerSec
                        )
                    }

                    // Playback frames follow the same pattern but go to readAudio, gated by
                    // playbackObserved.
                    override fun onPlaybackFrame(audioFrame: AudioFrame): Boolean {
                        val byteArray = ByteArray(if (playbackObserved) audioFrame.samples.remaining() else 0)
                        if (playbackObserved) {
                            audioFrame.samples[byteArray]
                        }
                        return processor.readAudio(
                                byteArray,
                                audioFrame.numOfSamples,
                                audioFrame.bytesPerSample,
                                audioFrame.channels,
                                audioFrame.samplesPerSec
                        )
                    }
                })

                Logger2.info(TAG, "registerAudioFrameObserver -> result($result)")
            }
        }
    }

    override fun leaveChannel() {
        // 使用状态缓存 避免多次调用
        if (!channelName.isNullOrEmpty()) {
            // The name is kept locally and the field cleared before leaving, so a second call
            // finds it empty and does nothing.
            val channel = channelName
            channelName = null
            engine?.let {
                val result = it.leaveChannel()
                Logger2.info(TAG, "leaveChannel -> result($result)")
            }

            // 主动上报使用时间
            if (joinTimeMillis != 0L) {
                // Integer division truncates: joined at 1_000 ms and left at 62_500 ms gives 61 s;
                // under one second gives 0, which the next check skips.
                val seconds = (System.currentTimeMillis() - joinTimeMillis) / 1000
                joinTimeMillis = 0L
                if (seconds > 0) {
                    Logger2.info(TAG, "useRtcTime -> channel($channel) time(${seconds}s)")
                    // Reporting needs both enableStats and a non-null name; the elapsed time is
                    // logged either way.
                    if (statsConfig.enableStats && channel != null) {
                        reportUsage(channel, seconds.toInt())
                    }
                }
            }
        }
    }

    override fun muteLocalAudio(muted: Boolean) {
        engine?.let {
            val result = it.muteLocalAudioStream(muted)
            Logger2.info(TAG, "muteLocalAudio -> muted($muted) result($result)")
        }
    }

    /**
     * SDK error codes are logged and passed through unchanged.
     */
    override fun onError(err: Int) {
        Logger2.error(TAG, "onError -> err($err)")
        eventListener?.onError(err)
    }

    override fun onFirstLocalVideoFramePublished(elapsed: Int) {
        Logger2.info(TAG, "onFirstLocalVideoFramePublished -> elapsed(${elapsed}ms)")
        eventListener?.onFirstLocalVideoFramePublished(elapsed)
    }

    /**
     * Forwarded to the listener as onRemoteVideoFrame, with the uid turned into a string.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        Logger2.info(TAG, "onFirstRemoteVideoDecoded -> uid($uid) width($width) height($height) elapsed(${elapsed}ms)")
        eventListener?.onRemoteVideoFrame(uid.toString(), width, height, elapsed)
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        Logger2.info(TAG, "onJoinChannelSuccess -> channel($channel) uid($uid) elapsed(${elapsed}ms)")

        // Start time for the usage report sent from leaveChannel.
        joinTimeMillis = System.currentTimeMillis()

        eventListener?.onJoinChannel(channel, uid.toString(), elapsed)
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        Logger2.info(TAG, "onLocalAudioStateChanged -> state($state) error($error)")

        eventListener?.onLocalAudioStateChanged(state, error)
    }

    override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
        Logger2.info(TAG, "onLocalPublishFallbackToAudioOnly -> isFallbackOrRecover($isFallbackOrRecover)")
        eventListener?.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover)
    }

    override fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats) {
        // Copies the six SDK fields into the app's LocalVideoStats in the order shown.
        eventListener?.onLocalVideoStats(me.peltazo.app.bean.rtc.LocalVideoStats(stats.encodedFrameWidth, stats.encodedFrameHeight, stats.captureFrameRate, stats.rendererOutputFrameRate, stats.encoderOutputFrameRate, stats.sentFrameRate))
    }

    override fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {
        Logger2.info(TAG, "onRemoteSubscribeFallbackToAudioOnly -> uid($uid) isFallbackOrRecover($isFallbackOrRecover)")
        eventListener?.onRemoteSubscribeFallbackToAudioOnly(uid.toString(), isFallbackOrRecover)
    }

    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats) {
        stats.run {
            // Fields are read from the SDK stats through run and copied into the app's
            // RemoteVideoStats.
            eventListener?.onRemoteVideoStats(me.peltazo.app.bean.rtc.RemoteVideoStats(width, height, decoderOutputFrameRate, decoderOutputFrameRate, rendererOutputFrameRate))
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        Logger2.info(TAG, "onUserJoined -> uid($uid) elapsed(${elapsed}ms)")
        eventListener?.onUserJoined(uid.toString(), elapsed)
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        Logger2.info(TAG, "onUserMuteAudio -> uid($uid) muted($muted)")
        eventListener?.onUserMuteAudio(uid.toString(), muted)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        Logger2.info(TAG, "onUserOffline -> uid($uid) reason($reason)")
        eventListener?.onUserOffline(uid.toString(), reason)
    }

    override fun setClientRole(role: Int) {
        engine?.let {
            val result = it.setClientRole(role)
            Logger2.info(TAG, "setClientRole -> role($role) result($result)")
        }
    }

    override fun joinChannel(channel: String, token: String, extra: Serializable?) {
        engine?.let {
            // The SDK takes the token before the channel, the reverse of this method's parameters;
            // the uid is the signed-in user's id parsed with toInt, and extra is not used.
            val result = it.joinChannel(token, channel, "", AccountManager.getUserId().toInt())
            // Set whatever the join result is, so leaveChannel still leaves the RtcEngine's channel
            // after a failed join.
            channelName = channel
            Logger2.info(TAG, "joinChannel -> channel($channel) result($result)")

            // 引擎未初始化: 上报错误后重启app
            if (result == Constants.ERR_NOT_INITIALIZED) {
                // The restart runs in the report's callback, so it happens after the report rather
                // than right after the failed join.
                ErrorReporter.report("4021", "errCode($result)") {
                    Logger2.error(TAG, "report Constants.ERR_NOT_INITIALIZED success and restart app")
                    AppInfo.restartApp()
                }
            }
        }
    }

    override fun setupRemoteVideo(view: RenderView) {
        engine?.let {
            // view.render is cast to SurfaceView, which throws if it is another type; the log
            // records whether it is a ViEAndroidGLES20.
            val result = it.setupRemoteVideo(VideoCanvas(view.render as SurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, view.uid.toInt()))
            Logger2.info(TAG, "setupRemoteVideo -> uid(${view.uid}) ViEAndroidGLES20(${view.render is ViEAndroidGLES20}) result($result)")
        }
    }

    override fun muteRemoteVideo(uid: String, muted: Boolean) {
        engine?.let {
            val result = it.muteRemoteVideoStream(uid.toInt(), muted)
            Logger2.info(TAG, "muteRemoteVideo -> uid($uid) muted($muted) result($result)")
        }
    }

    override fun setLocalPublishFallbackOption(option: Int) {
        engine?.let {
            val result = it.setLocalPublishFallbackOption(option)
            Logger2.info(TAG, "setLocalPublishFallbackOption -> option($option) result($result)")
        }
    }

    override fun setRecordObserved(observed: Boolean) {
        recordObserved = observed
    }

    override fun clearRemoteVideo(uid: String) {
        engine?.let {
            // A canvas with a null view for this uid detaches whatever view setupRemoteVideo
            // attached.
            val result = it.setupRemoteVideo(VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid.toInt()))
            Logger2.info(TAG, "clearRemoteVideo -> uid($uid) result($result)")
        }
    }

    override fun setChannelProfile(profile: Int) {
        engine?.let {
            val result = it.setChannelProfile(profile)
            Logger2.info(TAG, "setChannelProfile -> profile($profile) result($result)")
        }
    }

    /**
     * This engine ignores the renderer config.
     */
    override fun setRendererConfig(config: VideoRendererConfig) {
    }
}
