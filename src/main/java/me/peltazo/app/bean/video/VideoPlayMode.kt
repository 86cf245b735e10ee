/*
 * Enumerates two play modes; VideoPlayerParams starts with SINGLE unless changed.
 */
package me.peltazo.app.bean.video

enum class VideoPlayMode {
    SINGLE,
    MULTIPLE,
}
