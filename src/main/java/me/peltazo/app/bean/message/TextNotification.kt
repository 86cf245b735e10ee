/*
 * Holds the notification text for the sending user and for the receiving user; each getter appends
 * a period when the text is non-empty and lacks one, and returns null or empty text unchanged.
 */
package me.peltazo.app.bean.message

class TextNotification {


    //发送给自己的文本通知
    var notificationTextForSendUser: String? = null
        get() {
            var textForSendZendUser = field
            //如果不为空且不以.结尾
            if (!textForSendZendUser.isNullOrEmpty() && !textForSendZendUser.endsWith(".")) {
                textForSendZendUser += "."
            }
            return textForSendZendUser
        }

    //发送给别人的文本通知
    var notificationTextForReceiveUser: String? = null
        get() {
            var textForSenTextNotification = field
            //如果不为空且不以.结尾
            if (!textForSenTextNotification.isNullOrEmpty() && !textForSenTextNotification.endsWith(".")) {
                textForSenTextNotification += "."
            }
            return textForSenTextNotification
        }

    override fun toString(): String {
        return "TextNotification(notificationTextForSendUser=$notificationTextForSendUser, notificationTextForReceiveUser=$notificationTextForReceiveUser)"
    }
}
