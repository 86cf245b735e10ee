/*
 * Holds a mutable integer duration and float ratio, each defaulting to zero.
 */
package me.peltazo.app.bean.video

data class VideoInfo(
    var duration: Int = 0,
    var ratio: Float = 0f,
)
