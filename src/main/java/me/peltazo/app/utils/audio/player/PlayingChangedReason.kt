/*
 * Why playback started or stopped, sent with each onPlayingChanged callback.
 */
package me.peltazo.app.utils.audio.player

enum class PlayingChangedReason {
    START,
    PAUSE,
    COMPLETED,
    ERROR
}
