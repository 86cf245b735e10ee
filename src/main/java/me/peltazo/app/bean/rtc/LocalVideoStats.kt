package me.peltazo.app.bean.rtc

/**
 * Local video statistics of one engine report.
 */
data class LocalVideoStats(
    val encodedFrameWidth: Int,
    val encodedFrameHeight: Int,
    val captureFrameRate: Int,
    val renderedFrameRate: Int,
    val encodedFrameRate: Int,
    val sendFrameRate: Int
)
