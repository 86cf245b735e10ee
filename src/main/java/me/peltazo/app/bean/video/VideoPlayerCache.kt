/*
 * Same shape as HomePlayer: a VideoPlayer plus a mutable integer position.
 */
package me.peltazo.app.bean.video

import me.peltazo.app.utils.video.VideoPlayer

data class VideoPlayerCache(
    var position: Int,
    val player: VideoPlayer,
)
