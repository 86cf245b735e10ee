/*
 * Serializable video message payload holding the video URL, id, duration and aspect ratio, and
 * deriving a cover image URL for a requested height from the video URL.
 */
package me.peltazo.app.bean.message

import app.ui.OssUrlUtils
import java.io.Serializable

open class NormalVideo : Serializable {

    /**
     * Zero means unset, so the getter reports 1 instead; the default 0f reads as a square 1f.
     */
    var imageRatio: Float = 0f
        get() = if (field == 0f) 1f else field

    companion object {
        private const val serialVersionUID = -5L
    }

    lateinit var videoUrl: String

    /**
     * 视频封面图片地址
     */
    fun getVideoCover(targetHeight: Int): String {
        // videoUrl must be assigned first or this access throws; an empty URL gives an empty cover
        // URL without calling OssUrlUtils.
        if (videoUrl.isEmpty())
            return ""
        return OssUrlUtils.snapshotUrlByHeight(videoUrl, targetHeight)
    }

    var duration: Int = 0
        get() = field
        set(value) {
            field = value
        }

    var videoId: String = ""
        get() = field
        set(value) {
            field = value
        }

    override fun toString(): String {
        return "NormalVideo(videoUrl=${videoUrl}, imageRatio=${imageRatio}, duration=${duration}, videoId=${videoId})"
    }
}
