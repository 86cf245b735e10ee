package me.peltazo.app.bean.rtc

/**
 * Remote video statistics of one engine report.
 */
data class RemoteVideoStats(
    val decodedFrameWidth: Int,
    val decodedFrameHeight: Int,
    val receivedFrameRate: Int,
    val decodedFrameRate: Int,
    val renderedFrameRate: Int
)
