package me.peltazo.app.bean.user

/**
 * 附加信息的用户单数据
 */
open class TextChatUser : BaseUser() {
    /**
     * Defaults to 3 unless createTextChatUser or a caller sets it.
     */
    var chatUserType = 3

    override fun toString(): String {
        return "TextChatUser(chatUserType=$chatUserType) \n${super.toString()}"
    }


}
