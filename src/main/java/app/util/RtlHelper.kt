/*
 * Caches on first use whether the app language is Arabic, and exposes it as a -1f or 1f direction
 * factor. loadRtl refreshes the cache.
 */
package app.util

/**
 * 获取RTL
 */
object RtlHelper {
    private var cachedRtl: Boolean? = null

    fun getLayoutDirection(): Float {
        return if (isRtl()) -1f else 1f
    }

    @Synchronized
    fun isRtl(): Boolean {
        if (cachedRtl == null)
            loadRtl()
        return cachedRtl ?: false
    }

    fun loadRtl() {
        cachedRtl = DeviceInfoHelper.isArabic
    }
}
