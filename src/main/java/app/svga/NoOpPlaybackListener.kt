package app.svga

import app.player.PlaybackListener

/**
 * Empty bodies, so subclasses override only the playback events they use.
 */
open class NoOpPlaybackListener : PlaybackListener {
    override fun onStart() {}
    override fun onProgress(frame: Int, progress: Double) {}
    override fun onStop() {}
    override fun onPause() {}
}
