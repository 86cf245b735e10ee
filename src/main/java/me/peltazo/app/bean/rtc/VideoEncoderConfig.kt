/*
 * Groups the settings for a video encoder. Dimension and frame rate must always be given.
 * Orientation defaults to adaptive and the degradation preference defaults to keeping frame rate.
 * Each nested enum carries an integer value alongside its name.
 */
package me.peltazo.app.bean.rtc

data class VideoEncoderConfig(
    val dimension: VideoDimension,
    val frameRate: FrameRate,
    val orientationMode: OrientationMode = OrientationMode.ORIENTATION_MODE_ADAPTIVE,
    val degradationPrefer: DegradationPreference = DegradationPreference.MAINTAIN_FRAME_RATE
) {
    /**
     * The integer values follow declaration order: adaptive is 0, fixed landscape is 1 and fixed
     * portrait is 2.
     */
    enum class OrientationMode(val value: Int) {
        /**
         * 根据实际的视频宽高比，启用宽高模式。
         */
        ORIENTATION_MODE_ADAPTIVE(0),

        /**
         * 固定为横屏模式。
         */
        ORIENTATION_MODE_FIXED_LANDSCAPE(1),

        /**
         * 固定为竖屏模式。
         */
        ORIENTATION_MODE_FIXED_PORTRAIT(2)
    }

    // 设置视频编码的优化偏好。
    enum class DegradationPreference(val value: Int) {
        /**
         * 优先保证视频质量。
         */
        MAINTAIN_QUALITY(0),

        /**
         * 优先保证帧率
         */
        MAINTAIN_FRAME_RATE(1),

        /**
         * 优先保证帧率和质量。
         */
        MAINTAIN_BALANCED(2)
    }
}
