package player

import me.peltazo.app.utils.audio.player.PlayingChangedReason

/**
 * Callbacks of an AudioPlayer, posted on the main thread; each defaults to nothing.
 */
open class AudioPlayerListener {
    open fun onPrepared() {}
    open fun onPlayingChanged(isPlaying: Boolean, reason: PlayingChangedReason) {}
    open fun onProgress(percent: Float) {}
    open fun onCompleted() {}
    open fun onError(error: String?) {}
}
