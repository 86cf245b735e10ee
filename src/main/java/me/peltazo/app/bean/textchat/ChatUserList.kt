/*
 * Holds a nullable list of database chat user records.
 */
package me.peltazo.app.bean.textchat

import me.peltazo.app.db.model.DbChatUser

data class ChatUserList (
    var sendUserList:List<DbChatUser>?
)
