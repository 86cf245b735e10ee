/*
 * Groups the capture, encoder, renderer and stats settings for one scene.
 */
package me.peltazo.app.bean.config.rtc

data class RtcServerConfig(
    val scene: Int,
    val captureConfig: RtcServerCaptureConfig,
    val encoderConfig: RtcServerEncoderConfig,
    val rendererConfig: RtcServerRendererConfig,
    val statsConfig: RtcServerStatsConfig
) {
    /**
     * Scene ids that the frame-rate defaults switch on.
     */
    companion object {
        const val SCENE_PRIVATE = 0
        const val SCENE_MATCH = 1
        const val SCENE_TAKE_PHOTO = 2
        const val SCENE_RECORD_VIDEO = 3
    }
}
