/*
 * Capture frame rate for an RTC scene. The companion gives a default rate when no configured value
 * applies.
 */
package me.peltazo.app.bean.config.rtc

data class RtcServerCaptureConfig(val frameRate: Int) {

    companion object {
        private const val DEFAULT_CAPTURE_FRAME_RATE = 24
        private const val DEFAULT_RECORD_VIDEO_CAPTURE_FRAME_RATE = 30
        private const val DEFAULT_TAKE_PHOTO_CAPTURE_FRAME_RATE = 20

        /**
         * For SCENE_TAKE_PHOTO this gives 20 and for SCENE_RECORD_VIDEO 30. Any other scene,
         * including SCENE_PRIVATE, SCENE_MATCH or an unknown value, gives 24.
         */
        fun getDefaultFrameRate(scene: Int): Int {
            return when (scene) {
                RtcServerConfig.SCENE_TAKE_PHOTO -> DEFAULT_TAKE_PHOTO_CAPTURE_FRAME_RATE
                RtcServerConfig.SCENE_RECORD_VIDEO -> DEFAULT_RECORD_VIDEO_CAPTURE_FRAME_RATE
                else -> DEFAULT_CAPTURE_FRAME_RATE
            }
        }
    }
}
