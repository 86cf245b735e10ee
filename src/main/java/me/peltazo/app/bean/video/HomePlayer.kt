/*
 * Holds a VideoPlayer with a mutable position; data-class equality compares both fields.
 */
package me.peltazo.app.bean.video

import me.peltazo.app.utils.video.VideoPlayer

data class HomePlayer(
    var position: Int,
    val player: VideoPlayer,
)
