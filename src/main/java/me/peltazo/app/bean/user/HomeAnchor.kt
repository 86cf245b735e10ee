/*
 * Extends profile data with price and media fields for the home list, formatting the price and
 * choosing which image URL to show.
 */
package me.peltazo.app.bean.user

import me.peltazo.app.R
import app.ui.OssUrlUtils
import app.util.AppContextHolder

/**
 * 首页主播数据
 */
class HomeAnchor : BaseUserInfo() {

    var grandPrice: String? = null
    var coverUrl: String? = null
    var video: String? = null


    fun grandPrice(): String {
        return AppContextHolder.formatString(R.string.a_fragment_home_anchor_price, grandPrice)
    }


    override fun toString(): String {
        return "HomeAnchor(grandPrice=$grandPrice, coverUrl=$coverUrl, video=$video)"
    }

    /**
     * A video takes priority and yields its snapshot URL. Otherwise a "video/snapshot" coverUrl
     * with width 300 gets ",w_300" appended, and an empty cover gives "".
     */
    fun getCoverUrl(width: Int): String? {
        return when {
            video.isNullOrEmpty() -> when {
                coverUrl.isNullOrEmpty() -> ""
                width > 0 && coverUrl?.contains("video/snapshot")!! -> "$coverUrl,w_$width"
                else -> coverUrl
            }
            else -> OssUrlUtils.snapshotUrlByWidth(video!!, width)
        }
    }


}
