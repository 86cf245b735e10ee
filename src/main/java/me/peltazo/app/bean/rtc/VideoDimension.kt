package me.peltazo.app.bean.rtc

/**
 * Capture and encoder sizes, width by height in pixels.
 */
enum class VideoDimension(val width: Int, val height: Int) {
    VD_640x360(640, 360),
    VD_1280x720(1280, 720)
}
