/*
 * Collects mutable playback settings: source URL or URL list, container View, mode, looping,
 * caching, start index and position, volume and an optional ExoPlayer renderers factory. Every
 * field has a default, so callers assign only what differs.
 */
package me.peltazo.app.bean.video

import android.view.View
import com.google.android.exoplayer2.DefaultRenderersFactory

class VideoPlayerParams {
    var url: String = ""
    var urls: List<String> = ArrayList()
    var container: View? = null
    var playMode: VideoPlayMode = VideoPlayMode.SINGLE
    var loopPlay: Boolean = false
    var playWithCache: Boolean = false
    var playWhenReady: Boolean = false
    var startMediaItemIndex: Int = 0
    var startPositionMs: Long = 0
    /**
     * ExoPlayer volume runs from 0 to 1, so this is full volume.
     */
    var volume: Float = 1f
    var renderersFactory: DefaultRenderersFactory? = null

    /**
     * Written by hand because this is a plain class; it lists every field.
     */
    override fun toString(): String {
        return "VideoPlayerParams(url='$url', urls=$urls, container=$container, playMode=$playMode, loopPlay=$loopPlay, playWithCache=$playWithCache, playWhenReady=$playWhenReady, startMediaItemIndex=$startMediaItemIndex, startPositionMs=$startPositionMs, volume=$volume, renderersFactory=$renderersFactory)"
    }
}
