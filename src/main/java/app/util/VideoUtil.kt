/*
 * Classifies video paths and reads video metadata. getVideoInfo fills a fresh VideoInfo with the
 * duration in whole seconds and a display aspect ratio corrected for rotation. Whatever it cannot
 * read keeps the VideoInfo defaults.
 */
package app.util

import android.media.MediaMetadataRetriever
import app.file.FileManager
import app.log.Logger2
import java.io.File
import me.peltazo.app.bean.video.VideoInfo

object VideoUtil {
    /**
     * Checks only the local filesystem, so an http URL gives false.
     */
    fun fileExists(url: String): Boolean {
        return File(url).exists()
    }

    fun isServerUrl(url: String): Boolean {
        // A prefix match against FileManager.resourceRoot.
        return url.startsWith(FileManager.resourceRoot)
    }

    fun isHttpUrl(path: String): Boolean {
        return path.startsWith("http://") || path.startsWith("https://")
    }

    /**
     * The retriever is released on both the success path and the failure path. A missing metadata
     * key makes the non-null assertion throw. That is caught, so fields set before the failing
     * read keep their values; for example, duration is already stored if the width is missing.
     */
    fun getVideoInfo(path: String): VideoInfo {
        val videoInfo = VideoInfo()
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(path)
            val duration = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )!!.toInt()
            // Integer division truncates, so 12999 ms gives 12.
            videoInfo.duration = duration / 1000
            val width = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )!!.toInt()
            val height = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )!!.toInt()
            val rotation = mediaMetadataRetriever
                .extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
                )!!.toInt()
            mediaMetadataRetriever.release()
            // With a zero or negative dimension the ratio is left at its default.
            if (width > 0 && height > 0) {
                var realWidth: Int
                var realHeight: Int
                // a landscape-encoded stream rotated by 90/270 is shown in portrait
                if (width > height
                    && (rotation == 90 || rotation == 270)
                ) {
                    realWidth = height
                    realHeight = width
                } else {
                    realWidth = width
                    realHeight = height
                }
                // Example: a 1920x1080 stream with rotation 90 gives 1080 / 1920 = 0.5625, which
                // is passed to roundFloat with 2.
                videoInfo.ratio = NumberUtil.roundFloat(realWidth / realHeight.toFloat(), 2)
            }
            Logger2.info("VideoUtil", "path($path) videoInfo($videoInfo)")
        } catch (e: Exception) {
            Logger2.error("VideoUtil", "getVideoInfo failed -> ${e.message}")
            mediaMetadataRetriever.release()
        }
        return videoInfo
    }
}
