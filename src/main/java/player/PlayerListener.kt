package player

/**
 * Events of a VideoPlayer, each defaulting to nothing. onStateChanged gets a type (1 loading view,
 * 2 video cover, 3 controller) and a state (1 or 2), as VideoPlayer posts them.
 */
open class PlayerListener {
    open fun onReady() {}
    open fun onError(message: String?) {}
    open fun onPlaybackEnded() {}
    open fun onStateChanged(type: Int, state: Int) {}
}
