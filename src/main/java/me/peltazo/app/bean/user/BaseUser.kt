/*
 * Holds the id, avatar and name shared by the user types, observable for data binding and
 * serializable.
 */
package me.peltazo.app.bean.user

import androidx.databinding.BaseObservable
import java.io.Serializable

/**
 * 用户基本数据
 */
open class BaseUser : BaseObservable(), Serializable {

    companion object {
        private const val serialVersionUID = -1669L
    }

    var userId: String? = null
    var avatar: String? = null
    var username: String? = null
        get() = if (field.isNullOrEmpty()) "" else field?.trim()

    /**
     * Reads the name through the username getter, so a null name arrives as an empty string and
     * any other name arrives trimmed.
     */
    fun createTextChatUser(textChatUserType: Int): TextChatUser {
        return TextChatUser().also {
            it.userId = userId
            it.username = username
            it.avatar = avatar
            it.chatUserType = textChatUserType
        }
    }

    override fun toString(): String {
        return "BaseUser(userId=$userId, avatar=$avatar, username=$username)"
    }

}
