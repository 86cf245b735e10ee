/*
 * Forwards the player's video size changes to its SimplePlayerView, which then recomputes the
 * aspect ratio.
 */
package me.peltazo.app.view.video

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

class PlayerListener(private val playerView: SimplePlayerView) : Player.Listener {

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        SimplePlayerView.onVideoSizeChanged(playerView)
    }

}
