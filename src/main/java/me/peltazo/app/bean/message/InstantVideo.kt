package me.peltazo.app.bean.message

import app.ui.OssUrlUtils
import java.io.Serializable

class InstantVideo() : InstantMessage(), Serializable {

    var videoUrl: String? = null
    var imageRatio = 0f
        get() = if (field == 0f) 1f else field

    var duration = 0//视频时长
    var videoId = ""
    var uid = ""

    /**
     * Cover URL of the video for the given height; empty when there is no video URL.
     */
    fun getVideoCover(maxHeight: Int): String {
        // The blank check comes first because a null URL cannot be passed on with !!.
        return if (videoUrl.isNullOrEmpty()) "" else OssUrlUtils.snapshotUrlByHeight(videoUrl!!, maxHeight)
    }

    override fun toString(): String {
        return "InstantVideo(videoUrl=$videoUrl, imageRatio=$imageRatio, duration=$duration, videoId='$videoId', uid='$uid')"
    }


}
