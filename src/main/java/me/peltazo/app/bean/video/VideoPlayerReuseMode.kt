/*
 * Enumerates three reuse behaviours, named replay, resume and pause.
 */
package me.peltazo.app.bean.video

enum class VideoPlayerReuseMode {
    REPLAY,
    RESUME,
    PAUSE,
}
