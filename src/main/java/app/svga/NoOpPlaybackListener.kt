/*
 * SVGA playback callback whose four handlers do nothing, so subclasses override only the events
 * they need.
 */
package app.svga

import com.opensource.svgaplayer.SVGACallback

open class NoOpPlaybackListener : SVGACallback {
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
    override fun onFinished() {}
    override fun onPause() {}
}
