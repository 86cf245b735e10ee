/*
 * Customer service rich message: HTML text, a cover image with its aspect ratio, and a link URL.
 */
package me.peltazo.app.bean.message

class CustomerServicePictureText {
    var htmlText: String? = null
    var coverUrl: String? = null
    var coverAspectRatio = 0f
    var linkUrl: String? = null

    override fun toString(): String {
        return "CustomerServicePictureText(htmlText=$htmlText, coverUrl=$coverUrl, coverAspectRatio=$coverAspectRatio, linkUrl=$linkUrl)"
    }

}
