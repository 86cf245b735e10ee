/*
 * Base Agora video frame observer that accepts every rendered frame unchanged and reports that
 * neither mirroring nor rotation has been applied.
 */
package app.agora

import io.agora.rtc.IVideoFrameObserver

open class VideoFrameObserver : IVideoFrameObserver() {
    override fun onRenderVideoFrame(uid: Int, videoFrame: VideoFrame): Boolean {
        return true
    }

    override fun getMirrorApplied(): Boolean {
        return false
    }

    override fun getRotationApplied(): Boolean {
        return false
    }
}
