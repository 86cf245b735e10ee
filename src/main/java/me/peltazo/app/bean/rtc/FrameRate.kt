package me.peltazo.app.bean.rtc

/**
 * Frame rates the RTC configs may name, in frames per second.
 */
enum class FrameRate(val value: Int) {
    FRAME_RATE_FPS_15(15),
    FRAME_RATE_FPS_20(20),
    FRAME_RATE_FPS_24(24),
    FRAME_RATE_FPS_30(30)
}
