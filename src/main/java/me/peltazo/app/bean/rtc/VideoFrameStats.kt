/*
 * Pairs a number of seconds with a number of frames, both as integers.
 */
package me.peltazo.app.bean.rtc

data class VideoFrameStats(
    val seconds: Int,
    val frameCount: Int,
)
