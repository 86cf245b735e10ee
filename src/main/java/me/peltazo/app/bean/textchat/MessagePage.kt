/*
 * Holds a mutable list of database message records for one page.
 */
package me.peltazo.app.bean.textchat

import me.peltazo.app.db.model.DbMessage

data class MessagePage (
    var list:MutableList<DbMessage>
)
