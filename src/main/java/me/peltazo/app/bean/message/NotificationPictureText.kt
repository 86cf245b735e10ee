/*
 * Plain holder for a picture-and-text notification: HTML title text, cover image URL, cover aspect
 * ratio and link URL, all unset by default.
 */
package me.peltazo.app.bean.message

class NotificationPictureText {
    //标题数据
    var htmlText: String? = null
    //图片地址
    var coverUrl: String? = null
    //图片宽高比
    var coverAspectRatio: Float = 0f
    //链接地址
    var linkUrl: String? = null

    override fun toString(): String {
        return "NotificationPictureText(htmlText=$htmlText, coverUrl=$coverUrl, coverAspectRatio=$coverAspectRatio, linkUrl=$linkUrl)"
    }
}
