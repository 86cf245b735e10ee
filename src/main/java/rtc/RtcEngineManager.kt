/*
 * Wraps a camera engine and, for the AGORA type, an AgoraEngine media engine behind RtcEngine2 and
 * CameraController, running engine work on one background HandlerThread. Control calls pack their
 * arguments into a Message and pass through sendMessage. Until the looper reports ready, those
 * messages wait in mWaitSendingMessages; afterwards handleInnerMessage dispatches them on the
 * looper thread. initEngines builds the engines when the looper is prepared, and release tears
 * them down, with destroy scheduling it ahead of pending work. Per-uid AudioCaptureState entries
 * gate PCM frames from one shared AudioFrameProcessor to AudioCallbacks, stopping a capture after
 * 2 s without a valid frame or 30 s in total.
 */
package rtc

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.view.SurfaceView
import audio.AudioFrameValidator
import app.camera.CameraController
import app.camera.CameraEngine
import app.camera.CameraEngineApi
import app.util.AppContextHolder
import io.agora.rtc.RtcEngine
import io.agora.rtc.mediaio.MediaIO
import java.io.Serializable
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import app.log.Logger2
import me.peltazo.app.bean.chat.translate.AudioCaptureState
import me.peltazo.app.bean.chat.translate.AudioFormat
import me.peltazo.app.bean.rtc.CameraCapturerConfig
import me.peltazo.app.bean.rtc.RenderView
import me.peltazo.app.bean.rtc.StatsConfig
import me.peltazo.app.bean.rtc.VideoEncoderConfig
import me.peltazo.app.bean.rtc.VideoRendererConfig
import me.peltazo.app.manager.chat.engine.RtcEngineType
import me.peltazo.app.manager.chat.engine.agora.AgoraEngine
import me.peltazo.app.view.agora.AgoraSurfaceView
import app.rtc2.AudioCallback
import app.rtc2.AudioFrameProcessor
import app.rtc2.RtcEngine2
import app.rtc2.RtcEventAdapter
import app.rtc2.VideoRtcEngine

/**
 * Rtc引擎管理器
 */
class RtcEngineManager(private var mEngineType: RtcEngineType?,
                       private val mCameraCapturerConfig: CameraCapturerConfig,
                       private val mVideoEncoderConfig: VideoEncoderConfig,
                       private val mVideoRendererConfig: VideoRendererConfig,
                       private val mStatsConfig: StatsConfig,
                       private var mEngineCallback: RtcEventAdapter?) : RtcEngine2,
        CameraController {
    /**
     * Created in init on the background thread's looper and set to null by release, so any later
     * use through ?. does nothing.
     */
    private var mHandler: Handler? = null
    /**
     * Built once by initEngines and kept across re-initialisation; only release destroys it.
     */
    private var mCameraEngine: CameraEngineApi? = null
    /**
     * An AgoraEngine when mEngineType is AGORA, otherwise null, so every media call in this class
     * is a no-op for other engine types.
     */
    private var mMediaEngine: VideoRtcEngine? = null
    /**
     * Filled by resolveLogTag before the HandlerThread is created, because the thread takes it as
     * its name.
     */
    private var mLogTag: String = ""
    /**
     * Capture state per uid. The observer feeds handleAudioFrame only "0" and "1", so other keys
     * never receive frames. Start and stop calls write it and the audio callbacks read it, hence
     * the concurrent map.
     */
    private val mAudioCaptureStates = ConcurrentHashMap<String, AudioCaptureState>()
    /**
     * Set on the looper thread in onLooperPrepared and cleared by release; sendMessage uses it to
     * choose between the live Handler and the waiting list.
     */
    private var mLooperPrepared = false
    /**
     * Holds messages sent before the looper was ready. Iterating it must hold the list's own lock,
     * which consumeWaitingMessages does.
     */
    private val mWaitSendingMessages = Collections.synchronizedList(mutableListOf<Message>())
    // 表示音频帧观察器是否已注册
    private var mAudioFrameObserverRegistered = false

    /**
     * Handler消息处理
     */
    private fun handleInnerMessage(msg: Message) {
        // Runs only on the looper thread through the Handler built in init, whose try/catch turns
        // a failing cast or a missing bundle value here into a log line instead of a crash.
        when (msg.what) {
            MSG_HANDLER_INNER_RELEASE -> {
                // Destroys both engines and stops the looper, so no message after this one is
                // processed.
                release()
            }
            MSG_HANDLER_INNER_INIT_ENGINES -> {
                // 销毁老的引擎
                destroyMediaEngine()
                // Detaches the camera's frame observer before initEngines builds a new media
                // engine over the same, reused camera engine.
                mCameraEngine?.registerFrameObserver(null)
                // 重新初始化引擎
                initEngines()
                // Re-sends anything still in the waiting list, in list order.
                consumeWaitingMessages()
            }
            MSG_HANDLER_INNER_JOIN_CHANNEL -> {
                val data = msg.data
                // Channel and token must be present or !! throws, which the Handler wrapper only
                // logs; extra may be null.
                mMediaEngine?.joinChannel(
                        data.getString("channel")!!,
                        data.getString("token")!!,
                        data.getSerializable("extra"))
            }
            MSG_HANDLER_INNER_LEAVE_CHANNEL -> {
                mMediaEngine?.leaveChannel()
            }
            MSG_HANDLER_INNER_SETUP_PREVIEW_RENDER -> {
                val surfaceView = msg.obj as SurfaceView
                mCameraEngine?.let {
                    // In local self-render mode the same view is also handed to the camera engine
                    // as its renderer, matching createLocalRenderView, which builds an
                    // AgoraSurfaceView in that mode.
                    if (mVideoRendererConfig.localSelfRender) {
                        it.setRenderer(surfaceView)
                    }
                    it.setupPreview(surfaceView)
                }
            }
            MSG_HANDLER_INNER_STOP_PREVIEW -> {
                mCameraEngine?.stopPreview()
            }
            MSG_HANDLER_INNER_MUTE_LOCAL_AUDIO -> {
                val muted = msg.obj as Boolean
                mMediaEngine?.muteLocalAudio(muted)
                // Record observation follows the mute state: muting turns it off and unmuting
                // turns it on, whether or not a uid "0" capture is running.
                mMediaEngine?.setRecordObserved(!muted)
            }
            MSG_HANDLER_INNER_MUTE_REMOTE -> {
                val data = msg.data
                val uid = data.getString("uid")!!
                val muted = data.getBoolean("muted")
                mMediaEngine?.muteRemote(uid, muted)
            }
            MSG_HANDLER_INNER_MUTE_REMOTE_VIDEO -> {
                val data = msg.data
                val uid = data.getString("uid")!!
                val muted = data.getBoolean("muted")
                mMediaEngine?.muteRemoteVideo(uid, muted)
            }
            MSG_HANDLER_INNER_SWITCH_CAMERA -> {
                mCameraEngine?.switchCamera()
            }
            MSG_HANDLER_INNER_SETUP_REMOTE_VIDEO -> {
                val renderView = msg.obj as RenderView
                val mediaEngine = mMediaEngine

                // The cast holds only for a view from createRemoteRenderView, which builds an
                // AgoraSurfaceView when remoteSelfRender is set; any other view throws
                // ClassCastException, which the Handler catches and logs.
                if (mVideoRendererConfig.remoteSelfRender && mediaEngine is AgoraEngine) {
                    mediaEngine.setRemoteView(
                            renderView.uid, renderView.render as AgoraSurfaceView)
                } else {
                    mMediaEngine?.setupRemoteVideo(renderView)
                }
            }
            MSG_HANDLER_INNER_CLEAR_REMOTE_VIDEO -> {
                mMediaEngine?.clearRemoteVideo(msg.obj as String)
            }
            MSG_HANDLER_INNER_SET_AUDIO_LISTENER -> {
                // A null processor removes the listener; stopAudioFrameCapture sends null this
                // way.
                mMediaEngine?.setAudioListener(msg.obj as AudioFrameProcessor?)
            }
            MSG_HANDLER_INNER_ENABLE_AIYA_EFFECT -> {
                mCameraEngine?.enableAiyaEffect(msg.obj as Boolean)
            }
        }
    }

    /**
     * 根据[mEngineType]设置日志标签
     */
    private fun resolveLogTag() {
        // Any type other than AGORA, including null, gets the preview tag.
        mLogTag = if (mEngineType == RtcEngineType.AGORA) "AgoraEngine" else "PreviewEngine"
    }

    /**
     * 是否只在捕获[uid]的音频帧
     */
    private fun isOnlyCapturingUid(uid: String): Boolean {
        // Returns true when every key equals uid, which includes an empty map; the first different
        // key ends the scan with false. Example: keys {"0","1"} with uid "0" give false.
        val iterator = mAudioCaptureStates.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key != uid) {
                return false
            }
        }
        return true
    }

    /**
     * 写入[uid]的PCM数据
     */
    private fun handleAudioFrame(uid: String, audioSamples: ByteArray, audioFormat: AudioFormat) {
        // Frames for a uid with no state, or whose flag is off, are dropped.
        val audioCaptureState = mAudioCaptureStates[uid]
        if (audioCaptureState != null && audioCaptureState.startCaptureAudioFrame) {
            val lengthInByte = audioSamples.size
            val currentTimeMillis = System.currentTimeMillis()
            val isValidAudioFrame = AudioFrameValidator.validator.validate(audioSamples, lengthInByte)
            // MAX_VALUE marks that no valid frame has been seen since the state was last reset. In
            // this phase invalid frames are dropped and neither clock has started.
            if (audioCaptureState.lastCaptureValidAudioFrameTime == java.lang.Long.MAX_VALUE) {
                // The first valid frame starts both the 2 s and 30 s clocks, and it is the only
                // frame preceded by onAudioFormat.
                if (isValidAudioFrame) {
                    logInfo("valid audio frame captured")
                    audioCaptureState.lastCaptureValidAudioFrameTime = currentTimeMillis
                    audioCaptureState.startCaptureAudioFrameTime = currentTimeMillis
                    audioCaptureState.audioFrameCaptureCallback?.also {
                        it.onAudioFormat(audioFormat)
                        it.onAudioData(audioSamples, lengthInByte)
                    }
                }
            } else {
                // Only valid frames move the 2 s clock. An invalid frame arriving less than 2 s
                // after the last valid one is still passed on below.
                if (isValidAudioFrame) {
                    audioCaptureState.lastCaptureValidAudioFrameTime = currentTimeMillis
                } else {
                    // 如果2秒内没有有效的音频帧，则停止采集
                    if (currentTimeMillis - audioCaptureState.lastCaptureValidAudioFrameTime
                            >= INTERVAL_VALID_AUDIO_FRAME_IN_MS) {
                        logError("valid audio frame timeout")
                        // Keeps the map entry, its callback and the engine observation, so
                        // enableAudioFrameCapture can restart this uid, which then waits again for
                        // a valid first frame.
                        stopAudioFrameCapture(uid, true, false)
                        // Returns so the invalid frame that caused the stop is not forwarded.
                        return
                    }
                }
                // 超过30秒也停止采集
                if (currentTimeMillis - audioCaptureState.startCaptureAudioFrameTime
                        >= 30000) {
                    // Example: first valid frame at 1000 ms, a valid one at 1500 and an invalid
                    // one at 3600 stop on the 2 s rule (3600 − 1500 = 2100). Steady valid frames
                    // instead stop at 31000 (31000 − 1000 = 30000), and that frame is not
                    // delivered.
                    logError("capture audio frame over max duration")
                    stopAudioFrameCapture(uid, true, false)
                } else {
                    audioCaptureState.audioFrameCaptureCallback?.also {
                        it.onAudioData(audioSamples, lengthInByte)
                    }
                }
            }
        }
    }

    private fun logInfo(message: String) {
        Logger2.logger.i(mLogTag, message)
    }

    private fun logError(message: String) {
        Logger2.logger.error(mLogTag, message)
    }

    /**
     * 发送等待中的消息
     */
    private fun consumeWaitingMessages() {
        // Called from the postAtFrontOfQueue runnable in init and from the INIT_ENGINES branch,
        // both on the looper thread.
        if (!mWaitSendingMessages.isEmpty()) {
            synchronized(mWaitSendingMessages) {
                val iterator = mWaitSendingMessages.iterator()
                while (iterator.hasNext()) {
                    val msg = iterator.next()
                    logInfo("consume message -> " + msg.what)
                    // Each message goes to the back of the Handler queue in list order, so
                    // front-inserted ones such as release from destroy come first among them.
                    mHandler?.sendMessage(msg)
                    iterator.remove()
                }
            }
        } else {
            logInfo("mWaitSendingMessages is empty")
        }
    }

    /**
     * Called only from release, since initEngines keeps the camera engine across
     * re-initialisation.
     */
    private fun destroyCameraEngine() {
        logInfo("destroyCameraEngine")
        mCameraEngine?.destroy()
        mCameraEngine = null
    }

    private fun destroyMediaEngine() {
        mMediaEngine?.let {
            logInfo("destroyMediaEngine -> $mEngineType")
            it.leaveChannel()
            it.setAudioListener(null)
            it.disableAudio()
            it.destroy()
        }
        // Cleared in every case, so media calls through mMediaEngine are no-ops until initEngines
        // runs again.
        mMediaEngine = null
    }

    private fun registerAudioFrameObserver() {
        // The flag is set on the calling thread, while the listener itself is installed later on
        // the looper thread through setAudioListener's message.
        if (!mAudioFrameObserverRegistered) {
            mAudioFrameObserverRegistered = true
            setAudioListener(object : AudioFrameProcessor {
                override fun writeAudio(audioSamples: ByteArray,
                                        readSamples: Int,
                                        bytesPerSample: Int,
                                        channelNum: Int,
                                        sampleRateHz: Int): Boolean {
                    // writeAudio frames are keyed "0", matching setRecordObserved in
                    // startAudioFrameCapture, and readAudio frames are keyed "1", matching
                    // setPlaybackObserved. Only the sample rate reaches AudioFormat; sample count,
                    // width and channel number are not passed on.
                    handleAudioFrame("0", audioSamples, AudioFormat(sampleRateHz))
                    return true
                }

                override fun readAudio(audioSamples: ByteArray,
                                       readSamples: Int,
                                       bytesPerSample: Int,
                                       channelNum: Int,
                                       sampleRateHz: Int): Boolean {
                    handleAudioFrame("1", audioSamples, AudioFormat(sampleRateHz))
                    return true
                }
            })
        }
    }

    private fun release() {
        // Runs on the looper thread as the RELEASE message.
        logInfo("release")
        destroyMediaEngine()
        destroyCameraEngine()
        mHandler?.also {
            // Drops every pending message and runnable; quitSafely then ends the loop once the
            // current message returns, which lets the HandlerThread finish.
            it.removeCallbacksAndMessages(null)
            it.looper.quitSafely()
        }
        mHandler = null
        // Reset so later sendMessage calls go to the waiting list instead of the cleared Handler.
        mLooperPrepared = false
    }

    /**
     * 发送[msg]
     */
    @Synchronized
    private fun sendMessage(msg: Message, atFrontQueue: Boolean = false) {
        // @Synchronized on the manager makes the flag check and the list insertion one step
        // against other senders.
        logInfo("sendMessage -> what(${msg.what}) looperPrepared(${mLooperPrepared}) atFrontQueue($atFrontQueue)")

        // 已经"真正创建"了Handler（即：MessageQueue已经可以接受来自其它线程的消息）
        if (mLooperPrepared) {
            if (atFrontQueue) {
                mHandler?.sendMessageAtFrontOfQueue(msg)
            } else {
                mHandler?.sendMessage(msg)
            }
        } else {
            // 等待Handler创建完成
            if (atFrontQueue) {
                // Example: a waiting list [join, mute] followed by destroy becomes [release, join,
                // mute].
                mWaitSendingMessages.add(0, msg)
            } else {
                mWaitSendingMessages.add(msg)
            }
        }
    }

    init {
        resolveLogTag()
        // The looper is created on this new background thread, and onLooperPrepared runs there
        // before any message is handled, so engine creation happens off the constructing thread.
        val handlerThread = object : HandlerThread(mLogTag, Process.THREAD_PRIORITY_BACKGROUND) {
            override fun onLooperPrepared() {
                logInfo("onLooperPrepared")
                // 标识Looper已准备就绪
                mLooperPrepared = true
                // 创建完Looper后，发回调消息
                mEngineCallback?.onEngineCreated()
                // initEngines runs here on the looper thread before any queued message is
                // dispatched.
                initEngines()
            }
        }
        handlerThread.start()
        // HandlerThread.getLooper blocks until the thread has created its looper.
        val looper = handlerThread.looper
        mHandler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                try {
                    // Catches any Exception from a branch and logs only its message, so the looper
                    // keeps running.
                    handleInnerMessage(msg)
                } catch (e: Exception) {
                    logError("handleMessage failed -> ${e.message}")
                }
            }
        }
        // Runs on the looper thread after onLooperPrepared, sending calls made before the flag was set.
        mHandler?.postAtFrontOfQueue { consumeWaitingMessages() }
        // mStatsConfig is not logged; it is only passed to AgoraEngine.
        logInfo("cameraCapturerConfig -> $mCameraCapturerConfig")
        logInfo("videoEncoderConfig -> $mVideoEncoderConfig")
        logInfo("videoRendererConfig -> $mVideoRendererConfig")
    }

    /**
     * Returns the constructor's instance directly.
     */
    val cameraCapturerConfig: CameraCapturerConfig get() {
        return mCameraCapturerConfig
    }

    val videoEncoderConfig: VideoEncoderConfig get() {
        return mVideoEncoderConfig
    }

    val videoRendererConfig: VideoRendererConfig get() {
        return mVideoRendererConfig
    }

    /**
     * Like each control call below, this only posts a message; the work happens later on the
     * looper thread, so its effect is not visible when the call returns.
     */
    override fun setupPreview(surfaceView: SurfaceView) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_SETUP_PREVIEW_RENDER
        msg.obj = surfaceView
        sendMessage(msg)
    }

    override fun stopPreview() {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_STOP_PREVIEW
        sendMessage(msg)
    }

    /**
     * Queued at the front, so release runs before other waiting messages, and its
     * removeCallbacksAndMessages discards the rest.
     */
    override fun destroy() {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_RELEASE
        sendMessage(msg, true)
    }

    /**
     * Reads mMediaEngine directly on the calling thread and returns -1 whenever it is null or not
     * an AgoraEngine.
     */
    override fun getRemoteRenderedFrameRate(): Int {
        return if (mMediaEngine is AgoraEngine) {
            (mMediaEngine as AgoraEngine).getRemoteRenderedFrameRate()
        } else -1
    }

    override fun muteRemote(uid: String, muted: Boolean) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_MUTE_REMOTE
        val bundle = Bundle()
        bundle.putString("uid", uid)
        bundle.putBoolean("muted", muted)
        msg.data = bundle
        sendMessage(msg)
    }

    /**
     * Also used internally by registerAudioFrameObserver and stopAudioFrameCapture.
     */
    override fun setAudioListener(audioFrameProcessor: AudioFrameProcessor?) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_SET_AUDIO_LISTENER
        msg.obj = audioFrameProcessor
        sendMessage(msg)
    }

    override fun muteLocalAudio(muted: Boolean) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_MUTE_LOCAL_AUDIO
        // Boxed into obj as a Boolean and cast back in handleInnerMessage.
        msg.obj = muted
        sendMessage(msg)
    }

    override fun switchCamera() {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_SWITCH_CAMERA
        sendMessage(msg)
    }

    override fun getFrameRate(): Int {
        // Returns -1 when the camera engine has not been built yet or has been released.
        return mCameraEngine?.getFrameRate() ?: -1
    }

    override fun joinChannel(channel: String, token: String, extra: Serializable?) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_JOIN_CHANNEL
        val bundle = Bundle()
        bundle.putString("channel", channel)
        bundle.putString("token", token)
        // A null extra is stored and handed on as null.
        bundle.putSerializable("extra", extra)
        msg.data = bundle
        sendMessage(msg)
    }

    override fun setupRemoteVideo(renderView: RenderView) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_SETUP_REMOTE_VIDEO
        msg.obj = renderView
        sendMessage(msg)
    }

    override fun enableAiyaEffect(enabled: Boolean) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_ENABLE_AIYA_EFFECT
        msg.obj = enabled
        sendMessage(msg)
    }

    override fun clearRemoteVideo(uid: String) {
        val msg = Message()
        msg.what = MSG_HANDLER_INNER_CLEAR_REMOTE_VIDEO
        msg.obj = uid
        sendMessage(msg)
    }

    /**
     * 初始化引擎
     */
    fun initEngines() {
        // 仅当CameraEngine第一次创建时，对CameraEngine进行初始化
        if (mCameraEngine == null) {
            // Public, but in this class it is called only from onLooperPrepared and the
            // INIT_ENGINES branch, both on the looper thread.
            mCameraEngine = CameraEngine(mEngineCallback).also {
                it.setCameraCapturerConfig(mCameraCapturerConfig)
                // 非声网引擎时禁用音频
                if (mEngineType != RtcEngineType.AGORA) {
                    it.getRtcEngine()?.disableAudio()
                }
                it.setVideoEncoderConfig(mVideoEncoderConfig)
                it.enableVideo()
                it.enableBeauty(true)
            }
        }

        // 声网引擎复用CameraEngine中的RtcEngine
        val mediaEngine = if (mEngineType == RtcEngineType.AGORA) {
            AgoraEngine(mStatsConfig, mEngineCallback).also {
                // 复用CameraEngine中存在的RtcEngine实例
                it.setRtcEngine(mCameraEngine?.getRtcEngine())
                it.enableAudio()
            }
        } else {
            null
        }
        // Replaced on every call, so an existing engine must first go through destroyMediaEngine,
        // as the INIT_ENGINES branch does.
        mMediaEngine = mediaEngine

        mediaEngine?.also {
            it.setRendererConfig(mVideoRendererConfig)
            it.setLocalPublishFallbackOption(2)
            it.setRemoteSubscribeFallbackOption(2)
            it.setChannelProfile(1)
            it.setClientRole(1)
        }
    }

    /**
     * 创建本地的SurfaceView
     */
    fun createLocalRenderView(isZOrderMediaOverlay: Boolean, isZOrderOnTop: Boolean): SurfaceView {
        // Self-render builds an AgoraSurfaceView fed mirrored I420 byte arrays, with its frame
        // rate capped from localRenderFrameRate; otherwise the SDK's own renderer view is used.
        // The self-render branch throws if no app context is available. setSecure(true) keeps both
        // kinds out of screenshots and non-secure displays.
        return if (mVideoRendererConfig.localSelfRender) {
            AgoraSurfaceView(AppContextHolder.appContext()!!, "AgoraLocalRenderView").apply {
                setBufferType(MediaIO.BufferType.BYTE_ARRAY)
                setPixelFormat(MediaIO.PixelFormat.I420)
                setMirror(true)
                setZOrderOnTop(isZOrderOnTop)
                setZOrderMediaOverlay(isZOrderMediaOverlay)
                setFpsReduction(mVideoRendererConfig.localRenderFrameRate.value.toFloat())
                setSecure(true)
            }
        } else {
            RtcEngine.CreateRendererView(AppContextHolder.appContext()).apply {
                setZOrderOnTop(isZOrderOnTop)
                setZOrderMediaOverlay(isZOrderMediaOverlay)
                setSecure(true)
            }
        }
    }

    /**
     * 创建远程的SurfaceView
     */
    fun createRemoteRenderView(isZOrderMediaOverlay: Boolean, isZOrderOnTop: Boolean): SurfaceView {
        // Makes the same choice as the local view, but with a byte buffer, no mirroring and
        // remoteRenderFrameRate; the SETUP_REMOTE_VIDEO branch relies on this view type when
        // remoteSelfRender is set.
        return if (mVideoRendererConfig.remoteSelfRender) {
            AgoraSurfaceView(AppContextHolder.appContext()!!, "AgoraRemoteRenderView").apply {
                // 设置SurfaceView的缓冲区类型
                setBufferType(MediaIO.BufferType.BYTE_BUFFER)
                // 设置SurfaceView的像素格式
                setPixelFormat(MediaIO.PixelFormat.I420)
                setZOrderOnTop(isZOrderOnTop)
                setZOrderMediaOverlay(isZOrderMediaOverlay)
                setFpsReduction(mVideoRendererConfig.remoteRenderFrameRate.value.toFloat())
                setSecure(true)
            }
        } else {
            RtcEngine.CreateRendererView(AppContextHolder.appContext()).apply {
                setZOrderOnTop(isZOrderOnTop)
                setZOrderMediaOverlay(isZOrderMediaOverlay)
                setSecure(true)
            }
        }
    }

    /**
     * 开始同步[VideoRtcEngine]的音频帧至[callback]
     */
    fun startAudioFrameCapture(uid: String, callback: AudioCallback) {
        logInfo("startAudioFrameCapture -> uid($uid)")
        // Replaces any earlier state for uid, so both clocks restart and the previous callback is
        // dropped without onAudioEnd.
        mAudioCaptureStates[uid] = AudioCaptureState().apply {
            startCaptureAudioFrame = true
            audioFrameCaptureCallback = callback
        }

        // Uid "0" observes recording and any other uid observes playback, though only "0" and "1"
        // are ever fed frames.
        if (uid == "0") {
            mMediaEngine?.setRecordObserved(true)
        } else {
            mMediaEngine?.setPlaybackObserved(true)
        }

        // 注册音频帧观察器
        registerAudioFrameObserver()
    }

    fun stopAudioFrameCapture(
            uid: String,
            stopByCapturer: Boolean,
            remove: Boolean) {
        // The block below acts only on a capture that is still running.
        val captureState = mAudioCaptureStates[uid]
        if (captureState != null && captureState.startCaptureAudioFrame) {
            logInfo("stopAudioFrameCapture -> uid($uid) stopByAudioFrameCapturer($stopByCapturer) unregisterAudioFrameObserver($remove)")
            enableAudioFrameCapture(uid, false)
            captureState.lastCaptureValidAudioFrameTime = java.lang.Long.MAX_VALUE
            // Checked while uid is still in the map, so the shared listener is removed only when
            // no other uid has an entry. Example: with entries "0" and "1", stopping "0" with
            // remove keeps the listener for "1".
            if (remove && mAudioFrameObserverRegistered && isOnlyCapturingUid(uid)) {
                mAudioFrameObserverRegistered = false
                setAudioListener(null)
            }
            // onAudioEnd is called whenever the capturer stops capture, including the 2 s and 30
            // s limits in handleAudioFrame.
            if (stopByCapturer) {
                captureState.audioFrameCaptureCallback?.also {
                    it.onAudioEnd()
                }
                if (remove) {
                    // Without remove the callback stays, so a capture re-enabled through
                    // enableAudioFrameCapture reports to it again.
                    captureState.audioFrameCaptureCallback = null
                }
            }
        }
        // This branch runs even if capture had already stopped, undoing the record or playback
        // observation set in startAudioFrameCapture.
        if (remove) {
            mAudioCaptureStates.remove(uid)
            if (uid == "0") {
                mMediaEngine?.setRecordObserved(false)
            } else {
                mMediaEngine?.setPlaybackObserved(false)
            }
        }
    }

    /**
     * 启动/停止音频帧捕获
     */
    fun enableAudioFrameCapture(uid: String, enable: Boolean) {
        logInfo("enableAudioFrameCapture -> uid($uid) enable($enable)")
        // Unknown uids are ignored. This flips only the flag and leaves the clocks, observation
        // and listener untouched.
        mAudioCaptureStates[uid]?.also {
            it.startCaptureAudioFrame = enable
        }
    }

    companion object {
        /**
         * Message codes, one per branch of handleInnerMessage; they only need to be distinct
         * within this Handler.
         */
        private const val MSG_HANDLER_INNER_RELEASE = 1000
        private const val MSG_HANDLER_INNER_INIT_ENGINES = 1001
        private const val MSG_HANDLER_INNER_JOIN_CHANNEL = 1002
        private const val MSG_HANDLER_INNER_LEAVE_CHANNEL = 1003
        private const val MSG_HANDLER_INNER_SETUP_PREVIEW_RENDER = 1004
        private const val MSG_HANDLER_INNER_STOP_PREVIEW = 1005
        private const val MSG_HANDLER_INNER_MUTE_LOCAL_AUDIO = 1006
        private const val MSG_HANDLER_INNER_MUTE_REMOTE = 1007
        private const val MSG_HANDLER_INNER_MUTE_REMOTE_VIDEO = 1008
        private const val MSG_HANDLER_INNER_SWITCH_CAMERA = 1009
        private const val MSG_HANDLER_INNER_SETUP_REMOTE_VIDEO = 1010
        private const val MSG_HANDLER_INNER_CLEAR_REMOTE_VIDEO = 1011
        private const val MSG_HANDLER_INNER_SET_AUDIO_LISTENER = 1012
        private const val MSG_HANDLER_INNER_ENABLE_AIYA_EFFECT = 1013

        // 有效音频帧的最长间隔
        private const val INTERVAL_VALID_AUDIO_FRAME_IN_MS = 2000L
    }
}
