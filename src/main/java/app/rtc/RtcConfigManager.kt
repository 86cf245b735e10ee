/*
 * Holds the server-supplied RTC configuration list and answers per-scene queries for renderer,
 * capture, encoder and stats settings. Every public getter finds the scene's entry through
 * findConfig and reads one sub-config from it. When the entry or sub-config is absent, it falls
 * back to per-scene defaults or to false. Frame rates are read as integers and then converted to
 * the FrameRate enum by mapFrameRate. The list is shared state that setConfigList replaces as a
 * whole, and each query scans the list as it stands at call time.
 */
package app.rtc

import app.log.Logger2
import me.peltazo.app.bean.config.rtc.RtcServerCaptureConfig
import me.peltazo.app.bean.config.rtc.RtcServerConfig
import me.peltazo.app.bean.config.rtc.RtcServerEncoderConfig
import me.peltazo.app.bean.config.rtc.RtcServerRendererConfig
import me.peltazo.app.bean.config.rtc.RtcServerStatsConfig
import me.peltazo.app.bean.rtc.FrameRate
import me.peltazo.app.bean.rtc.StatsConfig
import me.peltazo.app.bean.rtc.VideoRendererConfig

object RtcConfigManager {
    /**
     * Null until setConfigList is called; while it is null, every query returns defaults.
     */
    private var configList: List<RtcServerConfig>? = null

    fun getConfigList(): List<RtcServerConfig>? {
        return configList
    }

    /**
     * Replaces the whole list, and passing null resets all scenes to their defaults; the new list
     * is logged.
     */
    fun setConfigList(configList: List<RtcServerConfig>?) {
        RtcConfigManager.configList = configList
        Logger2.i("RtcConfigManager", "update RtcConfigList -> $configList")
    }

    /**
     * Returns the first entry whose scene matches, so later entries with the same scene are
     * ignored; returns null when there is no list or no match.
     */
    private fun findConfig(scene: Int): RtcServerConfig? {
        if (configList == null) {
            return null
        }
        for (config in configList!!) {
            if (config.scene == scene) {
                return config
            }
        }
        return null
    }

    fun getVideoRendererConfig(scene: Int): VideoRendererConfig {
        // Each of the four values does its own lookup, so one call scans the list four times.
        return VideoRendererConfig(
            isLocalSelfRender(scene),
            mapFrameRate(readLocalRenderFrameRate(scene)),
            isRemoteSelfRender(scene),
            mapFrameRate(readRemoteRenderFrameRate(scene))
        )
    }

    fun getCaptureFrameRate(scene: Int): FrameRate {
        return mapFrameRate(readCaptureFrameRate(scene))
    }

    fun getEncoderFrameRate(scene: Int): FrameRate {
        return mapFrameRate(readEncoderFrameRate(scene))
    }

    fun getStatsConfig(scene: Int): StatsConfig {
        val config: RtcServerConfig? = findConfig(scene)
        val rtcServerStatsConfig: RtcServerStatsConfig? = config?.statsConfig
        // Stats stay disabled unless the scene has a stats config with enableStats set.
        return StatsConfig(if (rtcServerStatsConfig != null) rtcServerStatsConfig.enableStats else false)
    }

    private fun isLocalSelfRender(scene: Int): Boolean {
        val config: RtcServerConfig? = findConfig(scene)
        // A missing scene entry or renderer config means no self-rendering.
        if (config == null || config.rendererConfig == null) {
            return false
        }
        val rendererConfig: RtcServerRendererConfig? = config.rendererConfig
        return rendererConfig != null && rendererConfig.localSelfRender
    }

    private fun isRemoteSelfRender(scene: Int): Boolean {
        val config: RtcServerConfig? = findConfig(scene)
        if (config == null || config.rendererConfig == null) {
            return false
        }
        val rendererConfig: RtcServerRendererConfig? = config.rendererConfig
        return rendererConfig != null && rendererConfig.remoteSelfRender
    }

    private fun readLocalRenderFrameRate(scene: Int): Int {
        val config: RtcServerConfig? = findConfig(scene)
        if (config == null || config.rendererConfig == null) {
            // Defaults are per scene and come from RtcServerRendererConfig; the same default
            // applies when the renderer config is present but yields no local rate.
            return RtcServerRendererConfig.getDefaultLocalRenderFrameRate(scene)
        }
        val rendererConfig: RtcServerRendererConfig? = config.rendererConfig
        return rendererConfig?.localRenderFrameRate ?: RtcServerRendererConfig.getDefaultLocalRenderFrameRate(
            scene
        )
    }

    private fun readRemoteRenderFrameRate(scene: Int): Int {
        val config: RtcServerConfig? = findConfig(scene)
        if (config == null || config.rendererConfig == null) {
            return RtcServerRendererConfig.getDefaultRemoteRenderFrameRate(scene)
        }
        val rendererConfig: RtcServerRendererConfig? = config.rendererConfig
        return rendererConfig?.remoteRenderFrameRate ?: RtcServerRendererConfig.getDefaultRemoteRenderFrameRate(
            scene
        )
    }

    private fun readCaptureFrameRate(scene: Int): Int {
        val config: RtcServerConfig? = findConfig(scene)
        if (config == null || config.captureConfig == null) {
            return RtcServerCaptureConfig.getDefaultFrameRate(scene)
        }
        val captureConfig: RtcServerCaptureConfig? = config.captureConfig
        return captureConfig?.frameRate ?: RtcServerCaptureConfig.getDefaultFrameRate(scene)
    }

    private fun readEncoderFrameRate(scene: Int): Int {
        val config: RtcServerConfig? = findConfig(scene)
        if (config == null || config.encoderConfig == null) {
            return RtcServerEncoderConfig.getDefaultFrameRate(scene)
        }
        val encoderConfig: RtcServerEncoderConfig? = config.encoderConfig
        return encoderConfig?.frameRate ?: RtcServerEncoderConfig.getDefaultFrameRate(scene)
    }

    /**
     * Only 15, 20 and 24 map to their own values; anything else, including 30, 0 or a negative
     * number, maps to 30 fps. For example, a configured 25 yields FRAME_RATE_FPS_30.
     */
    private fun mapFrameRate(frameRate: Int): FrameRate {
        return when (frameRate) {
            20 -> FrameRate.FRAME_RATE_FPS_20
            24 -> FrameRate.FRAME_RATE_FPS_24
            15 -> FrameRate.FRAME_RATE_FPS_15
            else -> FrameRate.FRAME_RATE_FPS_30
        }
    }
}
