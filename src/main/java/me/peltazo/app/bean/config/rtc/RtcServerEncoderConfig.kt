/*
 * Encoder frame rate for an RTC scene.
 */
package me.peltazo.app.bean.config.rtc

data class RtcServerEncoderConfig(val frameRate: Int) {

    companion object {
        private const val DEFAULT_ENCODER_FRAME_RATE = 20
        private const val DEFAULT_RECORD_VIDEO_ENCODER_FRAME_RATE = 30

        /**
         * Only SCENE_RECORD_VIDEO gives 30. Every other scene, take-photo included, gives 20.
         */
        fun getDefaultFrameRate(scene: Int): Int {
            return when (scene) {
                RtcServerConfig.SCENE_RECORD_VIDEO -> DEFAULT_RECORD_VIDEO_ENCODER_FRAME_RATE
                else -> DEFAULT_ENCODER_FRAME_RATE
            }
        }
    }
}
