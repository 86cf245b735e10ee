package me.peltazo.app.bean.user

import me.peltazo.app.db.model.DbChatUser

/**
 * 附加信息的用户单数据
 */
open class TextChatUser : BaseUser() {
    /**
     * Defaults to NORMAL unless createTextChatUser or a caller sets it.
     */
    var chatUserType = DbChatUser.NORMAL

    override fun toString(): String {
        return "TextChatUser(chatUserType=$chatUserType) \n${super.toString()}"
    }


}
