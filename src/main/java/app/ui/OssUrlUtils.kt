/*
 * Builds video snapshot image URLs by appending an x-oss-process video/snapshot query that fixes
 * the height or the width.
 */
package app.ui

@Suppress("NOTHING_TO_INLINE")
inline fun String.snapshotUrlByHeight(height: Int): String {
    // A playlist URL ending in _SD.m3u8 is switched to its .mp4 file, e.g. a/b_SD.m3u8 with height
    // 200 becomes a/b.mp4?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,h_200.
    val previewUrl = if (endsWith("_SD.m3u8")) {
        replace("_SD.m3u8", ".mp4")
    } else {
        this
    }
    return "$previewUrl?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,h_$height"
}

@Suppress("NOTHING_TO_INLINE")
inline fun String.snapshotUrlByWidth(width: Int): String {
    val previewUrl = if (endsWith("_SD.m3u8")) {
        replace("_SD.m3u8", ".mp4")
    } else {
        this
    }
    return "$previewUrl?x-oss-process=video/snapshot,t_1000,m_fast,ar_auto,w_$width"
}

object OssUrlUtils {

    fun snapshotUrlByHeight(url: String, height: Int): String = url.snapshotUrlByHeight(height)

    fun snapshotUrlByWidth(url: String, width: Int): String = url.snapshotUrlByWidth(width)

    fun getSnapshotUrlByWidth(url: String, width: Int): String = url.snapshotUrlByWidth(width)
}
