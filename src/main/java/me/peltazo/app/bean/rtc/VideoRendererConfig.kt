/*
 * Holds a self-render flag and a render frame rate, kept separately for local and remote video.
 */
package me.peltazo.app.bean.rtc

data class VideoRendererConfig(
    val localSelfRender: Boolean,
    val localRenderFrameRate: FrameRate,
    val remoteSelfRender: Boolean,
    val remoteRenderFrameRate: FrameRate
)
