/*
 * Wraps an Agora RtcEngine that is created in the constructor, and acts as its event handler so
 * local video state changes reach an optional listener. The configuration methods turn app-side
 * capture and encoder settings into SDK objects. They apply them only while the engine exists, so
 * after a failed create or after destroy() they do nothing. Aiya beauty works through a video
 * frame observer: enableAiyaEffect registers it and starts a license request, and the license
 * callback builds the AYEffectHandler that edits each captured YUV frame in place. Agora's
 * built-in smoothing is turned off whenever Aiya is turned on, and back on when Aiya is turned
 * off.
 */
package app.camera

import android.view.SurfaceView
import app.agora.VideoFrameObserver
import effect.EffectRepository
import app.file.FileManager
import app.log.Logger2
import app.rtc2.RtcEventListener
import app.settings.DebugFlags
import app.util.AppContextHolder
import app.util.StopWatch
import com.aiyaapp.aiya.AYEffectHandler
import com.aiyaapp.aiya.AYLicenseManager
import com.aiyaapp.aiya.AyBeauty
import com.aiyaapp.aiya.gpuImage.AYGPUImageConstants
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.IVideoFrameObserver
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import io.agora.rtc.video.BeautyOptions
import io.agora.rtc.video.CameraCapturerConfiguration
import io.agora.rtc.video.ViEAndroidGLES20
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import me.peltazo.app.bean.rtc.CameraCapturerConfig
import me.peltazo.app.bean.rtc.VideoEncoderConfig
import me.peltazo.app.view.agora.AgoraSurfaceView

/**
 * listener is set to null by destroy(), after which local video state changes are no longer passed
 * on.
 */
class CameraEngine(private var listener: RtcEventListener?) : IRtcEngineEventHandler(), CameraEngineApi {

    /**
     * Together these allow one license request at a time: licensing is true while a request is in
     * flight, and licensed records whether it returned 0. A failed result leaves both false, so
     * the next enable tries again.
     */
    private var licensing: Boolean = false
    private var licensed: Boolean = false

    /**
     * Null when RtcEngine.create threw or after destroy(). Every engine call below is guarded by
     * ?.also and is skipped in that case.
     */
    private var rtcEngine: RtcEngine? = null

    /**
     * Set only through setRenderer when it is given an AgoraSurfaceView. While it is set,
     * setupPreview does not bind its own canvas and getFrameRate reads from it.
     */
    private var renderView: AgoraSurfaceView? = null
    /**
     * Created only from the license callback and destroyed only in releaseEffectHandler. Turning
     * Aiya off unregisters the observer but keeps this handler.
     */
    private var effectHandler: AYEffectHandler? = null

    private var frontCamera: Boolean = true
    /**
     * The requested Aiya state. enableAiyaEffect compares against it to skip repeated calls, and
     * the observer reads it on every frame.
     */
    private var aiyaEnabled: Boolean = false

    init {
        Logger2.i(TAG, "create")

        // Any exception, including a null application context hitting !!, is logged and leaves
        // rtcEngine null instead of failing construction.
        try {
            val config = RtcEngineConfig()
            config.mContext = AppContextHolder.getContext()!!
            config.mAppId = AGORA_APP_ID
            config.mEventHandler = this@CameraEngine
            val logCfg = RtcEngineConfig.LogConfig()
            logCfg.filePath = FileManager.getAgoraDir().absolutePath + "/agora.log"
            logCfg.fileSize = 4 * 1024

            // 调试状态下，设置log级别为info，否则禁用日志
            if (DebugFlags.isEnabled) {
                logCfg.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO)
            } else {
                logCfg.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_NONE)
            }
            config.mLogConfig = logCfg
            rtcEngine = RtcEngine.create(config)
        } catch (e: Exception) {
            Logger2.f(TAG, "create failed -> ${e.message}")
        }
        // getSdkVersion is static, so the version is logged even when create failed.
        Logger2.i(TAG, "version -> ${RtcEngine.getSdkVersion()}")
    }

    /**
     * Runs on each Aiya enable. If a handler already exists it only pushes the current effect's
     * path. Otherwise it starts a license request, unless one is running or has already succeeded.
     */
    private fun initEffectLicense() {
        if (null != this.effectHandler) {
            EffectRepository.currentEffect()?.localPath?.also { path ->
                effectHandler?.setEffectPath(path)
            }
            return
        }

        if (!licensing && !licensed) {
            licensing = true
            val watch = StopWatch().start()
            val engine = this@CameraEngine
            // The callback can arrive after Aiya was toggled again, so the handler is built only
            // if the result is 0, Aiya is still enabled and no handler exists yet. If construction
            // throws, releaseEffectHandler drops the partial handler and clears aiyaEnabled.
            AYLicenseManager.initLicense(
                AppContextHolder.getContext(),
                AY_APP_KEY
            ) { result ->
                Logger2.i(Companion.TAG, "AYLicenseManager initLicense -> result($result) costTime(${watch.stop()}ms)")
                engine.licensing = false
                engine.licensed = (0 == result)
                if (engine.licensed && engine.aiyaEnabled && (null == engine.effectHandler)) {
                    try {
                        engine.createEffectHandler()
                    } catch (e: Exception) {
                        engine.releaseEffectHandler()
                    }
                }
            }
        }
    }

    /**
     * Returns early if a handler already exists. Otherwise it sets beauty type 3 with full
     * smoothing and zero slim-face and big-eye intensity, then applies the current effect's local
     * path if there is one.
     */
    private fun createEffectHandler() {
        if (null != this.effectHandler) {
            return
        }

        Logger2.i(TAG, "createAiyaEffectHandler")
        val eh = AYEffectHandler(AppContextHolder.getContext(), false)
        eh.setBeautyType(AyBeauty.AY_BEAUTY_TYPE.AY_BEAUTY_TYPE_3)
        eh.setIntensityOfSmooth(1.0f)
        eh.setIntensityOfSlimFace(0.0f)
        eh.setIntensityOfBigEye(0.0f)
        eh.setRotateMode(AYGPUImageConstants.AYGPUImageRotationMode.kAYGPUImageRotateRightFlipHorizontal)
        this.effectHandler = eh

        val effect = EffectRepository.currentEffect()
        val path = effect?.localPath
        if (null != path) {
            eh.setEffectPath(path)
        }
    }

    /**
     * Clearing aiyaEnabled keeps the flag matching the missing handler, so a later
     * enableAiyaEffect(true) takes the full path instead of returning early. The observer stays
     * registered, but it reports -1 once aiyaEnabled is false.
     */
    private fun releaseEffectHandler() {
        Logger2.i(TAG, "releaseAiyaEffectHandler")
        this.aiyaEnabled = false
        this.effectHandler?.destroy()
        this.effectHandler = null
    }

    /**
     * Toggles Agora's own beauty filter with smoothness 1.0. enableAiyaEffect calls this with the
     * opposite of the Aiya state so the two smoothing passes are not stacked.
     */
    fun enableBeauty(enable: Boolean) {
        rtcEngine?.also { engine ->
            val options = BeautyOptions()
            options.smoothnessLevel = 1.0f

            val result = engine.setBeautyEffectOptions(enable, options)
            Logger2.i(TAG, "enableBeautyEffect -> enable($enable) result($result)")
        }
    }

    fun enableVideo() {
        rtcEngine?.also { engine ->
            val result = engine.enableVideo()
            Logger2.i(TAG, "enableVideo -> result($result)")
        }
    }

    /**
     * Maps each app-side preference one-to-one onto the SDK enum. Any direction other than
     * CAMERA_REAR becomes CAMERA_FRONT. The configuration object is built even when rtcEngine is
     * null, but it is then not applied.
     */
    fun setCameraCapturerConfig(config: CameraCapturerConfig) {
        val captureOutputPerference = when(config.preference) {
            CameraCapturerConfig.CaptureOutputPreference.CAPTURER_OUTPUT_PREFERENCE_AUTO -> {
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO
            }

            CameraCapturerConfig.CaptureOutputPreference.CAPTURER_OUTPUT_PREFERENCE_PREVIEW -> {
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PREVIEW
            }

            CameraCapturerConfig.CaptureOutputPreference.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE -> {
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE
            }

            CameraCapturerConfig.CaptureOutputPreference.CAPTURER_OUTPUT_PREFERENCE_MANUAL -> {
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_MANUAL
            }
        }

        val cameraDirection = when(config.cameraDirection) {
            CameraCapturerConfig.CameraDirection.CAMERA_REAR -> {
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR
            }

            else -> {
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT
            }
        }

        val cfg = CameraCapturerConfiguration(captureOutputPerference, cameraDirection)

        rtcEngine?.also { engine ->
            val result = engine.setCameraCapturerConfiguration(cfg)
            Logger2.i(TAG, "setCameraCapturerConfig -> result($result)")
        }
    }

    /**
     * Copies width, height and the frame rate value, maps the degradation and orientation enums
     * one-to-one, and applies the result when the engine exists.
     */
    fun setVideoEncoderConfig(config: VideoEncoderConfig) {
        val cfg = VideoEncoderConfiguration()
        cfg.dimensions = VideoEncoderConfiguration.VideoDimensions(
            config.dimension.width, config.dimension.height)
        cfg.frameRate = config.frameRate.value

        when (config.degradationPrefer) {
            VideoEncoderConfig.DegradationPreference.MAINTAIN_QUALITY -> {
                cfg.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY
            }

            VideoEncoderConfig.DegradationPreference.MAINTAIN_FRAME_RATE -> {
                cfg.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE
            }

            VideoEncoderConfig.DegradationPreference.MAINTAIN_BALANCED -> {
                cfg.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_BALANCED
            }
        }

        when(config.orientationMode) {
            VideoEncoderConfig.OrientationMode.ORIENTATION_MODE_ADAPTIVE -> {
                cfg.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            }

            VideoEncoderConfig.OrientationMode.ORIENTATION_MODE_FIXED_LANDSCAPE -> {
                cfg.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE
            }

            VideoEncoderConfig.OrientationMode.ORIENTATION_MODE_FIXED_PORTRAIT -> {
                cfg.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            }
        }
        // Mirror mode is always 1 here, whatever config was passed.
        cfg.mirrorMode = 1


        rtcEngine?.also { engine ->
            val result = engine.setVideoEncoderConfiguration(cfg)
            Logger2.i(TAG, "setVideoEncoderConfig -> result($result)")
        }
    }

    /**
     * setupLocalVideo is skipped once a custom renderer has been installed through setRenderer,
     * but startPreview runs on every call. If an effect is currently selected, Aiya is then
     * switched on, even when rtcEngine is null.
     */
    override fun setupPreview(surfaceView: SurfaceView) {
        rtcEngine?.also { engine ->
            if (null == renderView) {
                val result = engine.setupLocalVideo(VideoCanvas(surfaceView))
                Logger2.i(TAG, "setupLocalVideo -> ViEAndroidGLES20(${surfaceView is ViEAndroidGLES20}) result($result)")
            }

            val result = engine.startPreview()
            Logger2.i(TAG, "startPreview -> result($result)")
        }

        if (null != EffectRepository.currentEffect()) {
            enableAiyaEffect(true)
        }
    }

    /**
     * Passing null unregisters the current observer. Both branches end in the same SDK call and
     * differ only in the log message.
     */
    override fun registerFrameObserver(observer: IVideoFrameObserver?) {
        if (null == observer) {
            rtcEngine?.also { engine ->
                val result = engine.registerVideoFrameObserver(null)
                Logger2.i(TAG, "unregisterVideoFrameObserver -> result($result)")
            }
        } else {
            val result = rtcEngine?.registerVideoFrameObserver(observer)
            Logger2.i(TAG, "registerVideoFrameObserver -> result($result)")
        }
    }

    /**
     * The observer is unregistered before rtcEngine is set to null, because registerFrameObserver
     * goes through rtcEngine and would otherwise be skipped. The static RtcEngine.destroy() runs
     * even if create had failed. The effect handler is released last, after the observer that uses
     * it has been detached.
     */
    override fun destroy() {
        Logger2.i(TAG, "start destroy")
        val watch = StopWatch().start()
        registerFrameObserver(null)
        rtcEngine?.removeHandler(this@CameraEngine)
        rtcEngine = null
        renderView = null
        listener = null
        RtcEngine.destroy()
        releaseEffectHandler()
        Logger2.i("CameraEngine", "end destroy -> costTime(${watch.stop()}ms)")
    }

    override fun stopPreview() {
        rtcEngine?.also { engine ->
            val result = engine.stopPreview()
            Logger2.i(TAG, "stopPreview -> result($result)")
        }
    }

    override fun getRtcEngine(): RtcEngine? {
        return rtcEngine
    }

    /**
     * Anything that is not an AgoraSurfaceView clears the custom renderer and passes null to
     * setLocalVideoRenderer.
     */
    override fun setRenderer(any: Any?) {
        renderView = if (any is AgoraSurfaceView) any else null
        rtcEngine?.also { engine ->
            val result = engine.setLocalVideoRenderer(renderView)
            Logger2.i(TAG, "setupVideoRenderer -> result($result)")
        }
    }

    /**
     * frontCamera flips only when the SDK returns 0. A failed switch leaves it unchanged.
     */
    override fun switchCamera() {
        rtcEngine?.also { engine ->
            val result = engine.switchCamera()
            Logger2.i(TAG, "switchCamera -> result($result)")
            if (0 == result) {
                this@CameraEngine.frontCamera = !this@CameraEngine.frontCamera
            }
        }
    }

    /**
     * Passes the local video state and error codes to the listener's onVideoSizeChanged. After
     * destroy() the listener is null and nothing is passed on.
     */
    override fun onLocalVideoStateChanged(state: Int, error: Int) {
        Logger2.i(TAG, "onLocalVideoStateChanged -> state($state) error($error)")
        val status = when(state) {
            1 -> 1
            3 -> 3
            else -> state
        }
        listener?.onVideoSizeChanged(status, error)
    }

    /**
     * Returns -1 when no AgoraSurfaceView renderer is installed.
     */
    override fun getFrameRate(): Int {
        return renderView?.getRenderedFrameRate() ?: -1
    }

    /**
     * A repeated enable only reapplies the current effect's path, which is how a newly chosen
     * effect reaches an existing handler. A repeated disable does nothing. On a real change it
     * sets Agora beauty to the opposite state, then either registers the frame observer and
     * requests the license, or unregisters the observer.
     */
    override fun enableAiyaEffect(enable: Boolean) {
        if (aiyaEnabled == enable) {
            if (enable) {
                EffectRepository.currentEffect()?.localPath?.also { path ->
                    effectHandler?.setEffectPath(path)
                }
            }
            return
        }

        Logger2.i(TAG, "enableAiyaEffect -> enable($enable)")
        aiyaEnabled = enable

        enableBeauty(!enable)

        if (enable) {
            this.registerFrameObserver(object : VideoFrameObserver() {
                override fun getObservedFramePosition(): Int {
                    // Returns 1 only while Aiya is enabled and the handler exists, otherwise -1.
                    // So until the license callback builds the handler, the observer reports -1.
                    return if (aiyaEnabled && (null != effectHandler)) {
                        1
                    } else {
                        -1
                    }
                }

                override fun onCaptureVideoFrame(videoFrame: IVideoFrameObserver.VideoFrame): Boolean {
                    // Copies the three planes into one contiguous array, lets the handler edit it
                    // in place, then writes it back. The sizes assume quarter-size chroma planes.
                    // For example, with yStride 640 and height 480, yLength is 307200, each chroma
                    // plane is 76800, and the total is 460800 = 640*480*3/2. Each get throws
                    // BufferUnderflowException if a plane holds fewer bytes than that.
                    effectHandler?.also { eh ->
                        val imageData = ByteArray(videoFrame.yStride * videoFrame.height * 3 / 2)
                        val yLength = videoFrame.yStride * videoFrame.height
                        val uvLength = yLength / 4
                        videoFrame.yBuffer.get(imageData, 0, yLength)
                        videoFrame.uBuffer.get(imageData, yLength, uvLength)
                        videoFrame.vBuffer.get(imageData, yLength + uvLength, uvLength)

                        eh.processWithYUVData(imageData, videoFrame.yStride, videoFrame.height)

                        // Each get advanced its buffer's position. clear resets the position to 0
                        // and the limit to capacity, so the put calls overwrite the planes from
                        // their start.
                        videoFrame.yBuffer.clear()
                        videoFrame.uBuffer.clear()
                        videoFrame.vBuffer.clear()
                        videoFrame.yBuffer.put(imageData, 0, yLength)
                        videoFrame.uBuffer.put(imageData, yLength, uvLength)
                        videoFrame.vBuffer.put(imageData, yLength + uvLength, uvLength)
                    }
                    // Returns true whether or not a handler existed. Without a handler the frame
                    // passes through untouched.
                    return true
                }
            })

            // The license is requested after the observer is registered, so until it completes the
            // observer is in place but effectHandler is null.
            this@CameraEngine.initEffectLicense()
        } else {
            this.registerFrameObserver(null)
        }
    }

    companion object {
        private const val AGORA_APP_ID = "YOUR_AGORA_APP_ID"

        private const val AY_APP_KEY = "YOUR_AIYA_APP_KEY"

        private const val TAG = "CameraEngine"
    }
}
